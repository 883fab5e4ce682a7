/*
 * Filters Android log output through one shared threshold. Each method writes under a single fixed
 * tag, but only when its own priority is at or above the static level.
 */
package org.cocos2d.log;

public final class P2pLogger {
	/**
	 * Shared, mutable threshold used by all four methods. With the default INFO, debug calls fail
	 * the check (DEBUG 3 >= INFO 4 is false) and are dropped, while info, warn and error are
	 * written.
	 */
	public static int level = android.util.Log.INFO;

	public final static void debug(final String message) {
		if (android.util.Log.DEBUG >= level)
			android.util.Log.d("p2p4Android", message);
	}

	public final static void info(final String message) {
		if (android.util.Log.INFO >= level)
			android.util.Log.i("p2p4Android", message);
	}

	public final static void warn(final String message) {
		if (android.util.Log.WARN >= level)
			android.util.Log.w("p2p4Android", message);
	}

	public final static void error(final String message, final Exception e) {
		if (android.util.Log.ERROR >= level)
			android.util.Log.e("p2p4Android", message, e);
	}
}
