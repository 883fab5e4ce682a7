/*
 * Entry activity that hosts a cocos2d GL surface in a full-screen, always-on window and shows the
 * MenuLayer scene. Static fields hold scene and puzzle names shared with other code. onPause saves
 * three of them to the "screendetails" preferences, and onResume reads them back and shows
 * MenuLayer again if that was the saved scene. The static start methods open the other activities
 * through the application context captured in onCreate, so they work only after it has run.
 */
package com.dorrino.okey;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.utils.Preferences;

import org.cocos2d.f.d;
import org.cocos2d.i.c;
import org.cocos2d.m.a;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends CCBaseActivity {
	protected CCGLSurfaceView _glSurfaceView;
	/**
	 * Set in onCreate from the application; the static launchers below dereference it.
	 */
	private static Context context;

	/**
	 * Set to the latest created instance; onPause and onResume read preferences through it.
	 */
	public static MainActivity app = null;
	public static float scalefactor;

	/**
	 * ingame and nextscene are read only by onKeyDown in this class.
	 */
	public static String ingame = "";// check if is been in game
	public static String nextscene = "";
	public static String currentscene = "";

	public static String currentlanguage = "";
	public static String currentpuzzletype = "";
	public static String currentpic = "";
	public static String currentpictitle = "";

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context = getOkeyApplication();
		app = this;

		// Window features must be requested before setContentView, which is why the surface is
		// attached only further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		_glSurfaceView = new CCGLSurfaceView(this);

		c director = c.g();
		director.a(_glSurfaceView);

		director.b(2);
		setContentView(_glSurfaceView);

		// Divides c.g().h().b by 600 as a float, so 1200 gives 2.0 and 480 gives 0.8.
		scalefactor = c.g().h().b / (float) 600;

		c.g().a(1.0f / 60.0f);
	}

	@Override
	public void onStart() {
		super.onStart();

		// A fresh MenuLayer scene is passed to c.g().a on every start, including a return from
		// another activity.
		d scene = MenuLayer.scene();

		c.g().a(scene);
	}

	@Override
	public void onPause() {
		super.onPause();
		c.g().n();
		a.a().b();

        // Mode 0 is Context.MODE_PRIVATE; clear() drops every old key so only the three written
        // below remain.
        SharedPreferences prefSettings = app.getSharedPreferences("screendetails", 0);
        android.content.SharedPreferences.Editor edSettings;

        edSettings = prefSettings.edit();
        edSettings.clear();

        edSettings.putString("curpic", currentpic);
        edSettings.putString("puzzletype", currentpuzzletype);
        // currentscene is stored under "nextscreen", the key onResume reads as the scene to show.
        edSettings.putString("nextscreen", currentscene);

        // commit writes synchronously, so the values are stored before onPause returns.
        edSettings.commit();

	}

	@Override
	public void onResume() {
		super.onResume();
		c.g().o();
		a.a().c();



        SharedPreferences prefSettings = app.getSharedPreferences("screendetails", 0);


        // Each missing key reads as "default"; only a saved "MenuLayer" triggers a scene change
        // here.
        String scene = prefSettings.getString("nextscreen", "default");
        currentpic = prefSettings.getString("curpic", "default");
        currentpuzzletype = prefSettings.getString("puzzletype", "default");


        // Check which scene needs to run

        if (scene.equals("MenuLayer")) {
            d startscene = MenuLayer.scene();
            c.g().a(startscene);
        }

    }


	@Override
	public void onStop() {
		super.onStop();
		c.g().k();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns false, leaving the event unconsumed for the system's default handling; any
		// other key returns true without reaching the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			a.a().d();
			clicksound();

			// check the menu scene to see if it change from back button

			if (ingame.equals("") && nextscene.equals("MenuLayer")) {
				d startscene = MenuLayer.scene();
				c.g().a(startscene);
			} else if (ingame.equals("")) {
				if (nextscene.equals("PuzzleMenuLayer"))
					;
			}

			return false;
		}

		return true;
	}

	public static void clicksound() {
		a sound = a.a();
		c.g();
		sound.a(c.b());
	}

	public static void checkWordBank() {

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the start comes from an application context
	 * rather than an activity.
	 */
	public static void startOkeyGame() {
		Intent intent = new Intent(context.getApplicationContext(), ActivityMainOkeyDesign.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startOkeyControllerGame() {
		Intent intent = new Intent(context.getApplicationContext(), ActivityMainOkeyController.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    public static void startSettingsGame() {
        Intent intent = new Intent( context.getApplicationContext(), Preferences.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( intent );
    }

	public static void startServerBluetoothGame() {
		Intent intent = new Intent(context.getApplicationContext(),
				CCActivityServer.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startClientBluetoothGame() {
		Intent intent = new Intent(context.getApplicationContext(), CCMenuLayer.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


}
