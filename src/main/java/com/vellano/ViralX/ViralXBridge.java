/*
 * Shares score and title screenshots, opens store, Facebook and privacy-policy links, shows rate
 * and like prompts, and checks for or launches other apps. Each share copies a screenshot, whose
 * path native code supplies, into a public pictures folder. It attaches the copy to a send intent,
 * or sends text only when the copy is missing. Links and ids come from native getters, and the
 * rate and like actions report to native code before opening anything. Most methods dereference
 * the stored activity directly, so initViralXBridge must run before them.
 */
package com.vellano.ViralX;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ViralXBridge {

	// Constant
	private static final String TAG = "ViralX";
	
	// Bridging
	static WeakReference<Cocos2dxActivity> s_activity  = null;
	private static WeakReference<Application> s_application = null;
	private static String s_facebookAppId = "";
	
	public static void initViralXBridge(Cocos2dxActivity activity)
	{
		
		// Only the first activity is kept. Another one passed later is ignored until
		// destroyViralXBridge clears both references.
		if ( s_activity == null )
		{
			s_activity = new WeakReference<Cocos2dxActivity>(activity);
		}
	}
	
	public static void initViralXBridgeApplication(Application application)
	{
		
		if ( s_application == null )
		{
			s_application = new WeakReference<Application>(application);
		}
	}
	
	public static void destroyViralXBridge()
	{
		s_activity = null;
		s_application = null;
	}
	
	public static void facebookSetAppId(String id)
	{
		s_facebookAppId = id;
	}
	
	public static void facebookActivateApp()
	{
	}
	
	public static void shareScore(String sText)
	{
		// The whole share, including folder creation and the file copy, runs inside this UI-thread
		// runnable.
		s_activity.get().runOnUiThread(new Runnable() {
			    @Override
			    public void run()
			    {
			    	
			    	Intent sendIntent = new Intent();
			    	sendIntent.setAction(Intent.ACTION_SEND);
			    	
			    	// Copy the screen shot into the public pictures directory
		    		if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
			    	{
		    			// With these values the copy lands at <public
		    			// pictures>/GameStudio/PanelScore.png, and each share overwrites the same
		    			// file.
		    			String sPublicFolderPicture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		    			String sPublicFolderHappyLab = sPublicFolderPicture + "/GameStudio";
		    			String sPublicFile = sPublicFolderHappyLab + "/PanelScore.png";

			    		File publicFolderPicture = new File(sPublicFolderPicture);
			    		// mkdir creates one level only, so the pictures folder is made before its
			    		// GameStudio subfolder. Results are unchecked: a failure shows up later as
			    		// a failed copy and a missing file.
			    		if ( !publicFolderPicture.exists() || !publicFolderPicture.isDirectory() )
			    		{
			    			publicFolderPicture.mkdir();
			    		}
			    		
			    		File publicFolderHappyLab = new File(sPublicFolderHappyLab);
			    		if ( !publicFolderHappyLab.exists() || !publicFolderHappyLab.isDirectory() )
			    		{
			    			publicFolderHappyLab.mkdir();
			    		}
			    		
			    		File publicFile = new File(sPublicFile);
			    		// The file is created empty when it is missing. If the copy then fails,
			    		// the file is deleted, so the share falls back to text.
			    		if ( !publicFile.exists() )
			    		{
			    			try
			    			{
								publicFile.createNewFile();
								
							} 
			    			catch (IOException e) 
			    			{
								e.printStackTrace();
							}
			    		}
			    		
			    		FileChannel source 		= null;
			    		FileChannel destination = null;

			    		try 
			    		{
			    			// getScreenShotPanelScore gives the path of the screenshot that native
			    			// code wrote. No file at that path throws FileNotFoundException, which
			    			// deletes the copy.
			    			source 			= new FileInputStream(getScreenShotPanelScore()).getChannel();
			    			// Opening a FileOutputStream truncates any existing file, so an image
			    			// from an earlier share is replaced, not appended to.
			    			destination 	= new FileOutputStream(publicFile).getChannel();
			    			// The whole source is copied from offset 0. Any failure is printed
			    			// and deletes the copy. Each channel is closed on its own in finally, so a
			    			// close error on one does not stop the other from closing.
			    			destination.transferFrom(source, 0, source.size());
			    		} 
			    		catch (FileNotFoundException e) 
			    		{
			    			e.printStackTrace();
			    			publicFile.delete();
						} 
			    		catch (IOException e) 
			    		{
			    			e.printStackTrace();
			    			publicFile.delete();
						}
			    		finally
			    		{
			    			if ( source != null )
			    			{
			    				try 
			    				{
									source.close();
								}
			    				catch (IOException e) 
			    				{
			    					e.printStackTrace();
			    				}
			    			}
			    			
			    			if ( destination != null )
			    			{
			    				try 
			    				{
			    					destination.close();
			    				}
			    				catch (IOException e) 
			    				{
			    					e.printStackTrace();
			    				}
			    			}
			    		}

			    		// Each failed copy deletes the file, so its presence here means the copy
			    		// succeeded. Only then is the screenshot attached as an image/png stream
			    		// alongside the text.
			    		if ( publicFile.exists() )
			    		{
			    			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(publicFile));
			    			sendIntent.setType("image/png");
			    		}
			    		else
			    		{
			    			sendIntent.setType("text/plain");
			    		} 
			    	}
			    	else
			    	{
			    		// Without mounted external storage no file is touched and only the text is
			    		// shared.
			    		sendIntent.setType("text/plain");
			    	}
			    	// The text is added in every case, so a receiver gets it with or without the
			    	// image.
			    	sendIntent.putExtra(Intent.EXTRA_TEXT, sText);
			    	s_activity.get().startActivity(sendIntent);
			    }
			});
	}
	
	/**
	 * Follows the same steps as shareScore, but copies the title screenshot to PanelTitle.png.
	 */
	public static void shareTitle(String sText)
	{
		s_activity.get().runOnUiThread(new Runnable() {
			    @Override
			    public void run()
			    {
			    	
			    	Intent sendIntent = new Intent();
			    	sendIntent.setAction(Intent.ACTION_SEND);
			    
			    	// Copy the screen shot into the public pictures directory
		    		if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
			    	{
		    			String sPublicFolderPicture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		    			String sPublicFolderHappyLab = sPublicFolderPicture + "/GameStudio";
		    			String sPublicFile = sPublicFolderHappyLab + "/PanelTitle.png";

			    		File publicFolderPicture = new File(sPublicFolderPicture);
			    		if ( !publicFolderPicture.exists() || !publicFolderPicture.isDirectory() )
			    		{
			    			publicFolderPicture.mkdir();
			    		}
			    		
			    		File publicFolderHappyLab = new File(sPublicFolderHappyLab);
			    		if ( !publicFolderHappyLab.exists() || !publicFolderHappyLab.isDirectory() )
			    		{
			    			publicFolderHappyLab.mkdir();
			    		}
			    		
			    		File publicFile = new File(sPublicFile);
			    		if ( !publicFile.exists() )
			    		{
			    			try
			    			{
								publicFile.createNewFile();
							} 
			    			catch (IOException e) 
			    			{
								e.printStackTrace();
							}
			    		}
			    		
			    		FileChannel source 		= null;
			    		FileChannel destination = null;

			    		try 
			    		{
			    			// The title screenshot path comes from native code. A missing file
			    			// deletes the copy and the share falls back to text.
			    			source 			= new FileInputStream(getScreenShotPanelTitle()).getChannel();
			    			destination 	= new FileOutputStream(publicFile).getChannel();
			    			destination.transferFrom(source, 0, source.size());
			    		} 
			    		catch (FileNotFoundException e) 
			    		{
			    			e.printStackTrace();
			    			publicFile.delete();
						} 
			    		catch (IOException e) 
			    		{
			    			e.printStackTrace();
			    			publicFile.delete();
						}
			    		finally
			    		{
			    			if ( source != null )
			    			{
			    				try 
			    				{
									source.close();
								}
			    				catch (IOException e) 
			    				{
			    					e.printStackTrace();
			    				}
			    			}
			    			
			    			if ( destination != null )
			    			{
			    				try 
			    				{
			    					destination.close();
			    				}
			    				catch (IOException e) 
			    				{
			    					e.printStackTrace();
			    				}
			    			}
			    		}

			    		if ( publicFile.exists() )
			    		{
			    			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(publicFile));
			    			sendIntent.setType("image/png");
			    		}
			    		else
			    		{
			    			sendIntent.setType("text/plain");
			    		}
			    	}
			    	else
			    	{
			    		sendIntent.setType("text/plain");
			    	}
			    	
			    	sendIntent.putExtra(Intent.EXTRA_TEXT, sText);
			    	s_activity.get().startActivity(sendIntent);
			    }
			});
	}
	
	   /**
	    * The intent is built before the null check, and the method returns quietly if the bridge
	    * was destroyed, the activity is gone or no app can open the link.
	    */
	   private static void GotoURL(String szUrl) 
	   {

	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(szUrl));
	        
	        if ( s_activity == null )
	        {
	        	return;
	        }
	        
	        Cocos2dxActivity activity = s_activity.get();
	        if ( activity != null )
	        {
	        	try
	        	{
	        		activity.startActivity(intent);
	        	}
	        	catch (ActivityNotFoundException e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
	    }
	    
	    public static void goToRate()
	    {
	        onViralRated();
	        GotoURL("market://details?id=" + getAndroidAppId());
	    }
	    
	    public static void goToLike()
	    {
	    	onViralLiked();
	    	Uri uri;
	        Intent intent;
	    	try {
	            // getPackageInfo throws when the Facebook app is not installed. The catch takes
	            // any exception, including a failed startActivity, and falls back to the mobile
	            // web page for the same page id.
	            s_activity.get().getPackageManager().getPackageInfo("com.facebook.katana", 0);
	            uri = Uri.parse("fb://page/" + getFacebookPageToLike());
	            intent = new Intent(Intent.ACTION_VIEW, uri);
	            s_activity.get().startActivity(intent);
	        } catch (Exception e) {
	        	GotoURL("http://m.facebook.com/" + getFacebookPageToLike());
	        }
	    }
	    
	    public static void goToPrivacyPolicy()
	    {
	    	GotoURL(getPrivacyPolicyUrl());
	    }
	    
	    public static void offerToRate()
	    {
	    	// The dialog is built on the UI thread. "Later" sits on the positive button and does
	    	// nothing, while "Rate Now" on the negative button calls goToRate.
	    	s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					AlertDialog alertDialog = new AlertDialog.Builder(s_activity.get()).create();
					alertDialog.setTitle("Like this App?");
					alertDialog.setMessage("If you like this App, please let us know to make it better!");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Later", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
					      
					   }
					});
					
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Rate Now", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
						      goToRate();
						   }
					});

					// Not cancelable, so back or an outside tap does not close it; the user must
					// pick one of the two buttons.
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			});
	    }
	    
	    public static void offerToLike()
	    {
	    	// Same layout as offerToRate. "Like Now" on the negative button calls goToLike, and
	    	// "Later" only closes the dialog.
	    	s_activity.get().runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					AlertDialog alertDialog = new AlertDialog.Builder(s_activity.get()).create();
					alertDialog.setTitle("Like our App?");
					alertDialog.setMessage("Like our Facebook page to get updated of our Apps!");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Later", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
					      
					   }
					});
					
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Like Now", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int which) {
						      goToLike();
						   }
					});

					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			});
	    }

		private boolean isPackageInstalled(String packagename, Context context) {
		    PackageManager pm = context.getPackageManager();
		    try {
		        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		        return true;
		    } catch (PackageManager.NameNotFoundException e) {
		        return false;
		    }
		}
		
		/**
		 * Any exception, not only a missing package, returns false.
		 */
		public static boolean isAppInstalled(String szPackageName)
	    {
			boolean bInstalled = false;
			try 
		    {
			    // Flags of 0 ask for no extra package details, so the lookup only tests that the
			    // package is present.
			    s_activity.get().getPackageManager().getPackageInfo(szPackageName, 0);
			    bInstalled = true;
			}
		    catch (Exception e) 
		    {
			}
			
		    return bInstalled;
	    }
	    
	    public static void openInAppSheet(String szPackageName)
	    {
	    	// The referrer value is percent-encoded, utm_source=inhouse&utm_medium=moregames, so
	    	// it stays a single parameter of the store link.
	    	GotoURL("market://details?id=" + szPackageName + "&referrer=utm_source%3Dinhouse%26utm_medium%3Dmoregames");
	    }
	    
	    public static void openApp(String szPackageName)
	    {
	    	// getLaunchIntentForPackage returns null for a package with no launcher activity, and
	    	// then nothing is started.
	    	Intent launchIntent = s_activity.get().getPackageManager().getLaunchIntentForPackage(szPackageName);
	    	// getLaunchIntentForPackage returns null for a package that is not installed as well.
	    	if ( launchIntent != null )
	    	{
	    		s_activity.get().startActivity(launchIntent);
	    	}
	    }
	    
	// Native call
	private static native String getAndroidAppId();
	/**
	 * These native getters supply the app id, the Facebook page, the policy URL and the screenshot
	 * paths, and they are bound by JNI name.
	 */
	private static native String getFacebookPageToLike();
	private static native String getPrivacyPolicyUrl();
	private static native String getScreenShotPanelScore();
	private static native String getScreenShotPanelTitle();
	private static native void onViralLiked();
	private static native void onViralRated();
}
