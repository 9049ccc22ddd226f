/*
 * Calls Parse cloud functions to save a score and to fetch a ranking, and passes the results back
 * to native code. Parse is initialized only after both the activity and the application have been
 * stored. Results arrive in Parse's background callbacks. A ranking reaches native code as one
 * begin call, one data call per entry, then done. A failed call instead sends a single fail call.
 */
package com.vellano.ParseX;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseXBridge {

	// Constant
	private static final String TAG = "ParseX";
	
	// Bridging
	private static WeakReference<Cocos2dxActivity> s_activity = null;
	private static WeakReference<Application> s_application = null;
	private static final int REQUEST_CODE_FACEBOOK = 777;
	private static boolean s_bFromParseLogin = false;
	
	public static void initParseXBridgeActivity(Cocos2dxActivity activity)
	{
		s_activity  = new WeakReference<Cocos2dxActivity>(activity);
	}
	
	public static void initParseXBridgeApplication(Application app)
	{
		s_application  = new WeakReference<Application>(app);
	}
	
	/**
	 * Always returns false, so no activity result is handled by this bridge.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
	
	public static void destroyParseXBridge()
	{
		s_activity = null;
		s_application = null;
	}
	
	
	public static void setApplicationIdAndClientKey(String applicationId, String clientKey)
	{
		// Each missing init step logs a warning and leaves Parse uninitialized. The activity is
		// checked only to confirm that its init ran; Parse receives the application.
		if ( s_activity == null )
		{
			Log.w(TAG, "initParseXBridgeActivity never being called!");
		}
		else if ( s_application == null )
		{
			Log.w(TAG, "initParseXBridgeApplication never being called!");
		}
		else
		{
			Parse.initialize(s_application.get(), applicationId, clientKey);
		}
	}
	
	public static void doSaveScore(String gameName, String playerName, int score, String objectId)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gamename", gameName);
		params.put("name", playerName);
		// The int is boxed to Integer in the parameter map sent to the cloud function.
		params.put("score", score);
		params.put("object_id", objectId);
		 
		// On success, the object id returned by saveScore goes to native code. On error nothing is
		// reported.
		ParseCloud.callFunctionInBackground("saveScore", params, new FunctionCallback<String>() {
			public void done(String objectId, ParseException err) 
			{
				if ( err == null)
				{
					parseGameScoreSetObjectId(objectId);
				}
			}
		});

	}
	
	public static void doFetchRanking(String gamename)
	{		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gamename", gamename);
		 
		ParseCloud.callFunctionInBackground("fetchRanking", params, new FunctionCallback<String>() {
			public void done(String json, ParseException err) 
			{	
				if ( err == null )
				{
					// Begin is sent before parsing, and done after it even when parsing throws.
					// Native code then gets only the entries read before the bad one: if the third
					// entry lacks "score", two data calls arrive, then done.
					parseFetchRankingSetBegin();
					try {
						JSONObject root = new JSONObject(json);
						// Expected shape: {"list":[{"id":..., "name":..., "score":...}, ...]}. A
						// missing "list" throws before any data call.
						JSONArray arrayLists = root.getJSONArray("list");
						 
						for (int i = 0; i < arrayLists.length(); ++i) 
						{
							JSONObject objectEntry = arrayLists.getJSONObject(i);
							String id = objectEntry.getString("id");
							String name = objectEntry.getString("name");
							int score = objectEntry.getInt("score");
							parseFetchRankingSetData(id, name, score);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					parseFetchRankingSetDone();
				}
				else
				{
					parseFetchRankingSetFail();
				}
			}
		}); 

	}
	
	// Native call Score
	private static native void parseGameScoreSetObjectId(String objectId);
	private static native void parseFetchRankingSetBegin();
	private static native void parseFetchRankingSetData(String id, String name, int score);
	private static native void parseFetchRankingSetDone();
	private static native void parseFetchRankingSetFail();
	
}
