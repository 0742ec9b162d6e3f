// Stand-in for the StartApp ad SDK's set-up call: there is no ad network here, so nothing is set up.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity pActivity, String pDevId, String pAppId, boolean pReturnAds) {
	}
}
