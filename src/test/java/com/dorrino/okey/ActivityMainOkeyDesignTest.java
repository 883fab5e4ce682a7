/*
 * Plays the single-player game screen under Robolectric. Each test opens the activity with open()
 * and then acts only through touch events on the game view, button clicks and advancing the main
 * looper's clock. It checks state read by reflection: the activity's gameData and playerList, and
 * the view's myPiecesArray rack. Bots move only when idle() advances the looper past their delays,
 * so the milliseconds passed decide how many seats have played. Seat 0 is the user's rack and
 * seats 1 to 3 follow in turn. The shared time field gives every synthetic touch a later timestamp
 * than the one before.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.okey.Card;
import org.cocos2d.okey.GameData;
import org.cocos2d.okey.GameRecord;
import org.cocos2d.okey.PlayerList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The single-player screen played through its view's touch events and its buttons; bots run on delayed messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ActivityMainOkeyDesignTest {
	/**
	 * Kept so a test can pause and resume the same activity; each open() replaces it along with
	 * activity and view.
	 */
	private ActivityController<ActivityMainOkeyDesign> controller;
	private ActivityMainOkeyDesign activity;
	private MainGameController view;
	/**
	 * Starts at the current uptime and only grows: touch() adds 100 per event and drag or
	 * doubleTap add 1000 after each gesture.
	 */
	private long time = SystemClock.uptimeMillis();

	/**
	 * With gosterge on, the deal is repeated until some seat holds the indicator tile, and only
	 * that seat is credited.
	 */
	@Test
	public void gostergeCreditsTheSeatHoldingTheIndicator() {
		// Written before open() so the activity sees the option when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("gosterge_enabled", true).commit();
		open();
		// Scanning seats 3 down to 0 leaves the lowest seat in holder when more than one seat
		// holds an equal tile; -1 means nobody holds it, so the new-game button deals again.
		int holder = -1;
		while (holder < 0) {
			for (int seat = 3; seat >= 0; seat--)
				if (hand(seat).contains(game().getIndicator()))
					holder = seat;
			if (holder < 0)
				activity.findViewById(R.id.okeynewgame).performClick();
		}
		// Each seat without the tile stays at 20 and the holder is one point higher.
		for (int seat = 0; seat < 4; seat++)
			assertEquals(seat == holder ? 21 : 20, score(seat));
		assertEquals(activity.getString(R.string.gosterge_gosterildi, name(holder)), toast());
	}

	@Test
	public void theTableShowsEachSeatsScoreAndPaintsTheTurnOverTheBoard() {
		open();
		// The four score buttons are looked up as consecutive ids from okeyscore1, and each shows
		// the one-based seat number, a colon and the score, e.g. seat 0 with score s reads "1:s".
		for (int seat = 0; seat < 4; seat++)
			assertEquals((seat + 1) + ":" + score(seat), ((Button) activity.findViewById(R.id.okeyscore1 + seat)).getText().toString());

		// The overridden Canvas records bitmaps and rectangles in the order the view draws them;
		// other draw calls are not recorded.
		final List<Object> drawn = new ArrayList<Object>();
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}

			@Override
			public void drawRect(RectF rect, Paint paint) {
				drawn.add(rect);
			}
		});
		assertTrue(drawn.indexOf(view.dim.bottomRightScore) > 0); // after the board's background
	}

	@Test
	public void userDrawsTakesAndDiscardsWhileBotsPlayInTurn() {
		open();
		drag(view.dim.rightInfoRect, cell(emptyCell())); // 15 tiles: no draw
		assertEquals("Taslari Kontrol Ediniz", toast());
		assertEquals(15, hand(0).size());
		// Read before the double tap, because the discard empties cell 0.
		Card first = rack()[0];
		doubleTap(cell(0));
		assertEquals(Arrays.asList(first), pile(0));
		// The drag goes from cell 1 to seat 0's discard corner while a bot holds the turn, so the
		// hand stays at 14.
		drag(cell(1), view.dim.bottomRightCorner); // out of turn
		assertEquals("Taslari Kontrol Ediniz", toast());
		assertEquals(14, hand(0).size());

		// Turn boxes indexed by seat: 0 bottom right, 1 top right, 2 top left, 3 bottom left.
		RectF[] turnBoxes = { view.dim.bottomRightScore, view.dim.topRightScore, view.dim.topLeftScore,
				view.dim.bottomLeftScore };
		// For each bot, the turn box points at it first, and after 1000 ms of looper time it has
		// made exactly one discard.
		for (int seat = 1; seat <= 3; seat++) {
			assertSame(turnBoxes[seat], ReflectionHelpers.getField(view, "turnIndicatorRect"));
			idle(1000);
			assertEquals(1, pile(seat).size());
		}
		assertSame(turnBoxes[0], ReflectionHelpers.getField(view, "turnIndicatorRect"));
		assertEquals(0, game().getTurn());

		// Seat 3 plays just before seat 0, so its pile sits at the bottom-left corner and its top
		// tile can be taken.
		Card taken = pile(3).get(0);
		int cell = emptyCell();
		drag(view.dim.bottomLeftCorner, cell(cell)); // the previous seat's discard
		assertEquals(taken, rack()[cell]);
		assertTrue(hand(0).contains(taken) && pile(3).isEmpty());
		// Dropping a rack tile on the bottom-right corner appends it to the end of seat 0's pile.
		drag(cell(cell), view.dim.bottomRightCorner);
		assertEquals(taken, pile(0).get(pile(0).size() - 1));
		// 3000 ms is enough for all three bots to play once more, so the turn comes back to seat
		// 0.
		idle(3000);

		// The stock is drawn from index 0, and a drag from rightInfoRect to an empty cell takes
		// that tile.
		Card top = game().getStock().get(0);
		cell = emptyCell();
		drag(view.dim.rightInfoRect, cell(cell));
		assertEquals(top, rack()[cell]);
		assertEquals(15, hand(0).size());
	}

	/**
	 * Initial score 4 makes the end-of-round arithmetic visible: the winner keeps 4 and the others
	 * reach 0, which also brings up the scoreboard.
	 */
	@Test
	public void finishedHandEndsTheRoundThenNextRoundAndScoreboardFollow() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("initial_score", "4").putBoolean("color_double_points_enabled", true).commit();
		open();
		game().setIndicator(Card.of(2, 13)); // black doubles the points; the okey (2,1) is not in hand
		// Fifteen tiles: three runs plus the free (4,9).
		setHand(0, winningHand(Card.of(4, 9)));
		// The series sort lays the runs out in the rack; idle(0) runs the posted relayout before
		// cells are looked up.
		activity.findViewById(R.id.okeyseridiz).performClick();
		idle(0);
		// Finishing with (1,1) leaves (4,9) outside every run, so the finish is refused with a
		// toast and no end screen starts.
		drag(cell(Arrays.asList(rack()).indexOf(Card.of(1, 1))), view.dim.leftInfoRect);
		assertEquals("Eliniz Halen Bitmemistir.", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Finishing with (4,9) leaves only runs, so the round ends and CCEOFGame is started for a
		// result.
		drag(cell(Arrays.asList(rack()).indexOf(Card.of(4, 9))), view.dim.rightInfoRect);
		Intent endOfRound = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CCEOFGame.class.getName(), endOfRound.getComponent().getClassName());
		assertEquals(0, ((GameRecord) endOfRound.getSerializableExtra("endOfGameData")).getWinner());
		assertEquals(Arrays.asList(4, 0, 0, 0), scores());
		// The end screen is built from the same intent so its title and its return button can be
		// checked.
		CCEOFGame endScreen = Robolectric.buildActivity(CCEOFGame.class, endOfRound).setup().get();
		assertEquals(endScreen.getString(R.string.human_player_wins_message),
				((TextView) endScreen.findViewById(R.id.endofgame_title)).getText().toString());
		endScreen.findViewById(R.id.returnToGameButton).performClick();

		// Back from the end-of-round screen: seat 1 starts the next round, and the zero scores open the scoreboard.
		controller.pause();
		// The result is delivered while the game screen is paused, as when it comes back into
		// view.
		shadowOf(activity).receiveResult(endOfRound, shadowOf(endScreen).getResultCode(),
				shadowOf(endScreen).getResultIntent());
		// Seat 1 holds 15 tiles, so the new round starts with seat 1.
		assertEquals(15, hand(1).size());
		assertEquals(Arrays.asList(4, 0, 0, 0), scores());
		Intent scoreboard = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CCBoardActivity.class.getName(), scoreboard.getComponent().getClassName());
		idle(1000); // that round's first bot move falls due behind the scoreboard
		// The scoreboard returns RESULT_OK with no data; after resume every score is back to the
		// initial 4.
		shadowOf(activity).receiveResult(scoreboard, Activity.RESULT_OK, null);
		controller.resume();
		idle(0);
		assertEquals(Arrays.asList(4, 4, 4, 4), scores());
		assertEquals(Arrays.asList(14, 15, 14, 14), handSizes()); // the new game's seat 1 waits for its delay
		// Once seat 1 and the two bots after it have played, the turn is back at seat 0.
		idle(3000);
		assertEquals(0, game().getTurn());
	}

	@Test
	public void emptyStockDealsAgainAndAFinishingBotEndsTheRound() {
		open();
		// With the stock emptied, the bot after the user's discard cannot draw, so the screen
		// deals again: toast, seat 1 holds 15 and 48 tiles are back in the stock.
		game().getStock().clear();
		doubleTap(cell(0));
		assertEquals(activity.getString(R.string.pieces_exhausted_message), toast());
		assertEquals(Arrays.asList(14, 15, 14, 14), handSizes());
		assertEquals(48, game().getStock().size());

		game().setIndicator(Card.of(2, 13));
		// Seat 1 is given a winning hand; its next move falls due within 1000 ms and finishes the
		// round.
		setHand(1, winningHand(Card.of(4, 9)));
		idle(1000);
		Intent endOfRound = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(1, ((GameRecord) endOfRound.getSerializableExtra("endOfGameData")).getWinner());
		// The finishing bot ends at 21 and every other seat at 19.
		assertEquals(Arrays.asList(19, 21, 19, 19), scores());
	}

	@Test
	public void sortButtonsRegroupTheRackAndNewGameDealsAfresh() {
		open();
		game().setIndicator(Card.of(2, 13));
		// Two pairs, (1,3) and (3,7), and two runs, 3 to 5 in suit 1 and 7 to 9 in suit 3, among
		// loose tiles.
		setHand(0, Arrays.asList(Card.of(1, 3), Card.of(1, 3), Card.of(3, 7), Card.of(3, 7), Card.of(1, 4),
				Card.of(1, 5), Card.of(3, 8), Card.of(3, 9), Card.of(4, 11), Card.of(4, 2), Card.of(2, 6),
				Card.of(2, 10), Card.of(1, 12), Card.of(3, 12), Card.of(4, 6)));
		// The pair sort puts each pair first, with one empty cell after each.
		activity.findViewById(R.id.okeyciftdiz).performClick();
		idle(0);
		assertEquals(Arrays.asList(Card.of(1, 3), Card.of(1, 3), null, Card.of(3, 7), Card.of(3, 7), null),
				Arrays.asList(rack()).subList(0, 6));
		// The series sort may put either run first, so both layouts are accepted; in both, an
		// empty cell follows the run.
		activity.findViewById(R.id.okeyseridiz).performClick();
		idle(0);
		List<Card> firstSeries = Arrays.asList(rack()).subList(0, 4);
		assertTrue(firstSeries.toString(),
				firstSeries.equals(Arrays.asList(Card.of(1, 3), Card.of(1, 4), Card.of(1, 5), null))
						|| firstSeries.equals(Arrays.asList(Card.of(3, 7), Card.of(3, 8), Card.of(3, 9), null)));

		doubleTap(cell(0)); // seat 1's move is queued
		idle(500);
		// New game is pressed 500 ms into seat 1's wait; another 500 ms later the new deal is
		// unchanged.
		activity.findViewById(R.id.okeynewgame).performClick();
		idle(500);
		assertEquals(Arrays.asList(14, 15, 14, 14), handSizes()); // no move of the old round on the new deal
		assertEquals(48, game().getStock().size());
		assertTrue(pile(0).isEmpty());
	}

	/**
	 * A tile with a tile directly to its left is still discarded by a double tap, and the turn
	 * passes to seat 1.
	 */
	@Test
	public void doubleTapDiscardsATileWhoseLeftNeighbourIsOccupied() {
		open();
		game().setIndicator(Card.of(2, 13));
		setHand(0, winningHand(Card.of(4, 9)));
		activity.findViewById(R.id.okeyseridiz).performClick();
		idle(0);
		// After the series sort the rack begins with the first run and then one empty cell, so
		// index of the first null plus 2 lands inside the second run.
		int cell = Arrays.asList(rack()).indexOf(null) + 2; // the second tile of the second series
		Card tile = rack()[cell];
		doubleTap(cell(cell));
		assertEquals(Arrays.asList(tile), pile(0));
		assertEquals(14, hand(0).size());
		assertEquals(1, game().getTurn());
	}

	/**
	 * A bot move that falls due while paused is held until resume and played once, and a paused
	 * round is stored and picked up by the next start of the screen.
	 */
	@Test
	public void pausedGameIsSavedAndItsDueBotMoveIsPlayedOnceOnResume() {
		open();
		doubleTap(cell(0));
		// While paused, 3000 ms of looper time passes but seat 1 does not play: the turn stays at
		// 1.
		controller.pause();
		idle(3000); // seat 1's move falls due while paused
		assertEquals(1, game().getTurn());
		controller.resume();
		// After resume the held move and the two remaining bots play, leaving every hand at 14 and
		// the turn at 0.
		idle(3000);
		assertEquals(0, game().getTurn());
		assertEquals(Arrays.asList(14, 14, 14, 14), handSizes());

		drag(view.dim.rightInfoRect, cell(emptyCell()));
		doubleTap(cell(0));
		controller.pause();
		// Keeps the paused round's data for comparison with what the new screen loads.
		GameData saved = game();
		open(); // a new start of the screen goes on with the saved round, bots first
		assertEquals(saved.getPlayerSeries(), game().getPlayerSeries());
		assertEquals(saved.getDiscards(), game().getDiscards());
		// The saved state file is gone once the new screen has loaded it.
		assertFalse(new File(activity.getFilesDir(), "okeyv2.state").exists());
		assertEquals(1, game().getTurn());
		idle(3000);
		assertEquals(0, game().getTurn());
	}

	private void open() {
		// setup() takes the activity through create, start and resume; idle(0) then runs its
		// posted start-up work before the view is read.
		controller = Robolectric.buildActivity(ActivityMainOkeyDesign.class).setup();
		activity = controller.get();
		idle(0);
		view = activity.getOkeyView();
	}

	private static void idle(long millis) {
		// Advances the paused main looper's clock by millis and runs every task due up to then,
		// which is how bot delays elapse.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private GameData game() {
		// Reads the activity's private field by reflection, so each call sees whichever GameData
		// the activity holds at that moment.
		return ReflectionHelpers.getField(activity, "gameData");
	}

	private List<Card> hand(int seat) {
		return game().getPlayerSeries().get(seat);
	}

	private List<Card> pile(int seat) {
		return game().getDiscards().get(seat);
	}

	private List<Integer> handSizes() {
		return Arrays.asList(hand(0).size(), hand(1).size(), hand(2).size(), hand(3).size());
	}

	private void setHand(int seat, List<Card> cards) {
		// Clears and refills the list that hand() returns instead of setting a new one, so the
		// game's own series list is changed.
		hand(seat).clear();
		hand(seat).addAll(cards);
	}

	/** Runs 1..5 red and blue, 1..4 yellow, and one free tile. */
	private static List<Card> winningHand(Card free) {
		// The free tile goes first, then ranks 1 to 5 in suits 1 and 3 and ranks 1 to 4 in suit 4:
		// 1 + 5 + 5 + 4 = 15 tiles.
		List<Card> cards = new java.util.ArrayList<Card>(Arrays.asList(free));
		for (int rank = 1; rank <= 5; rank++) {
			cards.add(Card.of(1, rank));
			cards.add(Card.of(3, rank));
			if (rank < 5)
				cards.add(Card.of(4, rank));
		}
		return cards;
	}

	private Card[] rack() {
		// The view's rack cells; a null entry is an empty cell.
		return ReflectionHelpers.getField(view, "myPiecesArray");
	}

	private int emptyCell() {
		// The first empty cell, or -1 when every cell holds a tile.
		return Arrays.asList(rack()).indexOf(null);
	}

	private PlayerList players() {
		return ReflectionHelpers.getField(activity, "playerList");
	}

	private int score(int seat) {
		return players().getPlayers().get(seat).getScore();
	}

	private List<Integer> scores() {
		return Arrays.asList(score(0), score(1), score(2), score(3));
	}

	private String name(int seat) {
		return players().getPlayers().get(seat).getPlayerName();
	}

	/** The text of the toast shown since the last call (none shown: NullPointerException). */
	private static String toast() {
		// Reset after reading, so the next call fails unless a new toast appears.
		String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
		ShadowToast.reset();
		return text;
	}

	private RectF cell(int index) {
		// Column is index modulo columns and any index at or past columns goes to the second row;
		// e.g. index columns + 2 is column 2 at offsetY + cellSize. Width uses cellWidth, height
		// cellSize.
		float x = view.dim.offsetX + (index % view.dim.columns) * view.dim.cellWidth;
		float y = view.dim.offsetY + (index >= view.dim.columns ? view.dim.cellSize : 0);
		return new RectF(x, y, x + view.dim.cellWidth, y + view.dim.cellSize);
	}

	private void touch(int action, RectF at) {
		time += 100;
		// Down time and event time are both the current time, and the touch lands at the centre of
		// the rect.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.centerX(), at.centerY(), 0));
	}

	private void drag(RectF from, RectF to) {
		// Down on the source, move to the target and up there; the extra 1000 ms keeps the next
		// gesture well apart in time.
		touch(MotionEvent.ACTION_DOWN, from);
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
		time += 1000;
	}

	private void doubleTap(RectF at) {
		// Two taps on the same spot, each event 100 ms after the one before.
		touch(MotionEvent.ACTION_DOWN, at);
		touch(MotionEvent.ACTION_UP, at);
		touch(MotionEvent.ACTION_DOWN, at);
		touch(MotionEvent.ACTION_UP, at);
		time += 1000;
	}
}
