// Stand-in for the ad SDK's mediation banner adapter.
package com.google.a.b;

import android.view.View;

public interface f {

	/** Destroy. */
	void a();

	/** The network extras type. */
	Class<?> b();

	/** The server parameters type. */
	Class<?> c();

	/** Request a banner. */
	void a(g listener, j serverParameters, k extras);

	/** The banner view. */
	View d();
}
