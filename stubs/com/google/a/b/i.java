// Stand-in for the ad SDK's mediation interstitial listener.
package com.google.a.b;

public interface i {

	void onFailedToReceiveAd(h adapter, com.google.a.a_2.a errorCode);
}
