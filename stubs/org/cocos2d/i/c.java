// Stand-in for the 2D engine's director (singleton: window size, running scene, pause/resume/end); renders nothing.
package org.cocos2d.i;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import org.cocos2d.actions.e.CCAction;
import org.cocos2d.f.d;
import org.cocos2d.o.g;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.touch.TouchDispatcher;

public final class c {

	/** Device orientations as the callers pass them; 2 and 3 are the landscape ones. */
	private static final int ORIENTATION_LANDSCAPE_LEFT = 2;
	private static final int ORIENTATION_LANDSCAPE_RIGHT = 3;

	private static final c sharedDirector = new c();

	private CCGLSurfaceView view;
	private boolean landscape;
	private double animationInterval = 1.0 / 60;
	private boolean paused;
	private d runningScene;

	/** Actions started while paused, with their targets; they run on resume. */
	private final ArrayList<CCAction> pausedActions = new ArrayList<CCAction>();
	private final ArrayList<CCNode> pausedTargets = new ArrayList<CCNode>();

	private c() {
	}

	public static c g() {
		return sharedDirector;
	}

	/** Attaches the GL view; its Context is the Activity. */
	public void a(CCGLSurfaceView glView) {
		view = glView;
	}

	/** The Activity the GL view was created with, or null before a view is attached. */
	public static Context b() {
		CCGLSurfaceView glView = sharedDirector.view;
		return glView == null ? null : glView.getContext();
	}

	/** Sets the device orientation and asks the Activity for it. */
	public void b(int orientation) {
		landscape = orientation == ORIENTATION_LANDSCAPE_LEFT || orientation == ORIENTATION_LANDSCAPE_RIGHT;
		Context context = b();
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * The window size: the GL view's once it is laid out, before that the display's, with the
	 * sides swapped to match a requested landscape orientation.
	 */
	public g h() {
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			return g.a(view.getWidth(), view.getHeight());
		}
		Context context = b();
		DisplayMetrics metrics = (context != null ? context.getResources() : Resources.getSystem())
				.getDisplayMetrics();
		float width = metrics.widthPixels;
		float height = metrics.heightPixels;
		if (landscape && width < height) {
			return g.a(height, width);
		}
		return g.a(width, height);
	}

	/** Animation interval in seconds; kept, as nothing is drawn. */
	public void a(double interval) {
		animationInterval = interval;
	}

	/** Runs a scene; a scene already running is replaced. */
	public void a(d scene) {
		b(scene);
	}

	/** Replaces the running scene: the old one exits, the new one enters. */
	public void b(d scene) {
		d old = runningScene;
		runningScene = scene;
		if (old != null) {
			old.onExit();
		}
		scene.onEnter();
	}

	public d getRunningScene() {
		return runningScene;
	}

	/** Pause: actions started from now on wait for resume. */
	public void n() {
		paused = true;
	}

	public void o() {
		paused = false;
		ArrayList<CCAction> actions = new ArrayList<CCAction>(pausedActions);
		ArrayList<CCNode> targets = new ArrayList<CCNode>(pausedTargets);
		pausedActions.clear();
		pausedTargets.clear();
		for (int i = 0; i < actions.size(); i++) {
			actions.get(i).applyTo(targets.get(i));
		}
	}

	/** End: the running scene exits and every touch delegate is dropped. */
	public void k() {
		d old = runningScene;
		runningScene = null;
		pausedActions.clear();
		pausedTargets.clear();
		if (old != null) {
			old.onExit();
		}
		TouchDispatcher.a().removeAllDelegates();
	}

	/** Nothing is animated: an action takes its final state at once, or on resume when paused. */
	void runAction(CCAction action, CCNode target) {
		if (paused) {
			pausedActions.add(action);
			pausedTargets.add(target);
		} else {
			action.applyTo(target);
		}
	}
}
