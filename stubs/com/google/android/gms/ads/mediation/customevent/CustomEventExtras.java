// Stand-in for the ad SDK's custom-event extras (network extras keyed by label).
package com.google.android.gms.ads.mediation.customevent;

import java.util.HashMap;

import com.google.a.b.k;

public final class CustomEventExtras implements k {

	private final HashMap<String, Object> extras = new HashMap<String, Object>();

	public Object getExtra(String label) {
		return extras.get(label);
	}
}
