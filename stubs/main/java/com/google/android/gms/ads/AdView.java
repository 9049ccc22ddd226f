// Stand-in for the Google Mobile Ads view: a plain grey box of the ad's size. No ad network is
// reached: a load answers on the main looper, loaded when an ad unit id is set, else an invalid
// request. A click opens the ad, leaves the app and closes it, as a real ad click reports.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private String mAdUnitId = "";
	private AdSize mAdSize = AdSize.SMART_BANNER;
	private AdListener mAdListener = null;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
		setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (mAdListener != null) {
					mAdListener.onAdOpened();
					mAdListener.onAdLeftApplication();
					mAdListener.onAdClosed();
				}
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public AdListener getAdListener() {
		return mAdListener;
	}

	/**
	 * The real AdView throws IllegalStateException if loadAd precedes setAdUnitId; here it reports
	 * an invalid request.
	 */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdListener == null) {
					return;
				}
				if (mAdUnitId == null || mAdUnitId.length() == 0) {
					mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				} else {
					mAdListener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		mAdListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = mAdSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (mAdSize.width * density);
		setMeasuredDimension(width, (int) (mAdSize.height * density));
	}
}
