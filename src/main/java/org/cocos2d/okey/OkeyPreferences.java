/*
 * Holds the app's settings, read from the default SharedPreferences, plus fixed display and
 * player-name values. loadPreferences must run before the getters mean anything: it caches the
 * Context, fills each field from its key, falling back to the field's current value or false, and
 * then registers this object as a change listener. After that, any change to any key reloads every
 * value through the cached Context. gameTableColor is static, so every instance shares it and the
 * latest load sets it.
 */
package org.cocos2d.okey;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class OkeyPreferences implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * These initial values hold only until loadPreferences runs, which sets each of them, either
	 * from storage or from the fixed assignments near its end.
	 */
	private boolean animationsDisabled = false;

	private int botPlayDelay = 1000;

	private boolean colorDoublePointsEnabled = false;

	private boolean doubleTapDiscardEnabled = true;

	private boolean gostergeEnabled = false;

	private boolean hilightOkey = false;

	private int initialScore = 21;

	private int serverInitialScore = 21;

	private String player0Name = "Ben";

	private String player1Name = "Oyuncu 1";

	private String player2Name = "Oyuncu 2";

	private String player3Name = "Oyuncu 3";

	private float screenHeightToPieceHeightRatio = 5f;

	private boolean soundEnabled = false;

	/**
	 * Static and public, so all instances share it and callers read it directly rather than
	 * through a getter.
	 */
	public static String gameTableColor;

	/**
	 * Fallback for game_table_color when that key is absent.
	 */
	public String defaultTableColor = "Mavi";

	private Context cachedContext;

	public String profileName;

	private boolean serverCommonState = false;
	
	private boolean serverIndicator = false;
	
	private boolean serverColorOkey = false;

	public final void loadPreferences(Context context) {
		cachedContext = context;
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		// Numbers are stored as strings and parsed here, so non-numeric text makes parseInt throw
		// NumberFormatException. The current field value is the fallback, so a missing key keeps
		// 21 on the first load.
		initialScore = Integer.parseInt(sp.getString("initial_score",
				String.valueOf(initialScore)));

		gostergeEnabled = sp.getBoolean("gosterge_enabled", false);

		colorDoublePointsEnabled = sp.getBoolean(
				"color_double_points_enabled", false);

		// Integer.valueOf is unboxed into the int field and fails the same way on non-numeric
		// text.
		botPlayDelay = Integer.valueOf(sp.getString("game_speed",
				String.valueOf(botPlayDelay)));

		soundEnabled = sp.getBoolean("sound_enabled", false);
		
		serverInitialScore = Integer.parseInt(sp.getString("server_initial_score",
				String.valueOf(serverInitialScore)));
		
		serverCommonState = sp.getBoolean("server_common_state",
						false);
		
		serverIndicator = sp.getBoolean("server_indicator",
				false);
		
		serverColorOkey = sp.getBoolean("server_color_okey",
				false);

		gameTableColor = sp.getString("game_table_color", defaultTableColor);
		
		// These are set on every load whatever is stored; for example, the piece ratio goes from
		// its initial 5 to 7, and player0Name becomes "Sen".
		animationsDisabled = true;
		player0Name = "Sen";
		player1Name = "Oyuncu 1";
		player2Name = "Oyuncu 2";
		player3Name = "Oyuncu 3";
		screenHeightToPieceHeightRatio = 7f;
		hilightOkey = false;
		doubleTapDiscardEnabled = true;

		// Registering here makes later edits call onSharedPreferenceChanged.
		sp.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The key is ignored: every value is reloaded using the Context cached by the last
		// loadPreferences call.
		loadPreferences(cachedContext);
	}

	public int getInitialScore() {
		return initialScore;
	}

	public boolean isGostergeEnabled() {
		return gostergeEnabled;
	}

	public boolean isColorDoublePointsEnabled() {
		return colorDoublePointsEnabled;
	}

	public int getBotPlayDelay() {
		return botPlayDelay;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public String getPlayer0Name() {
		return player0Name;
	}

	public String getPlayer1Name() {
		return player1Name;
	}

	public String getPlayer2Name() {
		return player2Name;
	}

	public String getPlayer3Name() {
		return player3Name;
	}

	public float getScreenHeightToPieceHeightRatio() {
		return screenHeightToPieceHeightRatio;
	}

	public boolean isAnimationsDisabled() {
		return animationsDisabled;
	}

	public boolean isHilightOkey() {
		return hilightOkey;
	}

	@Override
	public String toString() {
		return "OkeyPreferences [initialScore=" + initialScore
				+ ", gostergeEnabled=" + gostergeEnabled
				+ ", colorDoublePointsEnabled=" + colorDoublePointsEnabled
				+ ", botPlayDelay=" + botPlayDelay + ", soundEnabled="
				+ soundEnabled + ", animationsDisabled=" + animationsDisabled
				+ ", player0Name=" + player0Name + ", player1Name="
				+ player1Name + ", player2Name=" + player2Name
				+ ", player3Name=" + player3Name
				+ ", screenHeightToPieceHeightRatio="
				+ screenHeightToPieceHeightRatio + ", hilightOkey="
				+ hilightOkey + ", cachedContext=" + cachedContext + "]";
	}

	public boolean isDoubleTapDiscardEnabled() {
		return doubleTapDiscardEnabled;
	}

	/**
	 * loadPreferences does not set profileName; it stays null until something assigns the public
	 * field.
	 */
	public String getProfileName() {
		return profileName;
	}

	public boolean isServerCommonState() {
		return serverCommonState;
	}

	public boolean isServerIndicator() {
		return serverIndicator;
	}

	public boolean isServerColorOkey() {
		return serverColorOkey;
	}

	public int getServerInitialScore() {
		return serverInitialScore;
	}

}
