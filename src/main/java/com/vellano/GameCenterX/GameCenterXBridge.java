/*
 * Connects cocos2d-x native code to Google Play Games through GameHelper, and keeps the activity,
 * the helper and any pending sign-in request in static fields. setup builds the helper on the UI
 * thread and attaches a listener. Later calls check that the helper exists, and most display calls
 * also check that the player is signed in. When the player is not signed in, those calls start a
 * sign-in and record which screen to open once it succeeds. The listener reports each sign-in
 * result to native code and then opens the recorded screen, so initGameCenterXBridge must run
 * before setup.
 */
package com.vellano.GameCenterX;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameCenterXBridge {

	// Callback from Bridge
	static class GameCenterXBridgeListener implements GameHelper.GameHelperListener
	{

		@Override
		public void onSignInSucceeded() 
		{
			// report to managed code, mark as "signed in"

			onSignIn(true);

			// Each flag is cleared before its screen opens, so one successful sign-in opens a
			// pending screen once. If both a leaderboard and achievements were requested, both
			// open.
			if ( s_FirstTimeSignInLeaderboard )
			{
				s_FirstTimeSignInLeaderboard = false;
				// All leaderboards, or the one that displayLeaderboard named.
				if ( s_SignInLeaderboardId == null )
				{
					displayGameCenter();
				}
				else
				{
					displayLeaderboard(s_SignInLeaderboardId);
				}
			}
			
			if ( s_FirstTimeSignInAchievement )
			{
				s_FirstTimeSignInAchievement = false;
				displayAchievements();
			}
		}

		@Override
		public void onSignInFailed() 
		{
			onSignIn(false);
		}
		
	}
	
	// Constant
	private static final int RC_REQUEST = 77778;
	
	// Bridging
	private static WeakReference<Cocos2dxActivity> s_activity  = null;
	private static GoogleApiClient				   s_GoogleClient = null;
	private static GameHelper					   s_GameHelper = null;
	/**
	 * Set in setup before the helper is built on the UI thread, so isReady can return true while
	 * s_GameHelper is still null.
	 */
	private static boolean						   s_GameHelperReady = false;
	/**
	 * These two flags and the leaderboard id are written by the display methods on a failed
	 * signed-in check, and read and cleared by the listener.
	 */
	private static boolean						   s_FirstTimeSignInLeaderboard = false;
	private static boolean						   s_FirstTimeSignInAchievement = false;
	private static String						   s_SignInLeaderboardId = null;
	
	public static void initGameCenterXBridge(Cocos2dxActivity activity)
	{
		// Only the first activity is kept. A different activity passed later is ignored until
		// destroyGameCenterXBridge clears the reference.
		if ( s_activity == null )
		{
			s_activity = new WeakReference<Cocos2dxActivity>(activity);
		}
	}
	
	public static void destroyGameCenterXBridge()
	{
		if ( s_GameHelper != null )
		{
			s_GameHelper.onStop();
			s_GameHelper = null;
		}
		
		s_activity = null;
	}
	
	/**
	 * Returns true whenever a helper exists, and forwards every result to it whatever the request
	 * code. It returns false only before setup or after destroy.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean bAccepted = false;
		
		if ( s_GameHelper != null )
		{
			s_GameHelper.onActivityResult(requestCode, resultCode, data);
			bAccepted = true;
		}
		
		return bAccepted;
	}
	
	public static void onActivityStart()
	{
		if ( s_GameHelper !=  null )
		{
			// The helper is started or stopped only while native code reports a signed-in state.
			if ( isGameCenterSignedIn() )
			{
				s_GameHelper.onStart(s_activity.get());
			}
		}
	}
	
	public static void onActivityStop()
	{
		if ( s_GameHelper !=  null )
		{
			if ( isGameCenterSignedIn() )
			{
				s_GameHelper.onStop();
			}
		}
	}

	public static void setup()
	{
		if ( s_GameHelper == null )
		{
			s_GameHelperReady = true;
			// The two runnables go to the UI thread queue in order, so the helper is constructed
			// before setup is called on it. Off the UI thread they are only queued, and
			// onActivityStart below then still sees a null helper. On the UI thread they run at
			// once.
			s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// 7: games, plus and app state clients
					s_GameHelper = new GameHelper(s_activity.get(), 7);
				}
			});
			
			s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					s_GameHelper.setup(new GameCenterXBridgeListener());
				}
			});
			
			onActivityStart();
		}
	}
	
	public static void signOut()
	{
		s_activity.get().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				s_GameHelper.signOut();
				// Native code is told of the sign-out right after the call, without waiting for
				// any result from the helper.
				onSignOut(true);
			}
		});	
	}

	public static boolean isReady()
	{
		return s_GameHelperReady;
	}

	public static void reSignIn()
	{
		s_activity.get().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				s_GameHelper.reconnectClient();
			}
		});
	}
	
	public static void displayGameCenter()
	{
		if ( s_GameHelper != null )
		{
			s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if ( s_GameHelper.isSignedIn() )
					{
						// The screen's result returns through the activity's onActivityResult,
						// which onActivityResult here passes on to the helper.
						s_activity.get().startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(s_GameHelper.getApiClient()), RC_REQUEST);
					}
					else
					{
						s_FirstTimeSignInLeaderboard = true;
						// Clearing the id stops a leftover id from an earlier displayLeaderboard
						// call from redirecting this all-leaderboards request.
						s_SignInLeaderboardId = null;
						s_GameHelper.beginUserInitiatedSignIn();
					}
				}
			});
		}
	}
	
	public static void submitScore(String leaderboardId, int nScore)
	{
		if ( s_GameHelper != null )
		{
			s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// A score submitted while signed out is dropped, not queued for after sign-in.
					if ( s_GameHelper.isSignedIn() )
					{
						Games.Leaderboards.submitScore(s_GameHelper.getApiClient(),
								leaderboardId,
								nScore);
					}
				}
			});	
		}
	}
	
	public static void displayLeaderboard(String leaderboardId)
	{
		if ( s_GameHelper != null )
		{
			s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if ( s_GameHelper.isSignedIn() )
					{
						s_activity.get().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(s_GameHelper.getApiClient(),
								leaderboardId), RC_REQUEST);
					}
					else
					{
						s_FirstTimeSignInLeaderboard = true;
						s_SignInLeaderboardId = leaderboardId;
						s_GameHelper.beginUserInitiatedSignIn();
					}
				}
			});	
		}
	}
	
	/**
	 * unlock and increment call the Games API on the caller's thread. The other API calls here are
	 * posted to the UI thread.
	 */
	public static void unlock(String achievementId)
	{
		if ( s_GameHelper != null )
		{
			if ( s_GameHelper.isSignedIn() )
			{
				Games.Achievements.unlock(s_GameHelper.getApiClient(), achievementId);
			}
		}
	}
	
	public static void increment(String achievementId, int nScore)
	{
		if ( s_GameHelper != null )
		{
			if ( s_GameHelper.isSignedIn() )
			{
				Games.Achievements.increment(s_GameHelper.getApiClient(), achievementId, nScore);
			}
		}
	}
	
	public static void displayAchievements()
	{
		if ( s_GameHelper != null )
		{
			s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (s_GameHelper.isSignedIn()) 
					{
				        s_activity.get().startActivityForResult(Games.Achievements.getAchievementsIntent(s_GameHelper.getApiClient()),
								RC_REQUEST);
				    }
					else
				    {
				    	s_FirstTimeSignInAchievement = true;
				    	s_GameHelper.beginUserInitiatedSignIn();
				    }
				}
			});	
		}
	}

	
	// Native call
	private static native void onSignIn(boolean signedIn);
	/**
	 * These are resolved by JNI name on the native side, so renaming a method or this class needs
	 * the matching native change.
	 */
	private static native void onSignOut(boolean signedOut);
	private static native boolean isGameCenterSignedIn();
	private static native String getScreenShotPanelScore();
	private static native String getScreenShotPanelTitle();
	private static native void onGameCenterLiked();
	private static native void onGameCenterRated();
	
}
