/*
 * Hosts the game view and keeps a game alive across pauses by writing the controller's Game and
 * Rack to one file in app storage and reading them back later. onCreate wires the
 * MainGameControllerUI view to this activity and to preference changes, then tries a restore.
 * onPause marks the view paused and saves. onStart and onResume restore only while the view still
 * reports paused, then clear that flag. Results from launched activities restart the game, and a
 * finished game also opens the scoreboard activity with scores and player names.
 */
package com.dorrino.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.rummy.Game;
import org.cocos2d.ui.Rack;

public class ActivityMainOkeyController extends Activity{

	
	/**
	 * Static, so it is shared by every instance; it is decoded again each time onCreate runs.
	 */
	public static Bitmap jokerLogo = null;
	
	/**
	 * Request codes that onActivityResult switches on; 103 is the one this class passes when it
	 * launches the scoreboard.
	 */
	public static final int REQ_CODE_TURN_FINISHED = 101;
	public static final int REQ_CODE_GAME_FINISHED = 102;
	public static final int REQ_CODE_SCOREBOARD = 103;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.mainokeyacontrollerctivity);
		jokerLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ss);
		// The view must exist in the layout set just above, or findViewById returns null and the
		// next call throws.
		MainGameControllerUI controller = (MainGameControllerUI) findViewById(R.id.okeyView);
		controller.setOkeyActivity(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(controller);
		// Restoring here, before the first onStart, lets a game saved by an earlier onPause come
		// back after the activity is recreated.
		restoreGame(controller);
	}
	
	public void setPlayeScore(String scores) {
	}
	
	public void showInformationToastMessage(String msg) {
		ActivityMainOkeyDesign.showInformationToastMessage(this, msg);
	}
	
	/**
	 * Reads the game first and the rack second, the same order saveGameState writes them. A
	 * missing file, a read error or a failed cast is caught and only printed, so the controller
	 * keeps its current game. The file is deleted only after a successful restore, so a later call
	 * finds no file and fails quietly.
	 */
	private void restoreGame(MainGameControllerUI controller) {
		try {
			String filePath = getFileName();
			ObjectInput in = new ObjectInputStream(new FileInputStream(filePath));
			Object gameObject = in.readObject();
			Object rackObject = in.readObject();
			in.close();
			// A null game skips the restore and leaves the file in place.
			if (gameObject != null) {
				controller.restoreGame((Game)gameObject, (Rack)rackObject);
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only menu item views are built by this factory; it returns null for every other name and
	 * when creation throws, so the inflater falls back to its default. The background is posted to
	 * the current thread's looper so it is set after inflation returns. LayoutInflater allows a
	 * factory to be set only once.
	 */
	protected void setMenuBackground() {
	    getLayoutInflater().setFactory(new LayoutInflater.Factory() {
	        @Override
	        public View onCreateView(String name, Context context, AttributeSet attrs) {
	            if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
	                try {
	                    final LayoutInflater inflater = getLayoutInflater();
	                    final View view = inflater.createView(name, null, attrs);
	                    new Handler().post(new Runnable() {
	                        public void run () {
	                            view.setBackgroundResource(R.drawable.commonbg);
	                        }
	                    });
	                    return view;
	                } catch (InflateException e) {
	                    
	                } catch (ClassNotFoundException e) {
	                                     
	                }
	            }
	            return null;
	        }});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MainGameControllerUI controller = (MainGameControllerUI) findViewById(R.id.okeyView);
		switch (requestCode) {
		
		case REQ_CODE_TURN_FINISHED:
			controller.restartGame(false);
			break;
		// The game restarts as soon as the scoreboard is launched, and again when the scoreboard
		// returns with 103.
		case REQ_CODE_GAME_FINISHED:
			Intent scoreboardIntent = new Intent(this, CCBoardActivity.class);
			scoreboardIntent.putExtra("scoreboard", controller.getGame().getScores());
			scoreboardIntent.putExtra("playerNames", controller.getPlayerNames());
			startActivityForResult(scoreboardIntent, REQ_CODE_SCOREBOARD);
			controller.restartGame(true);
			controller.invalidate();
			break;
			
		case REQ_CODE_SCOREBOARD:
			controller.restartGame(true);
			controller.invalidate();
			break;
		
		}
	}
	
	private void showIntersntinal() {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MainGameControllerUI controller = (MainGameControllerUI) findViewById(R.id.okeyView);
		// onStart and onResume both run on return from a pause. onStart restores, deletes the file
		// and clears the flag, so onResume skips the restore.
		if(controller.isGamePaused())
			restoreGame(controller);
		controller.setPaused(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MainGameControllerUI controller = (MainGameControllerUI) findViewById(R.id.okeyView);
		if(controller.isGamePaused()) 
			restoreGame(controller);
		controller.setPaused(false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MainGameControllerUI controller = (MainGameControllerUI) findViewById(R.id.okeyView);
		controller.setPaused(true);
		// The paused flag is set before saving, so the next onStart or onResume knows a restore is
		// due.
		saveGameState();
	}
	
	/**
	 * Overwrites the previous save. An IOException, including an unserializable game or rack, is
	 * only printed and can leave a partly written file.
	 */
	private void saveGameState() {
		MainGameControllerUI controller = (MainGameControllerUI) findViewById(R.id.okeyView);
		try {
			ObjectOutput out = new ObjectOutputStream(new FileOutputStream(getFileName()));
			Game game = controller.getGame();
			Rack rack = controller.getHumanPlayerBoard();
			out.writeObject(game);
			out.writeObject(rack);
			out.close();
		}catch(IOException ex) {
			ex.printStackTrace();
		}
	}
	
	private String getFileName() {
		File dataDir = getFilesDir();
		String path = dataDir.getAbsolutePath();
		// Save and restore both use this single fixed path under the app's files directory.
		path += "/acmegames";
		return path;
	}
	
	private void startInterstitialAd() {
	}
}
