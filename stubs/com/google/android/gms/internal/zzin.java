// Stand-in for the ad SDK's internal logger: zzaK logs a warning.
package com.google.android.gms.internal;

import android.util.Log;

public final class zzin {

	private static final String TAG = "Ads";

	private zzin() {
	}

	public static void zzaK(String message) {
		Log.w(TAG, message);
	}
}
