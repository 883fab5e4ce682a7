package com.badlogic.gdx.utils;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dorrino.okey.R;

/**
 * The settings screen. It writes the default SharedPreferences, which OkeyPreferences reloads
 * through its change listener.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
