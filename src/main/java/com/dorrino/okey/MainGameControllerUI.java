package com.dorrino.okey;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.cocos2d.okey.OkeyPreferences;
import org.cocos2d.rummy.GameOverException;
import org.cocos2d.rummy.Piece;
import org.cocos2d.rummy.EmptyDeckException;
import org.cocos2d.rummy.Player;
import org.cocos2d.rummy.Scores;
import org.cocos2d.rummy.HandSolver;
import org.cocos2d.graphics.BoardMetrics;
import org.cocos2d.ui.Rack;

public class MainGameControllerUI extends View implements SharedPreferences.OnSharedPreferenceChangeListener{

	private static final int SOUND_PIECE_DROP = 1;
	private static final int SOUND_PIECE_POP = 2;
	public static int PLAYER_PAUSE_MILIS = 500;
	public static boolean smallScreen = false;
	public final static int PLAYER_0_PLAY = 100;
	public final static int PLAYER_1_PLAY = 101;
	public final static int PLAYER_2_PLAY = 102;
	public final static int PLAYER_3_PLAY = 103;
	public BoardMetrics dim = new BoardMetrics();

	/** The view for the human player. */
	private Rack board;
	Context con;
	/** The game model. */
	org.cocos2d.rummy.Game game;
	/** If true the game will not play other players (on piece drop). */
	boolean gamePaused;
	/** The currently selected piece (from {@link #board} if {@link #motionStartX} and
	 * #motionStartY are inside the boundaries of that piece. */
	private Piece selectedPiece;
	/** Current position of the selected piece. Together with {@link #selectedPiece} it is used
	 * to draw the moving piece. */
	private float pieceMotionX;
	private float pieceMotionY;
	/** The piece taken from the discard pile while it is being dragged. */
	private Piece droppedPiece;
	/** The piece the user took from the center pile while it is being dragged. */
	private Piece newPiece;
	/** If the game was won, this is the index of the winning player.
	 * If the game was not won yet, value is -1. */
	int winnerIndex;
	/** At each turn, one of the other players will start playing.
	 * This handler is used with delayed tasks to give the impression that the players
	 * do one turn individually. */
	private Handler uiUpdateHandler;
	private int width;
	private int height;
	private String[] playerNames;
	private float motionStartX;
	private float motionStartY;
	private boolean gostergeEnabled;
	private boolean colorDoublePointsEnabled;
	private int initialScore;  
	private boolean soundEnabled;
	private SoundPool soundPool;
	private int serverinitialScore;
	private ActivityMainOkeyController okeyActivity;
	public String boardColorSelected;
	
	public MainGameControllerUI(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		this.con = context;
		board = null;
		game = new org.cocos2d.rummy.Game();
		gamePaused = false;
		selectedPiece = null;
		droppedPiece = null;
		newPiece = null;
		winnerIndex = -1;
		uiUpdateHandler = null;
		setPlayerNames();
		gostergeEnabled = false;
		colorDoublePointsEnabled = false;
		initialScore = 21;
		
		soundEnabled = false;
		soundPool = null;
		
		// Only one stream can play at a time. play() is called with the constants 1 and 2, so
		// these two loads must stay in this order to match those IDs.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(getContext(), R.raw.tileput, 1);
		soundPool.load(getContext(), R.raw.tileput4, 2);
		
		uiUpdateHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// While paused, turn messages are dropped rather than queued. Turns only resume
				// when restartGame or restoreGame sends a new message.
				if (gamePaused)
					return;
				try {
					switch (msg.what) {
					case PLAYER_0_PLAY:
						
						Runnable r0 = new Runnable() {
							public void run() {
								
								uiUpdateHandler.sendEmptyMessage(PLAYER_1_PLAY);
							}
						};

						uiUpdateHandler.postDelayed(r0, PLAYER_PAUSE_MILIS);
					
						break;
						
					case PLAYER_1_PLAY:
						
						game.playTurn(1);
						invalidate();
						playSound(SOUND_PIECE_DROP);

						Runnable r1 = new Runnable() {

							public void run() {
								uiUpdateHandler.sendEmptyMessage(PLAYER_2_PLAY);
							}
						};

						uiUpdateHandler.postDelayed(r1, PLAYER_PAUSE_MILIS);
						break;

					case PLAYER_2_PLAY:
						
						game.playTurn(2);
						invalidate();
						playSound(SOUND_PIECE_DROP);

						Runnable r2 = new Runnable() {

							public void run() {
								uiUpdateHandler.sendEmptyMessage(PLAYER_3_PLAY);
							}
						};

						uiUpdateHandler.postDelayed(r2, PLAYER_PAUSE_MILIS);
						break;

					case PLAYER_3_PLAY:

						game.playTurn(3);
						invalidate();
						playSound(SOUND_PIECE_DROP);

						break;
					}
				} catch (GameOverException ex) {
					winnerIndex = ex.getPlayer();

					gameFinished(winnerIndex, ex.isDoubleFinish(), false);
				} catch (EmptyDeckException ex) {
					gameFinishedPiecesExhausted();
					return;
				}
			}
		};
	}

	public void playSound(int sound) {
		if (soundEnabled == false)
			return;
		
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales playback by the current music volume. For example, a level of 7 out of 15 plays
        // at about 0.47.
        float volume = actualVolume / maxVolume;
        soundPool.play(sound, volume, volume, 1, 0, 1f);
	}
	
	public void init(boolean increaseLevelDisplayed)
	{
		
		createBoard();
		setPlayerNames();

		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		
		OkeyPreferences.gameTableColor = p.getString("game_table_color", boardColorSelected);
		
		// Stored as a string; a non-numeric value makes parseInt throw NumberFormatException.
		initialScore = Integer.parseInt(p.getString("initial_score", String.valueOf(initialScore)));
		serverinitialScore = Integer.parseInt(p.getString("server_initial_score", String.valueOf(serverinitialScore)));
		// The scoreboard is replaced only for a new game or a new round, so scores carry over when
		// init runs again after a resize.
		if (game.getScores() == null || increaseLevelDisplayed) // game is just created or another round starts
			game.setScores(new Scores(initialScore));
		
		gostergeEnabled = p.getBoolean("gosterge_enabled", false);

		// Only players 1 to 3 can be announced here. Index 0 and negative values are skipped, and
		// the named player gets 1 through the same scoreboard call used for finish points.
		if (gostergeEnabled == true && !game.isDealt()) {
			int index = game.findWildHolder();

			if (index > 0) {
				getContext();
				
				showInformationToastMessage(String.format("%1$s gösterge.", playerNames[index]));
				game.getScores().subtractFromOthers(index, 1);
			}
		}

		colorDoublePointsEnabled = p.getBoolean("color_double_points_enabled", false);
		
		// The delay is static, so a change applies to every instance, and a non-numeric value
		// throws.
		PLAYER_PAUSE_MILIS = Integer.valueOf(p.getString("game_speed", "500"));
		soundEnabled = p.getBoolean("sound_enabled", false);
	}
	

	// Set player names
	private void setPlayerNames() {
		// A new array is created, so callers still holding the old one from getPlayerNames do not
		// see the change.
		playerNames = new String[4];
		
		SharedPreferences p = PreferenceManager.
		            getDefaultSharedPreferences(getContext());
		playerNames[0] = p.getString("human_player_name", "Ben");
		playerNames[1] = p.getString("p1_name", "Oyuncu 1");
		playerNames[2] = p.getString("p2_name", "Oyuncu 2");
		playerNames[3] = p.getString("p3_name", "Oyuncu 3");
	}

	/** Called when pieces in the center pile are exhausted.
	 */
	final void gameFinishedPiecesExhausted() {
		// -1 means there is no winner.
		startGameFinishedActivity(-1);
        
		invalidate();
	}
	
	
	/** Called when the user intercepts something its unable to do.
	 * 
	 * @param info Information about the player mistake.
	 */
	public void showInformationToastMessage(String info)
	{
		((ActivityMainOkeyController)con).showInformationToastMessage(info);
	}
	private void startGameFinishedActivity(int winnerIndex) {
		
		Intent gameFinished = new Intent();
		gameFinished.setClass(getContext(), CCFActivity.class);
		gameFinished.putExtra("winnerIndex", winnerIndex);
		org.cocos2d.rummy.Hand winnerBoard = null;
		// A human winner's board comes from the view; other winners' boards come from the model.
		// With -1, neither the board nor the winner name is added, which keeps playerNames from
		// being read at -1.
		if(winnerIndex == 0) {
			winnerBoard = board.splitRuns();
		}else {
			if(winnerIndex > 0)
			winnerBoard = game.getPlayer(winnerIndex).getHand();
		}
		if(winnerIndex >= 0)
		{
			gameFinished.putExtra("boardModel",winnerBoard);
			gameFinished.putExtra("winnerName",playerNames[winnerIndex]);
		}
		// The request code, 102 or 101, depends on the scoreboard's isEliminated() flag.
		if(game.getScores().isEliminated()) {
			okeyActivity.startActivityForResult(gameFinished,ActivityMainOkeyController.REQ_CODE_GAME_FINISHED);
		}else {
			okeyActivity.startActivityForResult(gameFinished,ActivityMainOkeyController.REQ_CODE_TURN_FINISHED);
		}
	}

	/** Called when one of the players won the game.
	 * 
	 * @param index 0 for the human player, 1 to 3 for the other players.
	 * @param doubleFinish True if the winner finished the game with a double.
	 */
	final void gameFinished(int index, boolean doubleFinish,boolean pairFinish) {
		
		winnerIndex = index;
		String str = "PLAYER "+winnerIndex+" WON !!!!";
		
		Player winner = game.getPlayer(index);
		// Points start at 2, or 4 for a pair finish. They are doubled for a double finish and
		// doubled again when the color option is on and the color is 1 or 2. For example, a pair
		// finish with a double and color 2 gives 4 << 1 << 1 = 16; the range is 2 to 16.
		int finishPoints = (pairFinish == true ? 4 : 2);
		
		if (doubleFinish)
			finishPoints <<= 1;
		
		// Double the points when the indicator's color is 1 or 2.
		if (colorDoublePointsEnabled) {
			int color = game.nextIndicator().getSuit();
			if (color == 1 || color == 2) {
				finishPoints <<= 1;
			}
		}

		str = "WINNER BOARD "+winner.getHand();
			
		com.badlogic.gdx.utils.RoundEndInterstitial.show(getContext());
		
		// Build the score board
		updateScoreboard(index, finishPoints);
		invalidate();
		startGameFinishedActivity(winnerIndex);
	}

	
	/**
	 * See super method.
	 * 
	 * @see android.view.View#onSizeChanged(int, int, int, int).
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		width = w;
		height = h;
		
		// This class only ever sets the flag to true. It is static, so it affects every instance
		// and createBoard's layout choice.
		if (this.width <= 320) {
			smallScreen = true;
		}
		
		org.cocos2d.graphics.BoardPaints.loadResources(getContext());
		dim.layout(w, h, getResources().getDisplayMetrics(), ((OkeyApplication) getContext().getApplicationContext()).getOkeyPreferences().getScreenHeightToPieceHeightRatio());
		// The board is sized from width and height, so init must run after they are stored here.
		game.deal();
		init(false);
		
	}

	public void restartGame(boolean increaseLevelDisplayed) {
		
		gamePaused = false;
		// Turns still queued belong to the round being replaced.
		uiUpdateHandler.removeCallbacksAndMessages(null);
		
		game.nextRound();
		init(increaseLevelDisplayed);
	
		winnerIndex = -1;
		invalidate();
		
		int turn = game.getDealer();
		
		// On turn 0 nothing is sent; the round waits for the human's touch.
		if(turn==1) {
			uiUpdateHandler.sendEmptyMessage(PLAYER_1_PLAY);
		} else if(turn==2) {
			uiUpdateHandler.sendEmptyMessage(PLAYER_2_PLAY);
		} else if(turn==3) {
			uiUpdateHandler.sendEmptyMessage(PLAYER_3_PLAY);
		}
		
	}
	
	private void createBoard() {
		if (!game.isDealt()) {
			List<Piece> pieces = game.getFirstPlayer().getCards();
			
			if(smallScreen) {
				// On small screens the hand is a fixed 85 px strip at the bottom; otherwise it
				// fills the lower half.
				board = new Rack(height - 85, width, 85, pieces);
				MainGameControllerConstant.resize();
			}else {
				board = new Rack(height / 2, width, height / 2,
					pieces);
			}
		}
	}

	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {

		super.onDraw(canvas);

		drawDroppedPieces(canvas);
		drawMiddlePieces(canvas);
		drawPlayerNames(canvas);
		
		board.draw(selectedPiece, motionStartX, motionStartY, pieceMotionX,
					pieceMotionY, canvas, game.nextIndicator().getRank(),
					game.nextIndicator().getSuit());

		drawDroppedPieceMotion(droppedPiece, motionStartX,
					motionStartY, pieceMotionX, pieceMotionY, canvas);
		drawNewPieceMotion(motionStartX, motionStartY, pieceMotionX,
					pieceMotionY, canvas);
	}

	private void drawMiddlePieces(android.graphics.Canvas canvas) {
		
		int pieceWidth = board.getSlotWidth();
		int pieceHeight = board.getSlotHeight();
		// Centers a piece vertically in the top half. For example, with height 800 and a piece
		// height of 100, y = (400 - 100) / 2 = 150.
		int y = ((height / 2) - pieceHeight) / 2;
		
		// The back of the center pile is drawn only while game.deckSize() is positive; game.getWildCard() is always
		// drawn in the slot to its left.
		if (game.deckSize() > 0) {
			MainGameControllerConstant.drawPieceBack(canvas, (width / 2), y,
					pieceWidth, pieceHeight, game.deckSize());
		}
		MainGameControllerConstant.drawPiece(canvas,width / 2 - pieceWidth, y,
				pieceWidth, pieceHeight, game.getWildCard());
	}

	private void drawPlayerNames(android.graphics.Canvas canvas) {
		
		MainGameControllerConstant.drawPlayerNames(canvas, game.getCurrentPlayer(), playerNames,
				game.getScores().getScores(), width, height);
		
		// The dim overlay is drawn for every seat except the one on turn.
		if (game.getCurrentPlayer() != 0) {
			org.cocos2d.graphics.PieceRenderer.drawPlayer1Icon(canvas,dim.bottomRightScore);
		}
		
		if (game.getCurrentPlayer() != 1) {
			org.cocos2d.graphics.PieceRenderer.drawPlayer2Icon(canvas, dim.topRightScore);
		}
		
		if (game.getCurrentPlayer() != 2) {
			org.cocos2d.graphics.PieceRenderer.drawPlayer3Icon(canvas, dim.topLeftScore);
		}
		
		if (game.getCurrentPlayer() != 3) {
			org.cocos2d.graphics.PieceRenderer.drawPlayer4Icon(canvas, dim.bottomLeftScore);
		}
	}

	private void drawDroppedPieces(android.graphics.Canvas canvas) {
		
		if (board == null) {
			return;
		}
		
		int pieceWidth = board.getSlotWidth();
		int pieceHeight = board.getSlotHeight();
		Piece droppedPiece = game.peekPile(0);
		int currentPlayer = game.getCurrentPlayer();
		
		// Each slot shows the last piece thrown by one player and is highlighted when the next
		// player is on turn. The slot at (0.75w, h/4) shows player 0's discard and lights up for
		// player 1; the slot at (w/4 - pieceWidth, h/4) shows player 3's discard and lights up for player
		// 0.
		canvas.drawRect(width * 0.75F, height/4, pieceWidth + width * 0.75F, height/4 + pieceHeight,
				currentPlayer == 1?MainGameControllerConstant.droppedPiecesAreaPaintCurrent:MainGameControllerConstant.droppedPiecesAreaPaint);
		canvas.drawRect(width * 0.75F, 0, width * 0.75F + pieceWidth, pieceHeight,
				currentPlayer == 2?MainGameControllerConstant.droppedPiecesAreaPaintCurrent:MainGameControllerConstant.droppedPiecesAreaPaint);
		canvas.drawRect(width/4 - pieceWidth, 0, width/4, pieceHeight,
				currentPlayer == 3?MainGameControllerConstant.droppedPiecesAreaPaintCurrent:MainGameControllerConstant.droppedPiecesAreaPaint);
		canvas.drawRect(width/4 - pieceWidth, height/4, width/4, height/4 + pieceHeight,
				currentPlayer == 0?MainGameControllerConstant.droppedPiecesAreaPaintCurrent:MainGameControllerConstant.droppedPiecesAreaPaint);
		
		int pad = 5;
		
		if(smallScreen)
			pad = 1;
		
		// Pieces are inset by pad on every side. For example, a 60 px slot with pad 5 gives a 50
		// px piece.
		int innerWidth = pieceWidth - (pad << 1);
		int innerHeight = pieceHeight - (pad << 1);
		if (droppedPiece != null) {
			MainGameControllerConstant.drawPiece(canvas, (int) (width * 0.75F) + pad, height/4  + pad, innerWidth, innerHeight,
					droppedPiece);
		}
		droppedPiece = game.peekPile(1);
		
		if (droppedPiece != null) {
			MainGameControllerConstant.drawPiece(canvas, (int) (width * 0.75F) + pad, 0 + pad, innerWidth, innerHeight,
					droppedPiece);
		}
		droppedPiece = game.peekPile(2);
		
		if (droppedPiece != null) {
			MainGameControllerConstant.drawPiece(canvas, width/4 - pieceWidth + pad, 0 + pad, innerWidth, innerHeight,
					droppedPiece);
		}
		droppedPiece = game.peekPile(3);
		
		if (droppedPiece != null) {
			MainGameControllerConstant.drawPiece(canvas, width/4 - pieceWidth + pad, height/4 + pad, innerWidth, innerHeight,
					droppedPiece);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		int act = e.getAction();
		float motionX = e.getX();
		float motionY = e.getY();

		switch (act) {
		
			case MotionEvent.ACTION_DOWN: 
				return handleDownAction(motionX, motionY);
			case MotionEvent.ACTION_UP:
				return handleUpMotion(motionX, motionY);
			case MotionEvent.ACTION_MOVE:
				return handleMoveMotion(motionX, motionY);
		}
		
		return super.onTouchEvent(e);
	}

	private boolean handleMoveMotion(float motionX, float motionY) {
		
		pieceMotionX = motionX;
		pieceMotionY = motionY;
		if (selectedPiece != null || droppedPiece != null || newPiece != null) {
			invalidate();
			return true;
		}
		return false;
	}

	private boolean handleUpMotion(float motionX, float motionY) {
		try{
			if (selectedPiece != null && board.getPieceCount() == 15) {// 15 pieces: the player has to discard
				if (insideDropArea(motionX, motionY)) {
					if (game.getCurrentPlayer() == 0) {
						board.dropPiece(selectedPiece);
						playSound(SOUND_PIECE_DROP);
						game.pushToPile(0, selectedPiece);
						playOtherPlayers();
						invalidate();
						selectedPiece = null;
						droppedPiece = null;
						newPiece = null;
						return true;
					} else {
						invalidate();
						selectedPiece = null;
						droppedPiece = null;
						newPiece = null;
						return false;
					}
				}
				else {
					int pieceWidth = board.getSlotWidth();
					int pieceHeight = board.getSlotHeight();
					int y = ((height / 2) - pieceHeight) / 2;
					// The finish target spans both center slots, from width/2 - pieceWidth to
					// width/2 + pieceWidth. Drawing a new piece only reacts to the right half.
					if ((motionX > (width / 2) - pieceWidth && motionX < pieceWidth + (width / 2))
							&& (motionY > y && motionY < y + pieceHeight)) {
						List<Piece> pieces = board.toPieceList();
						int s = pieces.size();
						// The thrown piece's slot is set to null so that HandSolver.evaluateHand evaluates the rest of
						// the hand without it.
						for (int i = 0 ; i < s ; i++) {
							if (pieces.get(i) == selectedPiece) {
								pieces.set(i, null);
								break;
							}
						}
						int evaluation = HandSolver.evaluateHand(pieces, selectedPiece, game.nextIndicator());
						// An evaluation of 1000 rejects the finish and keeps the piece. An
						// evaluation of 1002 is passed on as pairFinish, which sets the base
						// finish points to 4.
						if (evaluation == 1000) {
							showInformationToastMessage("El Bitmeden Okey Atamazsiniz.");
							invalidate();
							selectedPiece = null;
							droppedPiece = null;
							newPiece = null;
							return false;
						}
						board.dropPiece(selectedPiece);
						winnerIndex = 0;
						boolean doubleFinish = HandSolver.sameTile(selectedPiece, game.nextIndicator());
						gameFinished(winnerIndex, doubleFinish, (evaluation == 1002));
						invalidate();
						selectedPiece = null;
						droppedPiece = null;
						newPiece = null;
						return true;
					}
					// else we can proceed
				}
			}
			// With 14 pieces the player must draw before discarding, so a drop on the discard area
			// is refused.
			if (selectedPiece != null && board.getPieceCount() == 14 && insideDropArea(motionX, motionY)) {
				showInformationToastMessage("Tas Cekiniz.");
				invalidate();
				selectedPiece = null;
				droppedPiece = null;
				newPiece = null;
				return false;
			} else if (selectedPiece != null) {
				playSound(SOUND_PIECE_POP);
				board.movePiece(selectedPiece, motionX, motionY);
				invalidate();
				selectedPiece = null;
				droppedPiece = null;
				newPiece = null;
				return true;
			} else if (droppedPiece != null) {
				int pos = board.slotIndexAt(motionX, motionY);
				if (pos >= 0 && board.pieceAt(pos) == null) {
					playSound(SOUND_PIECE_POP);
					board.restorePiece(droppedPiece, pos);
				} else {
					// A drop outside an empty hand slot gives the piece back to the model instead
					// of losing it.
					game.pushToDiscard(droppedPiece);
				}
				invalidate();
				selectedPiece = null;
				droppedPiece = null;
				newPiece = null;
				return true;
			} else if (newPiece != null) {
				int pos = board.slotIndexAt(motionX, motionY);
				if (pos >= 0 && board.pieceAt(pos) == null) {
					playSound(SOUND_PIECE_POP);
					board.restorePiece(newPiece, pos);
				} else {
					game.addToDeckFront(newPiece);
				}
				invalidate();
				selectedPiece = null;
				droppedPiece = null;
				newPiece = null;
				return true;
			}
		}catch(Throwable t) {
		}
		invalidate();
		selectedPiece = null;
		droppedPiece = null;
		newPiece = null;
		return false;
	}

	private boolean insideDropArea(float motionX, float motionY) {
		// Covers the right quarter of the top half, which contains both right-hand discard slots.
		return (motionX > width * 3.0F / 4.0F && motionY < height / 2.0F);
	}

	private boolean handleDownAction(float motionX, float motionY) {
		selectedPiece = board.pieceAtPoint(motionX, motionY);
		if (selectedPiece == null && board.getPieceCount() == 14) { // 14 pieces: the player has to draw
			if ( game.getCurrentPlayer() != 0 ) {
				showInformationToastMessage("Diger Oyunculari Bekleyiniz .");
				return false;
			}
			droppedPiece = popDroppedPiece(motionX,motionY);
			if (droppedPiece == null) { // no drop
				int pieceWidth = board.getSlotWidth();
				int pieceHeight = board.getSlotHeight();
				int y = ((height / 2) - pieceHeight) / 2;
				if ((motionX > (width / 2) && motionX < pieceWidth + (width / 2)) && (motionY > y && motionY < y + pieceHeight)) {
						try {
							// The draw throws EmptyDeckException once the center pile is empty, which ends the
							// round.
							newPiece = game.drawCard();
						} catch (EmptyDeckException e1) {
							gameFinishedPiecesExhausted();
						}
				}
			}
		}
		// With 15 pieces on the human's turn, a tap outside the hand only shows a prompt, and the
		// motion start is left unchanged.
		if (selectedPiece == null && board.getPieceCount() == 15 && game.getCurrentPlayer() == 0) {
			showInformationToastMessage("Tas Atiniz.");
		}
		else {
			this.motionStartX = motionX;
			this.motionStartY = motionY;
			if (selectedPiece != null || droppedPiece != null || newPiece != null) {
				return true;
			}
		}
		return false;
	}

	private void playOtherPlayers() {
		uiUpdateHandler.sendEmptyMessage(PLAYER_0_PLAY);
	}

	private Piece popDroppedPiece(float motionX, float motionY) {
		int pieceWidth = board.getSlotWidth();
		int pieceHeight = board.getSlotHeight();
		// Only the pile of the previous player (index 3) can be taken from.
		if ((motionX > (width /4) - pieceWidth && motionX < width /4) &&
				(motionY > height /4 && motionY < (height /4) + pieceHeight)) {
			return game.popPile(3);
		}
		return null;
	}

	/** Draw the moving piece (actually it is the one being held by
	 * the human player).
	 *  
	 * @param canvas The canvas to draw on.
	 */
	public void drawDroppedPieceMotion(Piece piece, float motionStartX,
			float motionStartY, float motionCurX, float motionCurY, android.graphics.Canvas canvas) {
		if (piece == null) {
			return;
		}
		int pieceWidth = board.getSlotWidth();
		// The piece is drawn at the slot origin plus the finger's travel, so the grab point stays
		// under the finger. For example, with the slot at x=140, a touch at 150 and the finger at
		// 300, the piece is drawn at 290.
		MainGameControllerConstant.drawPiece(canvas,
				(int) motionCurX - ((int) motionStartX - (width /4 - pieceWidth)),
				(int) motionCurY - ((int) motionStartY - (height / 4)), pieceWidth, board.getSlotHeight(), piece);
	}

	private void drawNewPieceMotion(float motionStartX, float motionStartY,
			float motionCurX, float motionCurY, android.graphics.Canvas canvas) {
		if (newPiece == null) {
			return;
		}
		int pieceWidth = board.getSlotWidth();
		int pieceHeight = board.getSlotHeight();
		int y = ((height / 2) - pieceHeight) / 2;
		// Same offset rule as for a dragged discard, measured from the pile's back drawn at
		// width/2.
		MainGameControllerConstant.drawPieceBack(canvas,(int) motionCurX
				- ((int) motionStartX - (width / 2)),
				(int) motionCurY - ((int) motionStartY - y) , pieceWidth, pieceHeight);
	}

	
	private void updateScoreboard(int winnerIndex, int finishPoints) {
		game.getScores().subtractFromOthers(winnerIndex, finishPoints);
		game.getScores();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		setPlayerNames();
		invalidate();
		PLAYER_PAUSE_MILIS = Integer.valueOf(sharedPreferences.getString("game_speed", "500"));
		soundEnabled = sharedPreferences.getBoolean("sound_enabled", false);
	}

	public void setOkeyActivity(ActivityMainOkeyController okeyGameActivity) {
		this.okeyActivity = okeyGameActivity;
	}
	
	/** Get the main model of the game.
	 * 
	 * @return The model of the game.
	 */
	public org.cocos2d.rummy.Game getGame() {
		return game;
	}
	
	/** Get the view instance for the human player.
	 * 
	 * @return The view for that player.
	 */
	public Rack getHumanPlayerBoard() {
		return board;
	}
	
	public void restoreGame(org.cocos2d.rummy.Game game, Rack board) {
		// Turns still queued belong to the game being replaced.
		uiUpdateHandler.removeCallbacksAndMessages(null);
		this.game = game;
		this.game.markDealt();
		this.board = board;
		int turn = game.getCurrentPlayer();
		
		if(turn==1) {
			uiUpdateHandler.sendEmptyMessage(PLAYER_1_PLAY);
		} else if(turn==2) {
			uiUpdateHandler.sendEmptyMessage(PLAYER_2_PLAY);
		} else if(turn==3) {
			uiUpdateHandler.sendEmptyMessage(PLAYER_3_PLAY);
		}
		invalidate();
		showInformationToastMessage("Oyun Devam Ediyor.");
	}
	
	public String[] getPlayerNames(){
		return this.playerNames;
	}

	public void setPaused(boolean paused) {
		this.gamePaused = paused;
		
	}
	
	public boolean isGamePaused() {
		return gamePaused;
	}

}
