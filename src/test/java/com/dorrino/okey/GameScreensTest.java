/*
 * Opens each board screen under Robolectric in an 800 by 480 landscape setting, or builds the
 * winner board view on its own, with the extras its caller passes, then reads back what it shows.
 * Drawn output is checked by drawing into a Canvas subclass that records the bitmaps or texts
 * passed to it, and text views are read by id through the text helper. The last test reads each
 * screen's declared orientation through the package manager.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.graphics.BoardMetrics;
import org.cocos2d.graphics.BoardPaints;
import org.cocos2d.graphics.WinnerBoardView;
import org.cocos2d.okey.Card;
import org.cocos2d.okey.GameRecord;
import org.cocos2d.okey.Move;
import org.cocos2d.okey.Player;
import org.cocos2d.rummy.Scores;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each game screen opened with the extras its caller passes shows what it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameScreensTest {

	@Test
	public void singlePlayerScreenDealsAndDrawsTheRound() {
		ActivityMainOkeyDesign activity = Robolectric.buildActivity(ActivityMainOkeyDesign.class).setup().get();
		// Idles the main looper, so work posted while the activity starts has run before the view
		// is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		MainGameController view = activity.getOkeyView();
		// Only piece-background bitmaps at or below the rack's top are counted, which leaves out
		// tiles drawn higher on the board.
		final int rackTop = view.dim.offsetY;
		// A one-element array, so the anonymous Canvas can update the count.
		final int[] rackPieces = { 0 };
		final List<String> texts = new ArrayList<String>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				if (bitmap == BoardMetrics.pieceBackground && top >= rackTop)
					rackPieces[0]++;
				super.drawBitmap(bitmap, left, top, paint);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		// The user opens the round: 15 tiles on the rack, 106 - 1 indicator - 57 dealt = 48 in the stock.
		assertEquals(15, rackPieces[0]);
		assertTrue(texts.toString(), texts.contains("48"));
		// Each label reads the seat number, a colon and the score, which starts at 21.
		assertEquals("1:21", text(activity, R.id.okeyscore1));
		assertEquals("4:21", text(activity, R.id.okeyscore4));
	}

	@Test
	public void singlePlayerScreenScalesThePlayerIconsToTheCell() {
		MainGameController view = Robolectric.buildActivity(ActivityMainOkeyDesign.class).setup().get().getOkeyView();
		shadowOf(Looper.getMainLooper()).idle();
		// Both icons are static fields of BoardMetrics, read once the looper has been idled.
		assertEquals(view.dim.cellWidth, BoardMetrics.player1Icon.getWidth());
		assertEquals(view.dim.cellWidth, BoardMetrics.player4Icon.getWidth());
	}

	@Test
	public void winnerBoardDrawsTheSeriesItIsGiven() {
		// Loads the BoardPaints resources, because this view is built and drawn without any
		// activity.
		BoardPaints.loadResources(RuntimeEnvironment.getApplication());
		WinnerBoardView view = new WinnerBoardView(RuntimeEnvironment.getApplication(), null);
		Move move = new Move();
		move.setSeries(Arrays.asList(Arrays.asList(Card.of(1, 3), Card.of(1, 4), Card.of(1, 5))));
		view.setBoard(move);
		// Lays the view out at 500 by 250 so it has a size to draw in; the bitmap behind the
		// canvas matches it.
		view.layout(0, 0, 500, 250);
		final List<String> texts = new ArrayList<String>();
		// Records the texts without drawing them; the three tile numbers of the one series are the
		// only texts expected.
		view.draw(new Canvas(Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		assertEquals(Arrays.asList("3", "4", "5"), texts);
	}

	@Test
	public void endOfRoundScreenTitlesTheWinnerAndNamesEverySeat() {
		List<Player> players = new ArrayList<Player>();
		List<List<List<Card>>> history = new ArrayList<List<List<Card>>>();
		for (int seat = 0; seat < 4; seat++) {
			players.add(new Player().setPlayerName("Oyuncu " + seat));
			// Seat s gets the suit-1 tiles s+1 to s+3, so seat 2 gets 3, 4 and 5.
			history.add(Arrays.asList(Arrays.asList(Card.of(1, seat + 1), Card.of(1, seat + 2), Card.of(1, seat + 3))));
		}
		GameRecord record = new GameRecord();
		// Winner 2 is named Oyuncu 2, so the title uses the AI-win message with that name.
		record.setWinner(2);
		record.setLastPiece(Card.of(2, 5));
		record.setHistory(history);
		record.setPlayers(players);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCEOFGame.class).putExtra("endOfGameData", record);
		CCEOFGame activity = Robolectric.buildActivity(CCEOFGame.class, intent).setup().get();

		assertEquals(activity.getString(R.string.ai_wins_message, "Oyuncu 2"), text(activity, R.id.endofgame_title));
		int[] names = { R.id.boardview_player0_name, R.id.boardview_player1_name, R.id.boardview_player2_name,
				R.id.boardview_player3_name };
		for (int seat = 0; seat < 4; seat++)
			assertEquals("Oyuncu " + seat, text(activity, names[seat]));
	}

	@Test
	public void scoreboardRanksTheSeatsByScore() {
		Scores scores = new Scores(21);
		// subtractFromOthers(2, 4) takes 4 from every seat but 2, giving 17, 17, 21, 17; then (1,
		// 2) takes 2 from every seat but 1, giving 15, 17, 19, 15.
		scores.subtractFromOthers(2, 4);
		scores.subtractFromOthers(1, 2); // seats 0..3: 15, 17, 19, 15
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCBoardActivity.class)
				.putExtra("scoreboard", scores)
				.putExtra("playerNames", new String[] { "Sen", "Oyuncu 1", "Oyuncu 2", "Oyuncu 3" });
		Activity activity = Robolectric.buildActivity(CCBoardActivity.class, intent).setup().get();

		assertEquals("Oyuncu 2 19", text(activity, R.id.firstPlayerName) + " " + text(activity, R.id.firstPlayerScore));
		assertEquals("Oyuncu 1 17", text(activity, R.id.secondPlayerName) + " " + text(activity, R.id.secondPlayerScore));
		// Seats 0 and 3 tie at 15, and the expected order puts Sen, seat 0, ahead of seat 3.
		assertEquals("Sen 15", text(activity, R.id.thirdPlayerName) + " " + text(activity, R.id.thirdPlayerScore));
		assertEquals("Oyuncu 3 15", text(activity, R.id.forthPlayerName) + " " + text(activity, R.id.forthPlayerScore));
	}

	/** The tables lay their boards out with the long side across; their end screens keep that side up. */
	@Test
	public void boardScreensAskForLandscape() throws Exception {
		// Each class is looked up through the package manager; its name is the assertion message,
		// so a failing screen is named.
		for (Class<?> screen : new Class<?>[] { ActivityMainOkeyDesign.class, ActivityMainOkeyController.class,
				CCMOkey.class, CCEOFGame.class, CCFActivity.class, CCBoardActivity.class })
			assertEquals(screen.getName(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, RuntimeEnvironment.getApplication()
					.getPackageManager().getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0)
					.screenOrientation);
	}

	private static String text(Activity activity, int id) {
		// Every id read here must be a TextView, or the cast fails.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
