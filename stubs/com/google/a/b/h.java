// Stand-in for the ad SDK's mediation interstitial adapter.
package com.google.a.b;

public interface h {

	/** Destroy. */
	void a();

	/** The network extras type. */
	Class<?> b();

	/** The server parameters type. */
	Class<?> c();

	/** Request an interstitial. */
	void a(i listener, j serverParameters, k extras);

	/** Show the interstitial. */
	void e();
}
