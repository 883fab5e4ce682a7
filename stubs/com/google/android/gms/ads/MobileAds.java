// Stand-in for the ad SDK's MobileAds: the ad service is not rebuilt, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
	}
}
