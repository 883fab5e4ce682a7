// Stand-in for the ad SDK's mediation banner listener.
package com.google.a.b;

public interface g {

	void onFailedToReceiveAd(f adapter, com.google.a.a_2.a errorCode);
}
