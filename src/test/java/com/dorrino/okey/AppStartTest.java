/*
 * Starts the app as a launcher would: it takes the package's launch intent, builds that activity
 * with Robolectric, and walks the node tree under c.g().getRunningScene() depth-first. On that
 * walk it collects label texts and menu item callback names. It prints them with
 * MainActivity.currentscene and checks the four menu rows and one button.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.i.CCNode;
import org.cocos2d.i.c;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the manifest's launcher activity with the real application, lets the
 * main menu come up and prints its rows and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsTheMainMenu() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's application class must be OkeyApplication for the real start-up path to
		// run.
		assertTrue(app instanceof OkeyApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is loaded by the name in the launch intent, so the test follows
		// whatever activity the manifest marks as launcher.
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup();

		List<String> rows = new ArrayList<String>();
		List<String> buttons = new ArrayList<String>();
		collect(c.g().getRunningScene(), rows, buttons, new ArrayList<CCNode>());
		System.out.println("Scene: " + MainActivity.currentscene);
		System.out.println("Rows: " + rows);
		System.out.println("Buttons: " + buttons);

		// Only the exact four rows and the single helpCallback button, in tree order, pass.
		assertEquals("MenuLayer", MainActivity.currentscene);
		assertEquals(Arrays.asList("TEK OYUNCU", "BLUETOOTH", "AYARLAR", "IKINCI MASA"), rows);
		assertEquals(Arrays.asList("helpCallback"), buttons);
	}

	/** Label texts in the order shown, and each menu item with its callback name. */
	static void collect(CCNode node, List<String> labels, List<String> buttons, List<CCNode> items) throws Exception {
		// Each child is handled before its own children, so a node's labels come before those of
		// its descendants.
		for (CCNode child : node.getChildren()) {
			if (child instanceof org.cocos2d.opengl.a) {
				labels.add(((org.cocos2d.opengl.a) child).getString());
			} else if (child instanceof org.cocos2d.h.b) {
				// The callback name is read from the private selector field by reflection.
				Field selector = org.cocos2d.h.b.class.getDeclaredField("selector");
				selector.setAccessible(true);
				buttons.add((String) selector.get(child));
				items.add(child);
			}
			collect(child, labels, buttons, items);
		}
	}
}
