// Stand-in for the Play Games sample's sign-in helper. A user-initiated sign-in starts a sign-in
// activity for result; that result coming back through onActivityResult signs the player in, or
// fails when it was cancelled. onStart and reconnectClient connect again a player who signed in
// before, onStop disconnects and signOut signs out.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final int RC_RESOLVE = 9001;

	private Activity mActivity;
	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
	private GameHelperListener mListener = null;
	private boolean mSignedInBefore = false;

	/**
	 * clientsToUse is ignored here; the real helper builds its client with the APIs it names.
	 */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (mSignedInBefore) {
			connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mActivity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_RESOLVE);
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (responseCode == Activity.RESULT_OK) {
			connect();
		} else {
			mListener.onSignInFailed();
		}
	}

	public void reconnectClient() {
		mGoogleApiClient.disconnect();
		if (mSignedInBefore) {
			connect();
		} else {
			mListener.onSignInFailed();
		}
	}

	public void signOut() {
		mSignedInBefore = false;
		mGoogleApiClient.disconnect();
	}

	private void connect() {
		mGoogleApiClient.connect();
		mSignedInBefore = true;
		mListener.onSignInSucceeded();
	}
}
