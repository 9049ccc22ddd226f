// Stand-in for Google Play services' client: only a connected flag, with no service behind it.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean mConnected = false;

	/**
	 * Connects at once; the real client connects asynchronously.
	 */
	public void connect() {
		mConnected = true;
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
