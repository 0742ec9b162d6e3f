// Stand-in for the StartApp interstitial: there is no ad network here, so every load fails and
// nothing is ever shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context pContext) {
	}

	public void loadAd(AdEventListener pListener) {
		pListener.onFailedToReceiveAd(new Ad());
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
