package com.dorrino.okey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.utils.a;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.okey.b;
import org.cocos2d.okey.d;
import org.cocos2d.okey.f;
import org.cocos2d.okey.k;
import org.cocos2d.okey.l;
import org.cocos2d.okey.m;
import org.cocos2d.okey.n;
import org.cocos2d.okey.o;
import org.cocos2d.okey.r;
import org.cocos2d.rummy.i;
import org.cocos2d.graphics.e;
import org.cocos2d.graphics.h;
import org.cocos2d.network.p032b;
import org.cocos2d.messages.p132fb;
import org.cocos2d.messages.p132fd;
import org.cocos2d.messages.p132fg;
import org.cocos2d.messages.p132fh;
import org.cocos2d.messages.p132fj;
import org.cocos2d.messages.p132fk;
import org.cocos2d.messages.p132fl;
import org.cocos2d.messages.p132fm;
import org.cocos2d.messages.p132fv;
import org.cocos2d.messages.p132fx;
import org.cocos2d.messages.p132fy;
import org.cocos2d.messages.p132fza;
import org.cocos2d.messages.p132fzb;
import org.cocos2d.messages.p132fzc;

public class CCMOkey extends CCBaseActivity implements h {
    public static boolean isAutoPilotMode = false;

    /**
     * Request code for displaying the end of game activity.
     */
    private static final int REQ_CODE_END_OF_GAME = 3;

    /**
     * The okey preferences that user can change at any time in the okey
     * settings activity. This class is kept in the okey activity because it may
     * need to display some values of the preferences and save new values
     * obtained from the user.
     */
    private n preferences = null;

    /**
     * Game properties of a pair okey game.
     */
    private o gameProperties;

    /**
     * Shows the history of each okey round and the progressing game score.
     */
    private i scoreboard = null;

    /**
     * My seat on the table.
     */
    int mySeat;

    /**
     * Table index of the player whose turn it is.
     */
    private int turn = 0;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activitymultiplayerokey);
        startInterstitialAd();

        e.a(this);

        // leave fullscreen mode
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initialize okey preferences and register for change events
        initializeOkeyPreferences();

        Intent intent = getIntent();

        gameProperties = (o) intent.getSerializableExtra("game_properties");
        getOkeyApplication().setMultiplayerGameData((org.cocos2d.b.h) intent.getSerializableExtra("game_data"));
        mySeat = intent.getIntExtra("my_seat", 0);
        getOkeyApplication().setMultiplayerGame(
                this.createGame((Map<Integer, String>) intent.getSerializableExtra("players"), mySeat, gameProperties));

        getOkeyView().setOkeyViewListener(this);

        if (isServer()) {
            processGosterge();
        }
        getOkeyApplication().getNetworkService().registerNetworkListener(this);
        // do not unregister listeners when paused
        unregisterBtListenerOnPause = false;

        if (isAutoPilotMode && getOkeyApplication().getNetworkService().isServer()) {
            autoPilotDropPiece();
        }

        // add button listeners
        final Button okeynewgame = (Button) findViewById(R.id.okeynewgame);
        okeynewgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final Button okeyseridiz = (Button) findViewById(R.id.okeyseridiz);
        okeyseridiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final Button okeyciftdiz = (Button) findViewById(R.id.okeyciftdiz);
        okeyciftdiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets the AI choose a piece and drops it on my behalf.
     */
    final void autoPilotDropPiece() {
        r dropChooser = new r();
        org.cocos2d.b.h okeyData = getOkeyApplication().getMultiplayerGameData();
        try {
            f card = dropChooser.a(okeyData, mySeat);
            org.cocos2d.b.e.a(okeyData, mySeat, card);
            onPlayerDroppedPiece(card);
        } catch (org.cocos2d.b.i e) {
            this.onPlayerFinishedGame(e.b(), e.a());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Creates the player list. Seats found in the given map are taken by the
     * connected players, the other seats keep the names from the preferences.
     */
    private l createGame(Map<Integer, String> names, int seat, o gameProps) {
        // initialize players
        int initialScore = preferences.r();
        if (gameProps != null) {
            initialScore = preferences.r();
        }

        l game = new l();
        List<d> players = new LinkedList<>();
        d player = new d();
        player.a(preferences.f());
        player.b(initialScore);
        if (names.containsKey(0)) {
            player.a(names.get(0));
            player.a(0);
        }
        players.add(player);

        player = new d();
        player.a(preferences.g());
        player.b(initialScore);
        if (names.containsKey(1)) {
            player.a(names.get(1));
            player.a(0);
        }
        players.add(player);

        player = new d();
        player.a(preferences.h());
        player.b(initialScore);
        if (names.containsKey(2)) {
            player.a(names.get(2));
            player.a(0);
        }
        players.add(player);

        player = new d();
        player.a(preferences.i());
        player.b(initialScore);
        if (names.containsKey(3)) {
            player.a(names.get(3));
            player.a(0);
        }
        players.add(player);

        game.a(players);

        // initialize scoreboard
        scoreboard = new i(initialScore);

        return game;
    }

    @Override
    public void messageReceived(p032b message) {
        super.messageReceived(message);

        switch (message.getType()) {
            case 6:
                handleStartGameMessage((p132fzc) message);
                break;

            case 3:
                handleConnectNotification((p132fb) message);
                break;

            case 8:
                handleDropPieceMessage((p132fd) message);
                break;

            case 9:
                handleDropPieceNotificationMessage((p132fm) message);
                break;

            case 10:
                handlePickNewMessage((p132fj) message);
                break;

            case 11:
                handlePickNewNotificationMessage((p132fza) message);
                break;

            case 12:
                handlePickDroppedMessage((p132fg) message);
                break;

            case 13:
                handlePickDropNotificationMessage((p132fh) message);
                break;

            case 14:
                handleLeaveMessage((p132fv) message);
                break;

            case 15:
                handleLeaveNotificationMessage((p132fx) message);
                break;

            case 16:
                handleGameFinishedMessage((p132fl) message);
                break;

            case 17:
                handleGameFinishedNotification((p132fy) message);
                break;

            case 7:
                handleRestartGameMessage((p132fzb) message);
                break;

            case 18:
                handleGameClosedMessage((p132fk) message);
                break;

            default:
                break;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CCMOkey.this.getOkeyView().invalidate();
            }
        });
    }

    private void handleConnectNotification(final p132fb message) {
        // add the player who has connected
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int seat = message.getSeat();
                String player = message.getPlayer();
                CCMOkey.this.makeToast(getApplicationContext(),
                        getString(R.string.join_game_message, player));

                List<d> players = CCMOkey.this.game().a();
                if (players != null) {
                    d p = new d();
                    p.a(player);
                    players.add(seat, p);
                    CCMOkey.this.getOkeyView().postInvalidate();
                }
            }
        });
    }

    private void handleGameFinishedNotification(p132fy message) {
        if (!isServer()) {
            // calculate the player's scores for the finished game round
            updatePlayerScoresAfterGameFinished(message.getWinnerIndex(),
                    message.getFinishingPiece(), message.getSeries());

            // display the end of round activity
            displayEndOfGameActivity(message.getFinishingPiece(),
                    message.getSeries(), message.getWinnerIndex());
        } else {
            // ignore the game finished notification when acting as server
        }
    }

    private void handleGameFinishedMessage(p132fl message) {
        if (isServer()) {
            // calculate the player's scores for the finished game round
            updatePlayerScoresAfterGameFinished(message.getWinnerIndex(),
                    message.getFinishingPiece(), message.getSeries());

            // send the game finished notification
            sendMessageToClients(
                    p132fy.create(source(),
                            message.getWinnerIndex(),
                            message.getFinishingPiece(),
                            message.getSeries()),
                    message.getSourceAddress());

            // display the end of round activity
            displayEndOfGameActivity(message.getFinishingPiece(),
                    message.getSeries(), message.getWinnerIndex());
        } else {
            // ignore the game finished message when acting as client
        }
    }

    private void handleLeaveNotificationMessage(p132fx message) {
        if (!isServer()) {
            // display a toast with a message about another player's leaving
            String msg = this.getString(R.string.leave_game_message,
                    message.getFriendlyName());
            showInformationToastMessage(msg);

            // update the leaving player
            updateLeavingPlayer(message.getSeat());
        } else {
            // ignore the leave notification when acting as server
        }
    }

    private void handleGameClosedMessage(p132fk message) {
        showInformationToastMessage(this.getString(R.string.game_closed));
        this.finish();
    }

    private void handleLeaveMessage(p132fv message) {
        if (isServer()) {
            // display a toast with a message about another player's leaving
            String msg = this.getString(R.string.leave_game_message,
                    message.getFriendlyName());
            showInformationToastMessage(msg);

            // update the leaving player
            int seat = message.getSeat();
            updateLeavingPlayer(seat);

            // remove the leaving player from the clients
            getOkeyApplication().removeClient(seat);

            // play on behalf of the leaving player if necessary
            playForLeavingPlayerIfNecessary(seat);

            // notify the other clients
            sendMessageToClients(
                    p132fx.create(source(),
                            message.getFriendlyName(), seat),
                    message.getSourceAddress());
        } else {
            // ignore the leave message when acting as client
        }
    }

    /**
     * Plays on behalf of the leaving player if it has the turn.
     */
    private void playForLeavingPlayerIfNecessary(int seat) {
        org.cocos2d.b.h okeyData = gameData();

        // if the leaving player has the turn then play on his behalf
        if (okeyData.b() == seat) {
            // if the player has not picked a piece yet then ...
            if (((List) okeyData.c().get(seat)).size() == 14) {
                // it is okay to simply draw a piece from the top of the
                // stock pile
                f card = (f) okeyData.a().get(0);
                org.cocos2d.b.e.b(okeyData, seat, card);
                sendMessageToClients(p132fza.create(source(), seat, card));
            }

            // play for the leaving player
            List<f> playerSeries = (List) okeyData.c().get(seat);
            if (playerSeries.size() == 15) {
                // OKEY: simply discard the leftmost piece
                f toBeDiscardedCard = playerSeries.get(0);
                // discard the selected piece
                org.cocos2d.b.e.a(okeyData, seat, toBeDiscardedCard);
                // display the turn
                displayTurnIndicator(seat);
                // send the discard piece message
                sendMessageToClients(p132fm.create(
                        source(), seat, toBeDiscardedCard));
                try {
                    playForBots(seat, toBeDiscardedCard);
                } catch (org.cocos2d.b.i e) {
                    this.handleGameFinishedException(e);
                }
            }
        }

    }

    /**
     * Turns the leaving player into a bot and resets its name.
     */
    private void updateLeavingPlayer(int seat) {
        d player = (d) game().a().get(seat);
        player.a(1);
        // reset the player's name
        switch (seat) {
            case 0:
                player.a(preferences.f());
                break;
            case 1:
                player.a(preferences.g());
                break;
            case 2:
                player.a(preferences.h());
                break;
            case 3:
                player.a(preferences.i());
                break;
        }
    }

    private void handlePickNewNotificationMessage(p132fza message) {
        if (!isServer()) {
            // simply update the game data
            org.cocos2d.b.e.b(gameData(), message.getPlayerIndex(),
                    message.getPiece());
        } else {
            // ignore the pick new notification when acting as server
        }
    }

    private void handlePickNewMessage(p132fj message) {
        if (isServer()) {
            // only the player having the turn may draw from the stock
            if (!isTurnOfSender(message.getSourceAddress(), message.getPlayerIndex())
                    || !gameData().a().contains(message.getPiece())) {
                return;
            }
            // update the game data ...
            org.cocos2d.b.e.b(gameData(), message.getPlayerIndex(),
                    message.getPiece());

            // ... and send the message to the other clients
            sendMessageToClients(
                    p132fza.create(source(),
                            message.getPlayerIndex(), message.getPiece()),
                    message.getSourceAddress());
        } else {
            // ignore the pick new message when acting as client
        }
    }

    private void handlePickDropNotificationMessage(p132fh message) {
        if (!isServer()) {
            // simply update the game data
            org.cocos2d.b.e.c(gameData(), message.getPlayerIndex(),
                    message.getPiece());
        } else {
            // ignore the pick dropped notification when acting as server
        }
    }

    private void handlePickDroppedMessage(p132fg message) {
        if (isServer()) {
            // only the player having the turn may pick the dropped piece
            if (!isTurnOfSender(message.getSourceAddress(), message.getPlayerIndex())) {
                return;
            }
            // update the game data ...
            org.cocos2d.b.e.c(gameData(), message.getPlayerIndex(),
                    message.getPiece());

            // ... and send the message to the other clients
            sendMessageToClients(
                    p132fh.create(source(),
                            message.getPlayerIndex(), message.getPiece()),
                    message.getSourceAddress());
        } else {
            // ignore the pick dropped message when acting as client
        }
    }

    private void handleRestartGameMessage(final p132fzb message) {
        // ignore the restart message when acting as server
        if (!isServer()) {
            // initialize the new game data
            getOkeyApplication().setMultiplayerGameData(message.getGameData());
            // trigger an update in the okey view on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message.isPiecesExhausted()) {
                        showInformationToastMessage(getString(R.string.pieces_exhausted_message));
                    }
                    getOkeyView().initializeGameData(mySeat, game(), gameData());
                    processGosterge();
                    if (isAutoPilotMode && mySeat == gameData().b()) {
                        List<f> series1 = (List) gameData().c().get(mySeat);
                        if (series1.size() == 15) {
                            autoPilotDropPiece();
                        } else {
                            int prevSeatNo = mySeat - 1;
                            if (prevSeatNo < 0) {
                                prevSeatNo = 3;
                            }
                            try {
                                playAsBotInAutoPilotMode(org.cocos2d.graphics.d.a(gameData(), prevSeatNo),
                                        gameData(), mySeat);
                            } catch (org.cocos2d.b.i e) {
                                onPlayerFinishedGame(e.b(), e.a());
                            }
                        }
                    }
                }
            });
        }
    }

    private void handleStartGameMessage(p132fzc message) {
        gameProperties = message.getGameProperties();
        getOkeyApplication().setMultiplayerGame(createGame(message.getPlayers(), mySeat, gameProperties));
        getOkeyApplication().setMultiplayerGameData(message.getGameData());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getOkeyView().initializeGameData(mySeat, game(), gameData());
                processGosterge();
                showInformationToastMessage("OYUN BASLAMISTIR");
            }
        });
    }

    /**
     * Displays the turn indicator for the player after the given table index.
     */
    public void displayTurnIndicator(final int lastPlayerTableIndex) {
        // go back to the view thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // display the round indicator
                int ni = (lastPlayerTableIndex + 1);
                if (ni > 3) {
                    ni = 0;
                }
                getOkeyView().displayTurnIndicator(ni);
                // play a sound when it is my turn
                if (ni == mySeat) {
                    getOkeyApplication().playSound(5);
                }
            }
        });
    }

    @Override
    public void onPlayerDroppedPiece(f card) {
        displayTurnIndicator(mySeat);
        if (isServer()) {
            sendMessageToClients(p132fm.create(source(), mySeat,
                    card));
            // finally, if there are no more pieces available in the stock we
            // have to claim that the game has been finished as a draw
            // game
            if (gameData().a().size() == 0) {
                restartGameIfNecessary(true);
            } else {
                try {
                    playForBots(mySeat, card);
                    getOkeyView().invalidate();
                } catch (org.cocos2d.b.i e) {
                    this.handleGameFinishedException(e);
                }
            }
        } else {
            sendMessageToServer(p132fd.create(source(), mySeat, card));
        }
    }

    /**
     * Looks ahead for consecutive bot turns and applies them. Returns the last
     * discarded piece, or null if the round was restarted.
     */
    private f playForBots(int index, f card) throws org.cocos2d.b.i {
        org.cocos2d.b.h okeyData = getOkeyApplication().getMultiplayerGameData();
        f discardedCard = card;
        for (int i = 0; i < 4; i++) {
            // calculate the index of the turn
            // there are 4 seats in total (left, top, right, bottom)
            index++;
            if (index > 3) {
                index = 0;
            }

            if (((d) this.game().a().get(index)).b()) {
                discardedCard = playAsBot(discardedCard, okeyData, index);
            } else {
                return discardedCard;
            }
            if (okeyData.a().isEmpty()) {
                restartGameIfNecessary(true);
                discardedCard = null;
                return discardedCard;
            }
        }
        return discardedCard;
    }

    /**
     * Plays one turn for the bot at the given index and notifies the clients.
     */
    private f playAsBot(f discardedCard, org.cocos2d.b.h okeyData, int index)
            throws org.cocos2d.b.i {
        r dropChooser = new r();

        // draw a piece
        List<f> series2 = (List) okeyData.c().get(index);
        // if the player has not picked a piece yet then ...
        if (series2.size() == 14) {
            // ... decide if we want a piece from the drop next
            if (dropChooser.a(okeyData, discardedCard, index)) {
                // pick the discarded piece
                org.cocos2d.b.e.c(okeyData, index, discardedCard);
                sendMessageToClients(p132fh.create(source(),
                        index, discardedCard));
            } else {
                // take a new card from the stock (always first)
                f currentCard = (f) okeyData.a().get(0);
                org.cocos2d.b.e.b(okeyData, index, currentCard);
                sendMessageToClients(p132fza.create(source(), index,
                        currentCard));
            }
        }
        // let the AI drop a piece
        f toBeDiscardedCard = dropChooser.a(okeyData, index);
        // discard the selected piece
        org.cocos2d.b.e.a(okeyData, index, toBeDiscardedCard);
        // send the discard piece message for all clients to perform the
        // computer's move locally
        sendMessageToClients(p132fm.create(source(), index,
                toBeDiscardedCard));
        displayTurnIndicator(index);

        return toBeDiscardedCard;
    }

    final f playAsBotInAutoPilotMode(f discardedCard, org.cocos2d.b.h okeyData, int index)
            throws org.cocos2d.b.i {
        synchronized (this) {
            if (mySeat != gameData().b()) {
                // not my turn
                return null;
            }
            r dropChooser = new r();

            // draw a piece
            List<f> series2 = (List) okeyData.c().get(index);
            // if the player has not picked a piece yet then ...
            if (series2.size() == 14) {
                // ... decide if we want a piece from the drop next
                if (dropChooser.a(okeyData, discardedCard, index)) {
                    // pick the discarded piece
                    org.cocos2d.b.e.c(okeyData, index, discardedCard);
                    if (isServer()) {
                        sendMessageToClients(p132fh.create(source(),
                                index, discardedCard));
                    } else {
                        sendMessageToServer(p132fg.create(source(), index,
                                discardedCard));
                    }
                } else if (okeyData.a().size() != 0) {
                    // the stock may already be empty, so only draw when a
                    // piece is left
                    // take a new card from the stock (always first)
                    f currentCard = (f) okeyData.a().get(0);
                    org.cocos2d.b.e.b(okeyData, index, currentCard);
                    if (isServer()) {
                        sendMessageToClients(p132fza.create(source(), index,
                                currentCard));
                    } else {
                        sendMessageToServer(p132fj.create(source(), index,
                                currentCard));
                    }
                }
            }
            // let the AI drop a piece
            f toBeDiscardedCard = dropChooser.a(okeyData, index);
            // discard the selected piece
            org.cocos2d.b.e.a(okeyData, index, toBeDiscardedCard);
            // send the discard piece message for all clients to
            // perform the computer's move locally
            if (isServer()) {
                sendMessageToClients(p132fm.create(source(), index,
                        toBeDiscardedCard));
            } else {
                sendMessageToServer(p132fd.create(source(), index,
                        toBeDiscardedCard));
            }
            displayTurnIndicator(index);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMOkey.this.getOkeyView().doInitializeGameData(gameData(),
                            new m().a((List) gameData().c()
                                    .get(mySeat), gameData().e()));

                }

            });


            return toBeDiscardedCard;
        }
    }

    @Override
    public void onPlayerPickedNewPiece(f card) {
        if (isServer()) {
            sendMessageToClients(p132fza.create(source(), mySeat,
                    card));
        } else {
            sendMessageToServer(p132fj.create(source(), mySeat, card));
        }
    }

    @Override
    public void onPlayerPickedDroppedPiece(f card) {
        if (isServer()) {
            sendMessageToClients(p132fh.create(source(),
                    mySeat, card));
        } else {
            sendMessageToServer(p132fg.create(source(), mySeat, card));
        }
    }

    @Override
    public void onPlayerFinishedGame(f finishingCard,
                                     List<List<f>> finalSeries) {
        // calculate the player's scores for the finished game round
        updatePlayerScoresAfterGameFinished(mySeat, finishingCard, finalSeries);
        // display the end of round activity
        displayEndOfGameActivity(finishingCard, finalSeries, mySeat);

        // send the game finished message or if acting as a server the
        // game finished notification
        if (isServer()) {
            sendMessageToClients(p132fy.create(source(),
                    mySeat, finishingCard, finalSeries));
        } else {
            sendMessageToServer(p132fl.create(source(), mySeat,
                    finishingCard, finalSeries));
        }
    }

    /*
     * Displays the end of game activity with the series of every player.
     */
    private void displayEndOfGameActivity(f lastPiece,
                                          List<List<f>> finalSeries, int winnerIndex) {
        k endOfRoundData = new k();

        endOfRoundData.a(lastPiece);
        endOfRoundData.f();

        endOfRoundData.a(winnerIndex);

        endOfRoundData.b(game().a());
        // collect the best board of each player
        List<List<List<f>>> history = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            m finderP = new m();
            b best = finderP.a((List) gameData().c().get(i), gameData().e());
            List<List<f>> series = best.b();
            series.add(best.c());
            history.add(series);
        }
        // the winner's series are the ones it finished with
        history.set(winnerIndex, finalSeries);
        endOfRoundData.a(history);

        Intent intent = new Intent(this, CCEOFGame.class);
        intent.putExtra("endOfGameData", endOfRoundData);
        startActivityForResult(intent, REQ_CODE_END_OF_GAME);
        showIntersntinal();
    }

    private void startInterstitialAd() {
        MobileAds.initialize(this, a.a);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(a.b);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showIntersntinal(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_END_OF_GAME:
                l game = game();
                if (this.isPlayerScoreZero(game)) {
                    // we are finished if there is a score zero!
                    displayScoreboardActivity();
                    this.finish();
                } else {
                    if (isServer()) {
                        // this is the server, therefore create a new game data
                        restartGameIfNecessary(false);
                        getOkeyView().initializeGameData(mySeat, game, gameData());
                    } else {
                        // this is a client, therefore reset the game data and
                        // wait for a message from the server
                        if (data.getBooleanExtra("Game_Restarted", true)) {
                            getOkeyView().initializeGameData(mySeat, game, gameData());
                            processGosterge();
                            if (isAutoPilotMode && mySeat == gameData().b()) {
                                List<f> series1 = (List) gameData().c().get(mySeat);
                                if (series1.size() == 15) {
                                    autoPilotDropPiece();
                                } else {
                                    int prevSeatNo = mySeat - 1;
                                    if (prevSeatNo < 0) {
                                        prevSeatNo = 3;
                                    }
                                    try {
                                        playAsBotInAutoPilotMode(org.cocos2d.graphics.d.a(gameData(), prevSeatNo),
                                                gameData(), mySeat);
                                    } catch (org.cocos2d.b.i e) {
                                        onPlayerFinishedGame(e.b(), e.a());
                                    }
                                }
                            }
                        } else {
                            getOkeyView().resetGameData();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Deals a new round, sends it to the clients and lets the bots play until
     * it is a human player's turn.
     */
    private void restartGameIfNecessary(final boolean piecesExhausted) {
        // pass the turn on to the next player
        int lastTurn = turn;
        turn++;
        if (turn > 3) {
            turn = 0;
        }

        final org.cocos2d.b.h newData = org.cocos2d.b.e.a(turn);

        // servers sends data to clients to reset the game
        p132fzb restart = p132fzb.create(newData);
        restart.setPiecesExhausted(piecesExhausted);
        sendMessageToClients(restart);
        getOkeyApplication().setMultiplayerGameData(newData);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (piecesExhausted) {
                    showInformationToastMessage(getString(R.string.pieces_exhausted_message));
                }
                getOkeyView().initializeGameData(mySeat, game(), newData);
                processGosterge();
            }
        });

        f discardedCard = null;
        try {
            discardedCard = playForBots(lastTurn, discardedCard);
        } catch (org.cocos2d.b.i e) {
            e.printStackTrace();
        }
        if (isAutoPilotMode && mySeat == this.gameData().b()) {
            try {
                f droppedCard = playAsBotInAutoPilotMode(discardedCard, gameData(), mySeat);
                playForBots(mySeat, droppedCard);
            } catch (org.cocos2d.b.i e) {
                this.handleGameFinishedException(e);
            } catch (Exception e) {
            }
        }

    }

    private void handleGameFinishedException(org.cocos2d.b.i e) {
        updatePlayerScoresAfterGameFinished(e.c(), e.b(),
                e.a());
        sendMessageToClients(p132fy.create(source(),
                e.c(), e.b(), e.a()));
        displayEndOfGameActivity(e.b(), e.a(), e.c());
    }

    private void handleDropPieceMessage(p132fd message) {
        if (isServer()) {
            // only the player having the turn may drop a piece of its own
            if (!isTurnOfSender(message.getSourceAddress(), message.getPlayerIndex())
                    || !((List) gameData().c().get(message.getPlayerIndex()))
                    .contains(message.getPiece())) {
                return;
            }
            // update the game data ...
            org.cocos2d.b.e.a(gameData(), message.getPlayerIndex(), message.getPiece());
            displayTurnIndicator(message.getPlayerIndex());
            // send the message to the other clients
            sendMessageToClients(
                    p132fm.create(source(),
                            message.getPlayerIndex(), message.getPiece()),
                    message.getSourceAddress());

            // finally, if there are no more pieces available in the stock we
            // have to claim that the game has been finished as a draw
            // game
            if (gameData().a().size() == 0) {
                restartGameIfNecessary(true);
            } else {
                f card = null;
                try {
                    card = playForBots(message.getPlayerIndex(),
                            message.getPiece());
                } catch (org.cocos2d.b.i e) {
                    handleGameFinishedException(e);
                }
                if (isAutoPilotMode && mySeat == gameData().b()) {
                    try {
                        f droppedCard = playAsBotInAutoPilotMode(card, gameData(), mySeat);
                        // restart if the stock is exhausted
                        if (gameData().a().size() == 0) {
                            restartGameIfNecessary(true);
                        } else {
                            try {
                                playForBots(mySeat, droppedCard);
                            } catch (org.cocos2d.b.i e) {
                                this.onPlayerFinishedGame(e.b(),
                                        e.a());
                            }
                        }
                    } catch (org.cocos2d.b.i e) {
                        this.onPlayerFinishedGame(e.b(),
                                e.a());
                    }

                }
            }
        } else {
            // ignore the drop message when acting as client
        }
    }

    /**
     * Checks that the given player index is the seat of the sending client and
     * that this seat has the turn.
     */
    private boolean isTurnOfSender(String address, int playerIndex) {
        Integer seat = getOkeyApplication().getSeat(address);
        return seat != null && seat == playerIndex && playerIndex >= 0
                && playerIndex < 4 && gameData().b() == playerIndex;
    }

    private void handleDropPieceNotificationMessage(p132fm message) {
        if (!isServer()) {
            // update game data
            org.cocos2d.b.e.a(gameData(), message.getPlayerIndex(), message.getPiece());
            displayTurnIndicator(message.getPlayerIndex());
            if (isAutoPilotMode && mySeat == (message.getPlayerIndex() + 1) % 4) {
                try {
                    playAsBotInAutoPilotMode(message.getPiece(), gameData(), mySeat);
                } catch (org.cocos2d.b.i e) {
                    onPlayerFinishedGame(e.b(), e.a());
                }

            }
        } else {
            // ignore the drop notification when acting as server
        }
    }

    @Override
    public void onOkeyViewReady() {
        org.cocos2d.b.h okeyData = gameData();
        l game = game();
        if (okeyData != null) {
            getOkeyView().initializeGameData(mySeat, game, okeyData);
        } else {
            getOkeyView().initializeGame(mySeat, game);
        }
    }

    /**
     * Loads okey preferences and registers them as listener.
     */
    private void initializeOkeyPreferences() {
        preferences = new n();
        preferences.a(this);

        // register for preferences' changes
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferences);

        // register the preferences with the board
        getOkeyView().setPreferences(preferences);
    }

    /*
     * ===========================================================
     * KEY HANDLERS
     * ===========================================================
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBackKey();

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles the back key by creating a dialog asking the user if he wants to
     * leave the game.
     *
     * @return always true, the key is consumed
     */
    private boolean handleBackKey() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.leave_game_dialog_title);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // go back to the menu
                        // this case the application must notify the
                        // other players that it is leaving
                        if (isServer()) {
                            sendMessageToClients(new p132fk());
                            CCMOkey.this.finish();
                        } else {
                            // notify the other players that we are leaving
                            // by sending a leave message
                            sendMessageToServer(p132fv.create(source(),
                                    getMyPlayerName(), mySeat));
                            CCMOkey.this.finish();
                        }
                    }
                });
        builder.show();
        return true;
    }

    /*
     * ===========================================================
     * SCOREBOARD
     * ===========================================================
     */

    /**
     * Displays the scoreboard that shows the points each player has acquired so
     * far.
     */
    private void displayScoreboardActivity() {
        Intent i = new Intent(this, CCBoardActivity.class);
        List<d> players = this.game().a();
        i.putExtra("scoreboard", scoreboard);
        i.putExtra("playerNames", new String[]{players.get(0).a(),
                players.get(1).a(), players.get(2).a(),
                players.get(3).a()});
        startActivity(i);
    }

    /**
     * Updates the player scores in the scoreboard.
     *
     * @param finishedPlayer seat of the player who finished the round
     * @param finishingPiece the piece the round was finished with
     * @param finalSeries    the finishing player's series
     */
    private void updatePlayerScoresAfterGameFinished(int finishedPlayer,
                                                     f finishingPiece, List<List<f>> finalSeries) {
        // calculate the points from how the game has finished
        new m();
        int type = m.a(finishingPiece, finalSeries, gameData().e());
        int points = calculatePoints(type);

        updatePlayerScores(finishedPlayer, points);
    }

    final void processGosterge() {
        if (gameProperties.b()) {
            org.cocos2d.b.h okeyData = gameData();
            f gostergeKarti = okeyData.e();
            for (int i = 0; i < 4; i++) {
                d currentPlayer = (d) game().a().get(i);
                List<f> series = (List) okeyData.c().get(i);

                if (series.contains(gostergeKarti)) {
                    updatePlayerScores(i, 1);
                    showInformationToastMessage(
                            this.getString(R.string.gosterge_gosterildi, currentPlayer.a()));
                    break;
                }
            }
        }

    }

    private int calculatePoints(int points) {
        if (points == 1) {
            points = 2;
        } else if (points == 3 || points == 2) {

            points = 4;
        } else if (points == 4) {
            points = 8;
        } else {
            points = 2;
        }
        if (gameProperties.c()) {
            int i = gameData().e().a();
            if (i == 1 || i == 2) {
                points <<= 1;
            }
        }
        return points;
    }

    private void updatePlayerScores(int finishedPlayer, int points) {
        if (gameProperties.a()) {
            scoreboard.b(finishedPlayer, points);
        } else {
            scoreboard.a(finishedPlayer, points);
        }

        // subtract the points from the player tableIndexes
        int thePartner = (finishedPlayer + 2) % 4;
        for (int i = 0; i < 4; i++) {
            if (finishedPlayer != i) {
                if (gameProperties.a() && thePartner == i) {
                    continue;
                }

                d currentPlayer = (d) game().a().get(i);
                currentPlayer.b(currentPlayer.c() - points);
            }
        }
    }

    @Override
    public void connectionLost(String address) {
        super.connectionLost(address);
        String friendlyName = getOkeyApplication().getPlayerName(address);
        Integer seat = getOkeyApplication().getSeat(address);

        // simulate that the player hit the back key and left the game ...
        if (getOkeyApplication().getNetworkService().isServer()) {
            // display a toast with a message about another player's leaving
            String msg = this.getString(R.string.bt_client_connection_lost,
                    friendlyName);
            showInformationToastMessage(msg);

            // update the leaving player
            updateLeavingPlayer(seat);

            // remove the leaving player from the clients
            getOkeyApplication().removeClient(seat);

            // play on behalf of the leaving player if necessary
            playForLeavingPlayerIfNecessary(seat);

            // notify the other clients
            sendMessageToClients(
                    p132fx.create(address, friendlyName,
                            seat), address);
        } else {
            showInformationToastMessage(this.getString(R.string.bt_connection_lost));

            this.finish();
        }
    }

    private boolean isPlayerScoreZero(l game) {
        boolean playerScoreZero = false;
        List<d> players = game.a();
        for (d player : players) {
            if (player.c() <= 0) {
                playerScoreZero = true;
                break;
            }
        }
        return playerScoreZero;
    }

    @Override
    public void showInformationToastMessage(String message){
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        // Inflate the Layout
        View layout = inflater.inflate(R.layout.showmessage_activity,
                (ViewGroup) this.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);

        //Create and Show the Toast Message
        text.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(10, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
