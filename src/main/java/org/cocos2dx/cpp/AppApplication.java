/*
 * When the app process starts, this calls the platform's own startup first, then hands the
 * application object to the ParseX and ViralX bridges in that order.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.vellano.ParseX.ParseXBridge;
import com.vellano.ViralX.ViralXBridge;

public class AppApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ParseXBridge.initParseXBridgeApplication(this);
		ViralXBridge.initViralXBridgeApplication(this);
	}
}
