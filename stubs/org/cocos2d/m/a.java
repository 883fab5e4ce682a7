// Stand-in for the 2D engine's sound engine: plays nothing, so pause, resume, stop and the click do nothing.
package org.cocos2d.m;

import android.content.Context;

public final class a {

	private static final a sharedEngine = new a();

	private a() {
	}

	public static a a() {
		return sharedEngine;
	}

	/** Pause sounds. */
	public void b() {
	}

	/** Resume sounds. */
	public void c() {
	}

	/** Stop and release sounds. */
	public void d() {
	}

	/** Play the click effect. */
	public void a(Context context) {
	}
}
