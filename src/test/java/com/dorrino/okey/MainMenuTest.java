/*
 * Drives the main menu with synthetic touches on the activity's GL view, then checks which
 * activity the shadow application records as started, or which scene name
 * MainActivity.currentscene holds. Positions are given in scene coordinates with y going up and
 * are scaled by unit; touch flips y for each MotionEvent. openMenu runs before each test and may
 * be called again to get a fresh menu.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.i.CCNode;
import org.cocos2d.i.c;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private MainActivity activity;
	private float unit;

	@Before
	public void openMenu() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Positions are in 1/370ths of c.g().h().b, the value touch flips y against; if it were
		// 740, unit would be 2 and 180 * unit would be 360.
		unit = c.g().h().b / 370f;
	}

	@Test
	public void eachRowStartsItsScreen() throws Exception {
		tapRow(0);
		assertEquals(ActivityMainOkeyDesign.class.getName(), nextStarted());
		// Rows past the view's width come into reach by dragging the table to the left.
		touch(MotionEvent.ACTION_DOWN, 400 * unit, 180 * unit);
		touch(MotionEvent.ACTION_MOVE, 100 * unit, 180 * unit);
		touch(MotionEvent.ACTION_MOVE, -300 * unit, 180 * unit);
		touch(MotionEvent.ACTION_UP, -300 * unit, 180 * unit);
		// The drag moves 700 units, and its release must start nothing, unlike a tap.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// If the table follows the drag fully, row 2 (600 to 880) moves to -100 to 180 and holds x
		// = 80, and row 3 moves to 180 to 460 and holds x = 380.
		tap(80 * unit, 180 * unit);
		assertEquals(Preferences.class.getName(), nextStarted());
		tap(380 * unit, 180 * unit);
		assertEquals(ActivityMainOkeyController.class.getName(), nextStarted());

		openMenu();
		tapRow(1);
		assertEquals("SubMenuLayer", MainActivity.currentscene);
		// Starting an activity leaves the sub-menu running, so the next tap still hits its rows.
		tapRow(0);
		assertEquals(CCActivityServer.class.getName(), nextStarted());
		tapRow(1);
		assertEquals(CCMenuLayer.class.getName(), nextStarted());
	}

	@Test
	public void helpAndBackBetweenScenes() throws Exception {
		tapButton("helpCallback");
		assertEquals("MenuHelpLayer", MainActivity.currentscene);
		List<String> lines = new ArrayList<String>();
		AppStartTest.collect(c.g().getRunningScene(), lines, new ArrayList<String>(), new ArrayList<CCNode>());
		assertEquals(MenuHelpLayer.LINES.length, lines.size());

		tapButton("backCallback");
		assertEquals("MenuLayer", MainActivity.currentscene);

		tapButton("helpCallback");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("MenuLayer", MainActivity.currentscene);
	}

	@Test
	public void aSettingsChangeIsReadBackByTheGames() {
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		OkeyApplication app = (OkeyApplication) RuntimeEnvironment.getApplication();
		assertEquals(21, app.getOkeyPreferences().getInitialScore());
		((ListPreference) settings.findPreference("initial_score")).setValue("11");
		// The application's preferences read the stored value again on each call, so the change
		// shows at once.
		assertEquals(11, app.getOkeyPreferences().getInitialScore());
	}

	/** Taps the middle of a row; rows are 280 units wide from x = 40. */
	private void tapRow(int row) {
		// Row 1, for example, is tapped 460 units across: 40 + 280 + 140.
		tap((40 + 280 * row + 140) * unit, 180 * unit);
	}

	/** Taps the running scene's menu item with this callback. */
	private void tapButton(String callback) throws Exception {
		List<String> callbacks = new ArrayList<String>();
		List<CCNode> items = new ArrayList<CCNode>();
		AppStartTest.collect(c.g().getRunningScene(), new ArrayList<String>(), callbacks, items);
		// collect fills callbacks and items in step, so one index links them; an unknown callback
		// gives -1 and get throws.
		CCNode item = items.get(callbacks.indexOf(callback));
		tap(item.getPosition().a, item.getPosition().b);
	}

	private void tap(float x, float glY) {
		touch(MotionEvent.ACTION_DOWN, x, glY);
		touch(MotionEvent.ACTION_UP, x, glY);
	}

	/** Sends a touch to the GL view at a point given with y going up, as the scene sees it. */
	private void touch(int action, float x, float glY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, c.g().h().b - glY, 0);
		activity._glSurfaceView.onTouchEvent(event);
		event.recycle();
	}

	private String nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		// Removes and returns the oldest recorded start; with none recorded, the null result
		// throws here and fails the test.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}
}
