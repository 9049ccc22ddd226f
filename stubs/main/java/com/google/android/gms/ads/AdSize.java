// Stand-in for the Google Mobile Ads sizes, in dp; a width of -1 fills the parent's width.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Always 50 dp tall here; the real smart banner's height depends on the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
