// Stand-in for the StartApp ad SDK's load listener.
package com.startapp.android.publish;

public interface AdEventListener {

	void onReceiveAd(Ad pAd);

	void onFailedToReceiveAd(Ad pAd);
}
