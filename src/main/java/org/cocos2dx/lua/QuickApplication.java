/*
 * Application class whose startup comes entirely from QuickSdkApplication; onCreate adds nothing.
 */
package org.cocos2dx.lua;

import com.quicksdk.QuickSdkApplication;

public class QuickApplication extends QuickSdkApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
