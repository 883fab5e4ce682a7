/*
 * Runs one four-seat okey table, with the human at seat 0 on the board view and three bots at
 * seats 1 to 3 driven by a DiscardChooser through delayed Handler messages. Rounds are dealt by
 * Dealer, and view callbacks feed the game: the human's discard starts a bot chain at seat 1 that
 * runs back round to seat 0. A finished hand is scored against every other seat, then shown by an
 * end-of-game screen and, when a score falls to zero or below, a scoreboard screen, both through
 * startActivityForResult. The shared state (gameData, playerList, turn) is serialized to a file on
 * pause and read back, then deleted, on create.
 */
package com.dorrino.okey;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.okey.TurnHandler;
import org.cocos2d.okey.Board;
import org.cocos2d.okey.Player;
import org.cocos2d.okey.Card;
import org.cocos2d.okey.Checkpoint;
import org.cocos2d.okey.Move;
import org.cocos2d.okey.GameRecord;
import org.cocos2d.okey.PlayerList;
import org.cocos2d.okey.BoardSearch;
import org.cocos2d.okey.OkeyPreferences;
import org.cocos2d.okey.PieceException;
import org.cocos2d.okey.DiscardChooser;
import org.cocos2d.rummy.Scores;
import org.cocos2d.graphics.BoardMetrics;
import org.cocos2d.graphics.BoardPaints;
import org.cocos2d.graphics.OkeyViewListener;
import org.cocos2d.graphics.BoardUtil;
import org.cocos2d.okey.Dealer;
import org.cocos2d.okey.GameData;
import org.cocos2d.okey.GameFinishedException;

public class ActivityMainOkeyDesign extends Activity implements OkeyViewListener {
    /**
     * Loaded once in onCreate and shown after a finished game only if the load has completed by
     * then.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Message codes read by the handler built in createHandler.
     */
    public static final int MSG_PLAY_FOR_BOTS = 100;
    public static final int MSG_SORT_BY_SERIES = 101;
    public static final int MSG_SORT_BY_PAIRS = 102;

    /**
     * Request codes that onActivityResult branches on when each screen returns.
     */
    public static final int REQ_CODE_SCOREBOARD = 5;
    public static final int REQ_CODE_END_OF_GAME = 6;
    private PlayerList playerList;
    private GameData gameData;
    private Handler handler;
    private Scores scoreboard;
    /**
     * True only after restoreGameState read a checkpoint; onOkeyViewReady reads it once and resets
     * it to false.
     */
    private boolean gameStateRestored;
    /**
     * One chooser serves all three bot seats; the seat index passed to it picks whose hand it
     * judges.
     */
    private TurnHandler bot = new DiscardChooser();
    boolean gamePaused = false;
    /**
     * Score labels built in createGame and passed to designPlayerScores.
     */
    static String score1, score2, score3, score4;
    /**
     * Static handle that lets the static designPlayerScores find this activity's score buttons;
     * onCreate sets it before createGame uses it.
     */
    static ActivityMainOkeyDesign activityDesing;
    /**
     * Seat that opens the current round; restartGame moves it on with nextTurn, and it is saved as
     * the checkpoint's roundNumber.
     */
    private int turn = 0;
    /**
     * Copy of a bot message that arrived while paused; onResume sends it again and clears it.
     */
    private Message pausedBotMove;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();
        setContentView(R.layout.mainokeydesignactivity);
        // Starts the ad load early so it has time to finish before the first game ends.
        startInterstitialAd();

        BoardPaints.loadResources(this);
        activityDesing = this;

        // A fresh game is always built first; restoreGameState then replaces turn, playerList and
        // gameData when a checkpoint can be read.
        createGame();

        restoreGameState();
        // The handler must exist before onOkeyViewReady or restartGame post bot or sort messages
        // to it.
        createHandler();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Button button = (Button) findViewById(R.id.okeynewgame);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restartGame(true);
            }
        });

        final Button button2 = (Button) findViewById(R.id.okeyseridiz);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Button ids map to the menu codes, 1 for series and 2 for pairs, so clicks and
                // menu share one path.
                onOptionsItemSelected(1);
            }
        });
        final Button button3 = (Button) findViewById(R.id.okeyciftdiz);
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOptionsItemSelected(2);
            }
        });

    }

    @Override
    protected void onDestroy()

    {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before resending; otherwise handleMessage would see the pause and
        // store the message again.
        gamePaused = false;
        if (pausedBotMove != null) {
            handler.sendMessage(pausedBotMove);
            pausedBotMove = null;
        }
    }

    private void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SORT_BY_SERIES:
                        getOkeyView().sortTilesOnBoardBySeries();
                        break;
                    case MSG_SORT_BY_PAIRS:
                        getOkeyView().sortTilesOnBoardByPairs();
                        break;
                    // Bots sit at table indices 1 to 3. Each message plays one bot, then posts the
                    // next seat after the preference delay. The chain stops once the index wraps
                    // to 0, where it waits for the human's discard in onPlayerDroppedPiece. While
                    // paused, the message is kept, and onResume plays it once.
                    case MSG_PLAY_FOR_BOTS:
                        if (!gamePaused) {
                            Bundle bundle = msg.getData();
                            // The piece is null when a round starts on a bot seat or a restored
                            // game resumes, which makes playForBot draw from the stock.
                            Card droppedPiece = (Card) bundle.getSerializable("droppedPiece");
                            int tableIndex = bundle.getInt("tableIndex");
                            try {
                                droppedPiece = playForBot(droppedPiece, tableIndex);
                                // Example: seat 3 plays, the index becomes 4 and wraps to 0, so
                                // the indicator moves to the human and no further message is
                                // posted.
                                tableIndex++;
                                if (tableIndex > 3) {
                                    tableIndex = 0;
                                }
                                getOkeyView().displayTurnIndicator(tableIndex);
                                if (tableIndex > 0)
                                    sendPlayForBotsMessageToHandler(droppedPiece, tableIndex);
                            } catch (GameFinishedException e) {
                                // The index was not advanced, because the exception left
                                // playForBot before the increment, so it still names the bot that
                                // finished.
                                handleGameFinished(tableIndex, e.getPiece(), e.getSeries());
                            } catch (PieceException exc) {
                                showInformationToastMessage(getString(R.string.pieces_exhausted_message));// shows the pieces exhausted message, then restarts the game
                                restartGame(false);
                            }
                        } else {
                            // A copy is kept because the handled message goes back to the pool
                            // once dispatch returns.
                            pausedBotMove = Message.obtain(msg);
                        }
                        break;
                }
            }

        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        gamePaused = true;
        saveGameState();
    }

    private void saveGameState() {
        // The checkpoint stores the board view's measured long and short sides in its moveCount
        // and pieceCount fields.
        Checkpoint state = new Checkpoint();
        state.gameData = gameData;
        state.playerList = playerList;
        state.roundNumber = turn;
        state.moveCount = getOkeyView().dim.longSide;
        state.pieceCount = getOkeyView().dim.shortSide;
        // Written with Java serialization to the fixed file; any exception is ignored and the
        // pause goes on without a saved game.
        try {
            String fileName = getFileName();
            ObjectOutput out = new ObjectOutputStream(new FileOutputStream(fileName));
            out.writeObject(state);
            out.close();
        } catch (Exception exc) {
        }
    }

    private void restoreGameState() {
        try {
            String fileName = getFileName();
            // A missing or unreadable file throws here, leaving gameStateRestored false and the
            // fresh game from createGame in place.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
            Checkpoint state = (Checkpoint) in.readObject();
            in.close();
            if (state != null) {
                // The checkpoint is removed once read, so a later start finds none unless another
                // pause writes one.
                File fileObj = new File(fileName);
                if (fileObj.exists())
                    fileObj.delete();
                turn = state.roundNumber;
                playerList = state.playerList;
                gameData = state.gameData;
                gameStateRestored = true;
                if (scoreboard == null)
                    scoreboard = new Scores(0);
                // The scoreboard is brought in line with the saved players' scores, seat 0 to 3.
                scoreboard.setScores(playerList.getPlayers().get(0).getScore(), // player 0 score
                        playerList.getPlayers().get(1).getScore(), // player 1 score
                        playerList.getPlayers().get(2).getScore(), // player 2 score
                        playerList.getPlayers().get(3).getScore()); // player 3 score
            } else
                gameStateRestored = false;
        } catch (Exception exc) {
            gameStateRestored = false;
        }
    }

    private void createGame() {
        // Every seat starts at the same preference score, and the scoreboard is built with that
        // same value.
        int initialScore = getOkeyPreferences().getInitialScore();
        OkeyPreferences.gameTableColor = getOkeyPreferences().getProfileName();
        playerList = new PlayerList();
        Player playerZero = new Player();
        playerZero.setPlayerName(getOkeyPreferences().getPlayer0Name());
        playerZero.setScore(initialScore);
        Player playerOne = new Player();
        playerOne.setPlayerName(getOkeyPreferences().getPlayer1Name());
        playerOne.setScore(initialScore);
        Player playerTwo = new Player();
        playerTwo.setPlayerName(getOkeyPreferences().getPlayer2Name());
        playerTwo.setScore(initialScore);
        Player playerThree = new Player();
        playerThree.setPlayerName(getOkeyPreferences().getPlayer3Name());
        playerThree.setScore(initialScore);
        // List order fixes each player's table index, 0 being the human at the bottom.
        LinkedList<Player> players = new LinkedList<Player>();
        players.add(playerZero);
        players.add(playerOne);
        players.add(playerTwo);
        players.add(playerThree);
        playerList.setPlayers(players);
        scoreboard = new Scores(getOkeyPreferences().getInitialScore());
        // Deals with the current turn; when restartGame(true) calls this, it deals again right
        // after moving the turn on.
        gameData = Dealer.deal(turn);
        score1 = BoardUtil.scoreText(playerList, 0);
        score2 = BoardUtil.scoreText(playerList, 1);
        score3 = BoardUtil.scoreText(playerList, 2);
        score4 = BoardUtil.scoreText(playerList, 3);
        // Only here are the score buttons refreshed from the players' scores.
        designPlayerScores(score1, score2, score3, score4);
        prepareOkeyView();
    }

    private void prepareOkeyView() {
        getOkeyView().setPreferences(getOkeyPreferences());
        // Registers this activity so the view's drop, pick, finish and ready callbacks land in the
        // methods below.
        getOkeyView().setOkeyViewListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SCOREBOARD:
                // Coming back from the scoreboard always starts a new game with fresh scores.
                restartGame(true);
                break;
            case REQ_CODE_END_OF_GAME:
                // Example: a seat at 2 that loses a unit of 2 reaches 0, so the scoreboard opens;
                // restartGame(false) runs either way, and the scoreboard's return then starts a
                // new game.
                if (playerScoreIsLessThanOrEqualsToZero()) {
                    Intent i = new Intent(this, CCBoardActivity.class);
                    i.putExtra("scoreboard", scoreboard);
                    i.putExtra("playerNames", getPlayerNamesArray());
                    startActivityForResult(i, REQ_CODE_SCOREBOARD);
                }
                restartGame(false);
                break;
        }
    }

    @Override
    public void onPlayerDroppedPiece(Card droppedPiece) {
        /**
         * tableIndex is local for this board (this board view is always
         * placed bottom and user is always placed bottom, so his/her
         * tableIndex is always zero)
         */
        playSound(OkeyApplication.SOUND_PIECE_DROP_1);
        // An empty stock after the human's discard ends the round unscored and deals the next one.
        if (gameData.getStock().isEmpty()) {
            showInformationToastMessage(getString(R.string.pieces_exhausted_message));// shows the pieces exhausted message, then restarts the game
            restartGame(false);
            return;
        }
        // The bot chain starts at seat 1, which is offered the human's discard.
        sendPlayForBotsMessageToHandler(droppedPiece, 1);
    }

    final void sendPlayForBotsMessageToHandler(Card droppedPiece, int tableIndex) {
        Message msg = new Message();
        msg.what = MSG_PLAY_FOR_BOTS;
        Bundle bundle = new Bundle();
        // The card travels inside a Bundle, so Card must be Serializable.
        bundle.putSerializable("droppedPiece", droppedPiece);
        bundle.putInt("tableIndex", tableIndex);
        msg.setData(bundle);
        // The preference delay spaces bot moves so each shows before the next is made.
        handler.sendMessageDelayed(msg, getOkeyPreferences().getBotPlayDelay());
    }

    final Card playForBot(Card droppedPiece, int tableIndex) throws GameFinishedException, PieceException {
        getOkeyView().displayTurnIndicator(tableIndex);
        // With no discard on offer, the bot draws the stock's first piece; an empty stock raises
        // PieceException so the caller restarts the round.
        if (droppedPiece == null) {
            if (gameData.getStock().isEmpty())
                throw new PieceException();
            else {
                Dealer.drawFromStock(gameData, tableIndex, gameData.getStock().get(0));
                getOkeyView().displayPickNewAnimation(tableIndex);
            }
        } else {
            // The chooser decides whether the offered discard is worth taking; if not, the bot
            // draws from the stock under the same empty check.
            if (bot.takesDiscard(gameData, droppedPiece, tableIndex))// ok,must pick
            {
                Dealer.drawFromDiscard(gameData, tableIndex, droppedPiece);
            } else {// no, must DO NOT pick
                if (gameData.getStock().isEmpty())
                    throw new PieceException();
                else {
                    Dealer.drawFromStock(gameData, tableIndex, gameData.getStock().get(0));
                    getOkeyView().displayPickNewAnimation(tableIndex);
                }
            }
        }
        // The bot always holds one extra piece at this point, and it chooses and discards one to
        // get back to a full hand.
        droppedPiece = bot.chooseDiscard(gameData, tableIndex);
        Dealer.discardCard(gameData, tableIndex, droppedPiece);
        playSound(OkeyApplication.SOUND_PIECE_DROP_2);
        // no more piece left on stock, pieces must be exhausted
        if (gameData.getStock().isEmpty())
            throw new PieceException();
        // The returned discard becomes the offer to the next seat; any GameFinishedException from
        // the calls above goes to handleMessage.
        return droppedPiece;
    }

    final void handleGameFinished(int tableIndex, Card droppedPiece,
                                  List<List<Card>> series) {
        BoardSearch bs = new BoardSearch();
        // The hand type comes from the last piece, the finishing series and the indicator, and
        // calculatePoints turns it into the unit each loser pays.
        int handType = bs.evaluate(droppedPiece, series,
                gameData.getIndicator());
        int scoreUnit = calculatePoints(handType);
        updatePlayerScores(tableIndex, scoreUnit);
        Move move = new Move();
        move.setPiece(droppedPiece);
        move.setSeries(series);
        move.setPieceCount(tableIndex);
        move.setPlayerIndex(scoreUnit);
        // The record goes to CCEOFGame, and its return reaches onActivityResult under
        // REQ_CODE_END_OF_GAME.
        Intent intent = new Intent(this, CCEOFGame.class);
        GameRecord eofData = new GameRecord();
        eofData.setWinner(tableIndex);
        eofData.setLastPiece(droppedPiece);
        // One entry per seat in table order. The winner's entry is its finishing series. Each
        // other hand is grouped by BoardSearch into series, with its free pieces added as the last list.
        List<List<List<Card>>> history = new ArrayList<List<List<Card>>>();
        for (int i = 0; i < 4; i++) {
            if (i == tableIndex) {
                history.add(series);
                continue;
            }
            bs = new BoardSearch();
            Board board = bs.findBestBoard(gameData.getPlayerSeries().get(i),
                    gameData.getIndicator());
            List<List<Card>> plan = board.getSeries();
            List<Card> freePieces = board.getFreePieces();
            plan.add(freePieces);
            history.add(plan);
        }
        eofData.setHistory(history);
        eofData.setPlayers(playerList.getPlayers());
        intent.putExtra("endOfGameData", eofData);
        startActivityForResult(intent, REQ_CODE_END_OF_GAME);
        // The ad is shown over the end-of-game screen only when its load has finished.
        showIntersntinal();
    }

    private void startInterstitialAd() {
        // Initializes the ads library and starts loading one interstitial with the app's
        // configured ids.
        MobileAds.initialize(this, com.badlogic.gdx.utils.AdIds.appId);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(com.badlogic.gdx.utils.AdIds.interstitialUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showIntersntinal() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Hand types map to units as 1 -> 2, 2 or 3 -> 4, 4 -> 8, and anything else -> 2. With
     * isColorDoublePointsEnabled() set and gosterge.getSuit() equal to 1 or 2, the unit doubles, e.g. type 4 gives 16.
     */
    private int calculatePoints(int handType) {
        int scoreUnit = 2;
        switch (handType) {
            case 1:
                scoreUnit = 2;
                break;
            case 2:
            case 3:
                scoreUnit = 4;
                break;
            case 4:
                scoreUnit = 8;
                break;
        }
        if (getOkeyPreferences().isColorDoublePointsEnabled()) {
            Card gosterge = gameData.getIndicator();
            if (gosterge.getSuit() == 2
                    || gosterge.getSuit() == 1)
                scoreUnit <<= 1;
        }
        return scoreUnit;
    }

    @Override
    public void onPlayerPickedNewPiece(Card piece) {
        playSound(OkeyApplication.SOUND_PIECE_PICK);
    }

    @Override
    public void onPlayerPickedDroppedPiece(Card piece) {
        playSound(OkeyApplication.SOUND_PIECE_PICK);
    }

    @Override
    public void onPlayerFinishedGame(Card droppedPiece,
                                     List<List<Card>> series) {
        // The human always sits at table index 0.
        handleGameFinished(0, droppedPiece, series);
    }

    @Override
    public void onOkeyViewReady() {
        // The layout is computed before the view receives the game data it draws.
        reinitializeDimentions();
        getOkeyView().initializeGameData(0, playerList, gameData);
        // A restored game goes on from the saved turn. gameData.getTurn() above 0 is a bot seat, so the
        // bot chain resumes. The gosterge is not credited again.
        if (gameStateRestored) {
            if (gameData.getTurn() > 0)
                sendPlayForBotsMessageToHandler(null, gameData.getTurn());
            // Clearing the flag sends any later ready call down the new-round path.
            gameStateRestored = false;
        } else {
            processGosterge();
        }
    }

    /**
     * Deals the next round; when newGame is true, first creates a new game.
     *
     * @param newGame
     */
    final void restartGame(boolean newGame) {
        // Bot moves still queued, or kept from a pause, belong to the round being replaced.
        handler.removeMessages(MSG_PLAY_FOR_BOTS);
        pausedBotMove = null;
        if (newGame) {
            // A new game resets turn to 0, so nextTurn below gives seat 1 the opening. Example: 0
            // becomes 1, and a null-piece message for seat 1 is posted.
            turn = 0;
            createGame();
        }
        reinitializeDimentions();
        turn = nextTurn(turn);
        gameData = Dealer.deal(turn);
        getOkeyView().initializeGameData(0, playerList, gameData);
        processGosterge();
        // When the turn lands on 0 nothing is posted; the round waits for the human's discard.
        if (turn > 0)
            sendPlayForBotsMessageToHandler(null, turn);
    }

    private void reinitializeDimentions() {
        BoardMetrics dim = getOkeyView().dim;
        int w = dim.longSide;
        int h = dim.shortSide;
        // Zero sides mean the view has not been measured yet, so the display size is used instead.
        if (w == 0 || h == 0) {
            Display display =
                    ((WindowManager) getSystemService(WINDOW_SERVICE))
                            .getDefaultDisplay();
            w = display.getWidth();  // deprecated
            h = display.getHeight();  // deprecated
        }
        //reinitialize dimensions
        dim.layout(w, h, getResources().getDisplayMetrics(),
                getOkeyPreferences().getScreenHeightToPieceHeightRatio());
    }

    final MainGameController getOkeyView() {
        // The view is looked up again on each call rather than held in a field.
        return (MainGameController) findViewById(R.id.okey_view);
    }

    public int nextTurn(int turn) {
        turn++;
        // Seats wrap after 3, so 3 becomes 0.
        if (turn > 3)
            turn = 0;
        return turn;
    }

    private void updatePlayerScores(int tableIndex, int scoreUnit) {
        // Scoreboard and Player scores are changed together so both stay in step. Example: winner
        // 2, unit 4, and seats 0, 1 and 3 each lose 4.
        scoreboard.subtractFromOthers(tableIndex, scoreUnit);
        for (int i = 0; i < 4; i++) {
            if (tableIndex != i) {
                Player player = playerList.getPlayers().get(i);
                player.setScore(player.getScore() - scoreUnit);
            }
        }
    }

    /**
     * loops over player scores and check if one ore more players have score
     * less than or equal to zero, if yes, returns true, else returns false.
     */
    private boolean playerScoreIsLessThanOrEqualsToZero() {
        boolean scoreLessThanOrEquals2Zero = false;
        for (int i = 0; i < 4; i++) {
            // The check reads the scoreboard, not the Player objects.
            if (scoreboard.getScore(i) <= 0) {
                scoreLessThanOrEquals2Zero = true;
                break;
            }
        }
        return scoreLessThanOrEquals2Zero;
    }

    /**
     * @return player names
     */
    private String[] getPlayerNamesArray() {
        // one name for each player, in order of tableIndex
        String[] playerNames = new String[4];
        for (int i = 0; i < 4; i++) {
            playerNames[i] = playerList.getPlayers().get(i).getPlayerName();
        }
        return playerNames;
    }

    private void processGosterge() {
        // When the preference is off, no seat is credited for the indicator.
        if (!getOkeyPreferences().isGostergeEnabled())
            return;
        Card gosterge = gameData.getIndicator();
        for (int i = 0; i < 4; i++) {
            Player player = playerList.getPlayers().get(i);
            List<Card> playerPlan = gameData.getPlayerSeries().get(i);
            // contains compares with equals; the first seat in table order holding a match makes
            // every other seat pay 1, and the break stops any later seat from being credited too.
            if (playerPlan.contains(gosterge)) {
                updatePlayerScores(i, 1);
                showInformationToastMessage(getString(R.string.gosterge_gosterildi, player.getPlayerName()));
                break;
            }
        }
    }

    public void showInformationToastMessage(String msg) {
        // Uses this activity as the screen the toast is inflated over.
        showInformationToastMessage(this, msg);
    }

    /**
     * Shows msg in the game's toast layout over the given table screen.
     */
    static void showInformationToastMessage(Activity activity, String msg) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated against the toast root view of the given activity's screen.
        View layout = inflater.inflate(R.layout.showmessage_activity,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(2, 2, 2);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public boolean onOptionsItemSelected(int item) {
        switch (item) {
            case 1:
                // par seri
                handler.sendEmptyMessage(MSG_SORT_BY_SERIES);
                break;
            case 2:
                // çift (pairs)
                handler.sendEmptyMessage(MSG_SORT_BY_PAIRS);
                break;
        }
        // Always returns false, whichever code arrives.
        return false;
    }

    private String getFileName() {
        // A fixed name in the app's private files directory, so at most one saved game exists at a
        // time.
        return getFilesDir().getAbsolutePath()
                + "/okeyv2.state";
    }

    private OkeyPreferences getOkeyPreferences() {
        // Assumes the application object is an OkeyApplication; the preferences come from there.
        return ((OkeyApplication) getApplication()).getOkeyPreferences();
    }

    private void playSound(int soundId) {
        ((OkeyApplication) getApplication()).playSound(soundId);
    }

    public static void designPlayerScores(String score01, String score02, String score03, String score04) {
        // Labels number the seats 1 to 4 for table indices 0 to 3; any exception while finding or
        // setting the buttons is ignored.
        try {
            Button b1 = (Button) activityDesing.findViewById(R.id.okeyscore1);
            b1.setText("1:" + score01);
            Button b2 = (Button) activityDesing.findViewById(R.id.okeyscore2);
            b2.setText("2:" + score02);
            Button b3 = (Button) activityDesing.findViewById(R.id.okeyscore3);
            b3.setText("3:" + score03);
            Button b4 = (Button) activityDesing.findViewById(R.id.okeyscore4);
            b4.setText("4:" + score04);
        } catch (Exception e) {
        }
    }
}
