/*
 * Drives the second table through synthetic touches at fixed coordinates and checks the game
 * model, the toasts and the activities started for result. Helpers turn rack slots into points,
 * tap or drag on the stock and piles, and advance the main looper by whole seat pauses so the
 * other seats take their turns. The tests cover the deal and the drawing, one full turn cycle with
 * discards, pile takes and rearranging, finishing and scoring, a seat's win followed by an empty
 * stock, and saving and restoring across pauses and destroys.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.rummy.Game;
import org.cocos2d.rummy.Hand;
import org.cocos2d.rummy.Piece;
import org.cocos2d.rummy.Scores;
import org.cocos2d.ui.Rack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The second table played through the view's touch events: 800x480, the rack in the lower half
 * (slots 80 by 104), the left discard pile at (120..200, 120..224), the stock at (400..480, 68..172),
 * the centre from x 320 to 480 and the discard area right of 600 in the upper half.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ActivityMainOkeyControllerTest {

	private ActivityController<ActivityMainOkeyController> controller;
	private ActivityMainOkeyController activity;
	private MainGameControllerUI view;
	/**
	 * This point lies inside the stock rectangle given in the class comment, 10 units in from its
	 * top-left corner.
	 */
	private static final float STOCK_X = 410, STOCK_Y = 78;

	private void open() {
		controller = Robolectric.buildActivity(ActivityMainOkeyController.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		view = activity.findViewById(R.id.okeyView);
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		// All three events share time 0; a tap is the same drag with equal start and end points.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	private static float slotX(int slot) {
		// Ten slots to a row, 80 wide, with a 10-unit inset: slot 11 gives 1 * 80 + 10 = 90.
		return (slot % 10) * 80 + 10;
	}

	private static float slotY(int slot) {
		// Slots 0-9 use the upper rack row and slots 10-19 the lower one.
		return slot < 10 ? 250 : 370;
	}

	private void discard(int slot) {
		// (790, 10) falls in the discard area, right of 600 in the upper half.
		drag(slotX(slot), slotY(slot), 790, 10);
	}

	private void tapStock() {
		drag(STOCK_X, STOCK_Y, STOCK_X, STOCK_Y);
	}

	private static void letSeatsPlay() {
		// Each of the three other seats waits PLAYER_PAUSE_MILIS before playing, so three pauses
		// plus a 10 ms margin bring the turn back to seat 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * MainGameControllerUI.PLAYER_PAUSE_MILIS + 10));
	}

	private static String toast() {
		// Reads the text view R.id.text in the toast's custom view and fails if no toast has been
		// shown.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	private Intent nextStarted(Class<? extends Activity> screen) {
		// Each call consumes the next recorded start, so repeated calls check successive screens.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A stock tile on every discard pile, so a seat played out of turn always moves. */
	private static void seedPiles(Game game) {
		for (List<Piece> pile : game.getPiles())
			pile.add(game.drawCard());
	}

	/** 1-10 of a suit other than the okey's, a rank the okey lacks in four suits, then the okey. */
	private static List<Piece> finishedHand(Game game) {
		// With the okey in suit s, the run uses suit s % 4 + 1, which is never s for suits 1-4.
		// The four use rank 13, or 12 when the okey is 13; an okey 13 of suit 2 gives 1-10 of suit
		// 3, four 12s and the okey, 15 tiles in all.
		Piece okey = game.nextIndicator();
		List<Piece> pieces = new ArrayList<Piece>();
		for (int rank = 1; rank <= 10; rank++)
			pieces.add(new Piece(rank, okey.getSuit() % 4 + 1));
		for (int suit = 1; suit <= 4; suit++)
			pieces.add(new Piece(okey.getRank() == 13 ? 12 : 13, suit));
		pieces.add(okey);
		return pieces;
	}

	@Test
	public void opensDealsAndDrawsTheTable() {
		open();
		final List<String> texts = new ArrayList<String>();
		final int[] rackTiles = { 0 };
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}

			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				// Counts the tile rectangles drawn with a top at or below 240, in the rack's half,
				// whether drawn with the plain or the okey paint.
				if (rect.top >= 240 && (paint == MainGameControllerConstant.piecePaint || paint == MainGameControllerConstant.piecePaintForOkey))
					rackTiles[0]++;
			}
		});
		// Seat 0 deals: 15 tiles on the rack, 106 - 1 indicator - 57 dealt = 48 in the stock.
		assertEquals(15, rackTiles[0]);
		assertEquals(48, view.getGame().deckSize());
		assertTrue(texts.toString(), texts.contains("48"));
		// Each seat's label shows its score, 21 at the start of the game, before its name.
		assertTrue(texts.toString(), texts.contains("(21)  Ben") && texts.contains("(21)  Oyuncu 2"));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void theSideSeatsNamesFitOnTheirPathsOnATallTable() {
		open();
		final List<String> cut = new ArrayList<String>();
		view.draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
				// A name counts as cut when its offset plus its measured width runs past the
				// length of its path.
				if (hOffset + paint.measureText(text) > new PathMeasure(path, false).getLength())
					cut.add(text);
			}
		});
		assertEquals(new ArrayList<String>(), cut);
	}

	@Test
	public void userTakesDiscardsAndRearrangesWhileTheSeatsPlayInTurn() {
		open();
		Game game = view.getGame();
		Rack rack = view.getHumanPlayerBoard();
		tapStock();
		// Seat 0 dealt itself 15 tiles, so it must discard before it may draw.
		assertEquals("Tas Atiniz.", toast());

		Piece thrown = rack.pieceAt(0);
		discard(0);
		assertSame(thrown, game.peekPile(0));
		assertEquals(14, rack.getPieceCount());
		tapStock();
		assertEquals("Diger Oyunculari Bekleyiniz .", toast());

		// One idle passes the turn to seat 1 straight away; the seats' own moves wait for the
		// timed idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, game.getCurrentPlayer());
		letSeatsPlay();
		assertEquals(0, game.getCurrentPlayer());

		discard(1);
		// Discarding before drawing is refused with a toast.
		assertEquals("Tas Cekiniz.", toast());
		Piece taken = game.peekPile(3);
		assertNotNull(taken);
		// (190, 130) lies in the left discard pile's rectangle, and the tile on pile 3 is the one
		// expected to land in slot 0.
		drag(190, 130, slotX(0), slotY(0));
		assertSame(taken, rack.pieceAt(0));
		assertEquals(15, rack.getPieceCount());

		Piece moved = rack.pieceAt(1);
		drag(slotX(1), slotY(1), slotX(19), slotY(19));
		assertNull(rack.pieceAt(1));
		assertSame(moved, rack.pieceAt(19));

		discard(0);
		letSeatsPlay();
		int stock = game.deckSize();
		// Dragging from the stock into a slot draws into that slot and shrinks the stock by one.
		drag(STOCK_X, STOCK_Y, slotX(0), slotY(0));
		assertEquals(15, rack.getPieceCount());
		assertEquals(stock - 1, game.deckSize());
	}

	@Test
	public void finishingOnTheCentreScoresTheRoundAndAZeroScoreEndsTheGame() {
		open();
		Game game = view.getGame();
		view.restoreGame(game, new Rack(240, 800, 240, finishedHand(game)));
		game.getScores().setScores(21, 9, 5, 4);
		// 390 lies in the centre span from 320 to 480; STOCK_Y keeps the drop in the upper half.
		float centreX = 390;

		// Throwing a tile of the four leaves a single tile on the lower row.
		drag(slotX(11), slotY(11), centreX, STOCK_Y);
		assertEquals("El Bitmeden Okey Atamazsiniz.", toast());
		assertNull(shadowOf(activity).peekNextStartedActivity());

		// Throwing the okey: 2 points, doubled.
		drag(slotX(14), slotY(14), centreX, STOCK_Y);
		// Every other seat loses 4: 9 drops to 5, 5 to 1 and 4 to 0, and that zero ends the game.
		assertArrayEquals(new int[] { 21, 5, 1, 0 }, game.getScores().getScores());
		Intent finished = nextStarted(CCFActivity.class);
		assertEquals(0, finished.getIntExtra("winnerIndex", -1));
		List<List<Piece>> groups = ((Hand) finished.getSerializableExtra("boardModel")).getGroups();
		assertEquals(10, groups.get(0).size());
		assertEquals(4, groups.get(1).size());

		// A cancelled end screen leads to the scoreboard with the final scores, after which all
		// four seats start again at 21.
		shadowOf(activity).receiveResult(finished, Activity.RESULT_CANCELED, null);
		Intent scoreboard = nextStarted(CCBoardActivity.class);
		assertArrayEquals(new int[] { 21, 5, 1, 0 }, ((Scores) scoreboard.getSerializableExtra("scoreboard")).getScores());
		assertEquals("Ben", scoreboard.getStringArrayExtra("playerNames")[0]);
		assertArrayEquals(new int[] { 21, 21, 21, 21 }, view.getGame().getScores().getScores());
	}

	@Test
	public void aSeatsWinOpensTheEndScreenThenTheNextRoundEndsOnAnEmptyStock() {
		open();
		Game game = view.getGame();
		List<Piece> seatOne = game.getPlayer(1).getCards();
		seatOne.clear();
		// Seat 1 gets the run and the four without the okey, so it can finish on its turn.
		seatOne.addAll(finishedHand(game).subList(0, 14));
		game.getPlayer(1).setInitialHand(game.nextIndicator());
		discard(0);
		letSeatsPlay();
		Intent won = nextStarted(CCFActivity.class);
		assertEquals(1, won.getIntExtra("winnerIndex", -1));
		assertEquals("Oyuncu 1", won.getStringExtra("winnerName"));
		assertEquals(21, game.getScores().getScore(1));
		assertTrue(game.getScores().getScore(0) < 21);

		// Back from the end screen: seat 1 deals, the seats play, the user holds 14.
		shadowOf(activity).receiveResult(won, Activity.RESULT_CANCELED, null);
		assertEquals(1, game.getDealer());
		letSeatsPlay();
		assertEquals(0, game.getCurrentPlayer());
		assertEquals(14, view.getHumanPlayerBoard().getPieceCount());
		assertEquals(21, game.getScores().getScore(1));

		// The stock is emptied straight through the model, so the next tap ends the round with no
		// winner and no hand.
		while (game.deckSize() > 0)
			game.drawCard();
		tapStock();
		Intent exhausted = nextStarted(CCFActivity.class);
		assertEquals(-1, exhausted.getIntExtra("winnerIndex", 0));
		assertFalse(exhausted.hasExtra("boardModel"));
	}

	@Test
	public void pausingSavesTheGameAndTheNextStartRestoresItOnce() {
		open();
		Piece kept = view.getHumanPlayerBoard().pieceAt(1);
		discard(0);
		// Destroying the activity saves the game; the next open restores it and deletes the save
		// file.
		controller.pause().stop().destroy();

		open();
		assertEquals("Oyun Devam Ediyor.", toast());
		assertFalse(new File(activity.getFilesDir(), "acmegames").exists());
		Rack rack = view.getHumanPlayerBoard();
		assertEquals(14, rack.getPieceCount());
		// Slot 0 was emptied by the discard before the pause, while slot 1 kept its tile.
		assertNull(rack.pieceAt(0));
		assertEquals(kept, rack.pieceAt(1));
		letSeatsPlay();
		assertEquals(0, view.getGame().getCurrentPlayer());
	}

	@Test
	public void aPauseDuringTheSeatsTurnsOrBehindTheEndScreenHandsTheTurnBackOnce() {
		open();
		seedPiles(view.getGame());
		discard(0);
		// After one pause seat 1 has played and seat 2 holds the turn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainGameControllerUI.PLAYER_PAUSE_MILIS));
		assertEquals(2, view.getGame().getCurrentPlayer());
		// A pause and resume in the middle of the seats' turns must still end with seat 0 to play.
		controller.pause().resume();
		letSeatsPlay();
		assertEquals(0, view.getGame().getCurrentPlayer());

		// Seat 1 wins its next turn; the table is paused and started again behind the end screen.
		Game game = view.getGame();
		List<Piece> seatOne = game.getPlayer(1).getCards();
		seatOne.clear();
		seatOne.addAll(finishedHand(game).subList(0, 14));
		game.getPlayer(1).setInitialHand(game.nextIndicator());
		drag(STOCK_X, STOCK_Y, slotX(0), slotY(0));
		discard(0);
		letSeatsPlay();
		Intent won = nextStarted(CCFActivity.class);
		// The table is paused and restarted while the end screen is showing, before its result
		// arrives and before resume.
		controller.pause().stop().restart();
		shadowOf(activity).receiveResult(won, Activity.RESULT_CANCELED, null);
		seedPiles(view.getGame());
		controller.resume();
		letSeatsPlay();
		assertEquals(0, view.getGame().getCurrentPlayer());
	}
}
