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

import com.badlogic.gdx.utils.AdIds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCBoardActivity;
import org.cocos2d.okey.Board;
import org.cocos2d.okey.Player;
import org.cocos2d.okey.Card;
import org.cocos2d.okey.GameRecord;
import org.cocos2d.okey.PlayerList;
import org.cocos2d.okey.BoardSearch;
import org.cocos2d.okey.OkeyPreferences;
import org.cocos2d.okey.GameProperties;
import org.cocos2d.okey.DiscardChooser;
import org.cocos2d.rummy.Scores;
import org.cocos2d.graphics.BoardPaints;
import org.cocos2d.graphics.OkeyViewListener;
import org.cocos2d.network.Message2;
import org.cocos2d.messages.ConnectNotificationMessage;
import org.cocos2d.messages.DropMessage;
import org.cocos2d.messages.PickDroppedMessage;
import org.cocos2d.messages.PickDroppedNotification;
import org.cocos2d.messages.PickNewMessage;
import org.cocos2d.messages.GameClosedMessage;
import org.cocos2d.messages.GameFinishedMessage;
import org.cocos2d.messages.DropNotification;
import org.cocos2d.messages.LeaveMessage;
import org.cocos2d.messages.LeaveNotification;
import org.cocos2d.messages.MessageType;
import org.cocos2d.messages.GameFinishedNotification;
import org.cocos2d.messages.PickNewNotification;
import org.cocos2d.messages.RestartGameMessage;
import org.cocos2d.messages.StartGameMessage;

public class CCMOkey extends CCBaseActivity implements OkeyViewListener {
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
    private OkeyPreferences preferences = null;

    /**
     * Game properties of a pair okey game.
     */
    private GameProperties gameProperties;

    /**
     * Shows the history of each okey round and the progressing game score.
     */
    private Scores scoreboard = null;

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

        BoardPaints.loadResources(this);

        // leave fullscreen mode
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initialize okey preferences and register for change events
        initializeOkeyPreferences();

        Intent intent = getIntent();

        gameProperties = (GameProperties) intent.getSerializableExtra("game_properties");
        getOkeyApplication().setMultiplayerGameData((org.cocos2d.okey.GameData) intent.getSerializableExtra("game_data"));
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
                // only the host deals, for the whole table
                if (isServer()) {
                    restartGameIfNecessary(false);
                }
            }
        });

        final Button okeyseridiz = (Button) findViewById(R.id.okeyseridiz);
        okeyseridiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOkeyView().sortTilesOnBoardBySeries();
            }
        });

        final Button okeyciftdiz = (Button) findViewById(R.id.okeyciftdiz);
        okeyciftdiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOkeyView().sortTilesOnBoardByPairs();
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
        DiscardChooser dropChooser = new DiscardChooser();
        org.cocos2d.okey.GameData okeyData = getOkeyApplication().getMultiplayerGameData();
        try {
            Card card = dropChooser.chooseDiscard(okeyData, mySeat);
            org.cocos2d.okey.Dealer.discardCard(okeyData, mySeat, card);
            onPlayerDroppedPiece(card);
        } catch (org.cocos2d.okey.GameFinishedException e) {
            this.onPlayerFinishedGame(e.getPiece(), e.getSeries());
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
    private PlayerList createGame(Map<Integer, String> names, int seat, GameProperties gameProps) {
        // initialize players
        int initialScore = preferences.getServerInitialScore();
        if (gameProps != null) {
            initialScore = gameProps.getInitialScore();
        }

        PlayerList game = new PlayerList();
        List<Player> players = new LinkedList<>();
        Player player = new Player();
        player.setPlayerName(preferences.getPlayer0Name());
        player.setScore(initialScore);
        if (names.containsKey(0)) {
            player.setPlayerName(names.get(0));
            player.setBot(0);
        }
        players.add(player);

        player = new Player();
        player.setPlayerName(preferences.getPlayer1Name());
        player.setScore(initialScore);
        if (names.containsKey(1)) {
            player.setPlayerName(names.get(1));
            player.setBot(0);
        }
        players.add(player);

        player = new Player();
        player.setPlayerName(preferences.getPlayer2Name());
        player.setScore(initialScore);
        if (names.containsKey(2)) {
            player.setPlayerName(names.get(2));
            player.setBot(0);
        }
        players.add(player);

        player = new Player();
        player.setPlayerName(preferences.getPlayer3Name());
        player.setScore(initialScore);
        if (names.containsKey(3)) {
            player.setPlayerName(names.get(3));
            player.setBot(0);
        }
        players.add(player);

        game.setPlayers(players);

        // initialize scoreboard
        scoreboard = new Scores(initialScore);

        return game;
    }

    @Override
    public void messageReceived(Message2 message) {
        super.messageReceived(message);

        switch (message.getType()) {
            case MessageType.START_GAME:
                handleStartGameMessage((StartGameMessage) message);
                break;

            case MessageType.CONNECT_NOTIFICATION:
                handleConnectNotification((ConnectNotificationMessage) message);
                break;

            case MessageType.DROP:
                handleDropPieceMessage((DropMessage) message);
                break;

            case MessageType.DROP_NOTIFICATION:
                handleDropPieceNotificationMessage((DropNotification) message);
                break;

            case MessageType.PICK_NEW:
                handlePickNewMessage((PickNewMessage) message);
                break;

            case MessageType.PICK_NEW_NOTIFICATION:
                handlePickNewNotificationMessage((PickNewNotification) message);
                break;

            case MessageType.PICK_DROPPED:
                handlePickDroppedMessage((PickDroppedMessage) message);
                break;

            case MessageType.PICK_DROPPED_NOTIFICATION:
                handlePickDropNotificationMessage((PickDroppedNotification) message);
                break;

            case MessageType.LEAVE:
                handleLeaveMessage((LeaveMessage) message);
                break;

            case MessageType.LEAVE_NOTIFICATION:
                handleLeaveNotificationMessage((LeaveNotification) message);
                break;

            case MessageType.GAME_FINISHED:
                handleGameFinishedMessage((GameFinishedMessage) message);
                break;

            case MessageType.GAME_FINISHED_NOTIFICATION:
                handleGameFinishedNotification((GameFinishedNotification) message);
                break;

            case MessageType.RESTART_GAME:
                handleRestartGameMessage((RestartGameMessage) message);
                break;

            case MessageType.GAME_CLOSED:
                handleGameClosedMessage((GameClosedMessage) message);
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

    private void handleConnectNotification(final ConnectNotificationMessage message) {
        // add the player who has connected
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int seat = message.getSeat();
                String player = message.getPlayer();
                CCMOkey.this.makeToast(getApplicationContext(),
                        getString(R.string.join_game_message, player));

                List<Player> players = CCMOkey.this.game().getPlayers();
                if (players != null) {
                    Player newPlayer = new Player();
                    newPlayer.setPlayerName(player);
                    players.set(seat, newPlayer);
                    CCMOkey.this.getOkeyView().postInvalidate();
                }
            }
        });
    }

    private void handleGameFinishedNotification(GameFinishedNotification message) {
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

    private void handleGameFinishedMessage(GameFinishedMessage message) {
        if (isServer()) {
            // calculate the player's scores for the finished game round
            updatePlayerScoresAfterGameFinished(message.getWinnerIndex(),
                    message.getFinishingPiece(), message.getSeries());

            // send the game finished notification
            sendMessageToClients(
                    GameFinishedNotification.create(source(),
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

    private void handleLeaveNotificationMessage(LeaveNotification message) {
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

    private void handleGameClosedMessage(GameClosedMessage message) {
        showInformationToastMessage(this.getString(R.string.game_closed));
        this.finish();
    }

    private void handleLeaveMessage(LeaveMessage message) {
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
                    LeaveNotification.create(source(),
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
        org.cocos2d.okey.GameData okeyData = gameData();

        // if the leaving player has the turn then play on his behalf
        if (okeyData.getTurn() == seat) {
            // if the player has not picked a piece yet then ...
            if (okeyData.getPlayerSeries().get(seat).size() == 14) {
                // it is okay to simply draw a piece from the top of the
                // stock pile
                Card card = okeyData.getStock().get(0);
                org.cocos2d.okey.Dealer.drawFromStock(okeyData, seat, card);
                sendMessageToClients(PickNewNotification.create(source(), seat, card));
            }

            // play for the leaving player
            List<Card> playerSeries = okeyData.getPlayerSeries().get(seat);
            if (playerSeries.size() == 15) {
                // OKEY: simply discard the leftmost piece
                Card toBeDiscardedCard = playerSeries.get(0);
                // discard the selected piece
                org.cocos2d.okey.Dealer.discardCard(okeyData, seat, toBeDiscardedCard);
                // display the turn
                displayTurnIndicator(seat);
                // send the discard piece message
                sendMessageToClients(DropNotification.create(
                        source(), seat, toBeDiscardedCard));
                try {
                    playForBots(seat, toBeDiscardedCard);
                } catch (org.cocos2d.okey.GameFinishedException e) {
                    this.handleGameFinishedException(e);
                }
            }
        }

    }

    /**
     * Turns the leaving player into a bot and resets its name.
     */
    private void updateLeavingPlayer(int seat) {
        Player player = game().getPlayers().get(seat);
        player.setBot(1);
        // reset the player's name
        switch (seat) {
            case 0:
                player.setPlayerName(preferences.getPlayer0Name());
                break;
            case 1:
                player.setPlayerName(preferences.getPlayer1Name());
                break;
            case 2:
                player.setPlayerName(preferences.getPlayer2Name());
                break;
            case 3:
                player.setPlayerName(preferences.getPlayer3Name());
                break;
        }
    }

    private void handlePickNewNotificationMessage(PickNewNotification message) {
        if (!isServer()) {
            // simply update the game data
            org.cocos2d.okey.Dealer.drawFromStock(gameData(), message.getPlayerIndex(),
                    message.getPiece());
        } else {
            // ignore the pick new notification when acting as server
        }
    }

    private void handlePickNewMessage(PickNewMessage message) {
        if (isServer()) {
            // only the player having the turn may draw from the stock
            if (!isTurnOfSender(message.getSourceAddress(), message.getPlayerIndex())
                    || !gameData().getStock().contains(message.getPiece())) {
                return;
            }
            // update the game data ...
            org.cocos2d.okey.Dealer.drawFromStock(gameData(), message.getPlayerIndex(),
                    message.getPiece());

            // ... and send the message to the other clients
            sendMessageToClients(
                    PickNewNotification.create(source(),
                            message.getPlayerIndex(), message.getPiece()),
                    message.getSourceAddress());
        } else {
            // ignore the pick new message when acting as client
        }
    }

    private void handlePickDropNotificationMessage(PickDroppedNotification message) {
        if (!isServer()) {
            // simply update the game data
            org.cocos2d.okey.Dealer.drawFromDiscard(gameData(), message.getPlayerIndex(),
                    message.getPiece());
        } else {
            // ignore the pick dropped notification when acting as server
        }
    }

    private void handlePickDroppedMessage(PickDroppedMessage message) {
        if (isServer()) {
            // only the player having the turn may pick the dropped piece
            if (!isTurnOfSender(message.getSourceAddress(), message.getPlayerIndex())) {
                return;
            }
            // update the game data ...
            org.cocos2d.okey.Dealer.drawFromDiscard(gameData(), message.getPlayerIndex(),
                    message.getPiece());

            // ... and send the message to the other clients
            sendMessageToClients(
                    PickDroppedNotification.create(source(),
                            message.getPlayerIndex(), message.getPiece()),
                    message.getSourceAddress());
        } else {
            // ignore the pick dropped message when acting as client
        }
    }

    private void handleRestartGameMessage(final RestartGameMessage message) {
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
                    if (isAutoPilotMode && mySeat == gameData().getTurn()) {
                        List<Card> mySeries = gameData().getPlayerSeries().get(mySeat);
                        if (mySeries.size() == 15) {
                            autoPilotDropPiece();
                        } else {
                            int prevSeatNo = mySeat - 1;
                            if (prevSeatNo < 0) {
                                prevSeatNo = 3;
                            }
                            try {
                                playAsBotInAutoPilotMode(org.cocos2d.graphics.BoardUtil.topPieceInColumn(gameData(), prevSeatNo),
                                        gameData(), mySeat);
                            } catch (org.cocos2d.okey.GameFinishedException e) {
                                onPlayerFinishedGame(e.getPiece(), e.getSeries());
                            }
                        }
                    }
                }
            });
        }
    }

    private void handleStartGameMessage(StartGameMessage message) {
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
                int nextSeat = (lastPlayerTableIndex + 1);
                if (nextSeat > 3) {
                    nextSeat = 0;
                }
                getOkeyView().displayTurnIndicator(nextSeat);
                // play a sound when it is my turn
                if (nextSeat == mySeat) {
                    getOkeyApplication().playSound(OkeyApplication.SOUND_TURN_NOTIF);
                }
            }
        });
    }

    @Override
    public void onPlayerDroppedPiece(Card card) {
        displayTurnIndicator(mySeat);
        if (isServer()) {
            sendMessageToClients(DropNotification.create(source(), mySeat,
                    card));
            // finally, if there are no more pieces available in the stock we
            // have to claim that the game has been finished as a draw
            // game
            if (gameData().getStock().size() == 0) {
                restartGameIfNecessary(true);
            } else {
                try {
                    playForBots(mySeat, card);
                    getOkeyView().invalidate();
                } catch (org.cocos2d.okey.GameFinishedException e) {
                    this.handleGameFinishedException(e);
                }
            }
        } else {
            sendMessageToServer(DropMessage.create(source(), mySeat, card));
        }
    }

    /**
     * Looks ahead for consecutive bot turns and applies them. Returns the last
     * discarded piece, or null if the round was restarted.
     */
    private Card playForBots(int index, Card card) throws org.cocos2d.okey.GameFinishedException {
        org.cocos2d.okey.GameData okeyData = getOkeyApplication().getMultiplayerGameData();
        Card discardedCard = card;
        for (int i = 0; i < 4; i++) {
            // calculate the index of the turn
            // there are 4 seats in total (left, top, right, bottom)
            index++;
            if (index > 3) {
                index = 0;
            }

            if (this.game().getPlayers().get(index).isBot()) {
                discardedCard = playAsBot(discardedCard, okeyData, index);
            } else {
                return discardedCard;
            }
            if (okeyData.getStock().isEmpty()) {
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
    private Card playAsBot(Card discardedCard, org.cocos2d.okey.GameData okeyData, int index)
            throws org.cocos2d.okey.GameFinishedException {
        DiscardChooser dropChooser = new DiscardChooser();

        // draw a piece
        List<Card> series = okeyData.getPlayerSeries().get(index);
        // if the player has not picked a piece yet then ...
        if (series.size() == 14) {
            // ... decide if we want a piece from the drop next
            if (dropChooser.takesDiscard(okeyData, discardedCard, index)) {
                // pick the discarded piece
                org.cocos2d.okey.Dealer.drawFromDiscard(okeyData, index, discardedCard);
                sendMessageToClients(PickDroppedNotification.create(source(),
                        index, discardedCard));
            } else {
                // take a new card from the stock (always first)
                Card currentCard = okeyData.getStock().get(0);
                org.cocos2d.okey.Dealer.drawFromStock(okeyData, index, currentCard);
                sendMessageToClients(PickNewNotification.create(source(), index,
                        currentCard));
            }
        }
        // let the AI drop a piece
        Card toBeDiscardedCard = dropChooser.chooseDiscard(okeyData, index);
        // discard the selected piece
        org.cocos2d.okey.Dealer.discardCard(okeyData, index, toBeDiscardedCard);
        // send the discard piece message for all clients to perform the
        // computer's move locally
        sendMessageToClients(DropNotification.create(source(), index,
                toBeDiscardedCard));
        displayTurnIndicator(index);

        return toBeDiscardedCard;
    }

    final Card playAsBotInAutoPilotMode(Card discardedCard, org.cocos2d.okey.GameData okeyData, int index)
            throws org.cocos2d.okey.GameFinishedException {
        synchronized (this) {
            if (mySeat != gameData().getTurn()) {
                // not my turn
                return null;
            }
            DiscardChooser dropChooser = new DiscardChooser();

            // draw a piece
            List<Card> series = okeyData.getPlayerSeries().get(index);
            // if the player has not picked a piece yet then ...
            if (series.size() == 14) {
                // ... decide if we want a piece from the drop next
                if (dropChooser.takesDiscard(okeyData, discardedCard, index)) {
                    // pick the discarded piece
                    org.cocos2d.okey.Dealer.drawFromDiscard(okeyData, index, discardedCard);
                    if (isServer()) {
                        sendMessageToClients(PickDroppedNotification.create(source(),
                                index, discardedCard));
                    } else {
                        sendMessageToServer(PickDroppedMessage.create(source(), index,
                                discardedCard));
                    }
                } else if (okeyData.getStock().size() != 0) {
                    // the stock may already be empty, so only draw when a
                    // piece is left
                    // take a new card from the stock (always first)
                    Card currentCard = okeyData.getStock().get(0);
                    org.cocos2d.okey.Dealer.drawFromStock(okeyData, index, currentCard);
                    if (isServer()) {
                        sendMessageToClients(PickNewNotification.create(source(), index,
                                currentCard));
                    } else {
                        sendMessageToServer(PickNewMessage.create(source(), index,
                                currentCard));
                    }
                }
            }
            // let the AI drop a piece
            Card toBeDiscardedCard = dropChooser.chooseDiscard(okeyData, index);
            // discard the selected piece
            org.cocos2d.okey.Dealer.discardCard(okeyData, index, toBeDiscardedCard);
            // send the discard piece message for all clients to
            // perform the computer's move locally
            if (isServer()) {
                sendMessageToClients(DropNotification.create(source(), index,
                        toBeDiscardedCard));
            } else {
                sendMessageToServer(DropMessage.create(source(), index,
                        toBeDiscardedCard));
            }
            displayTurnIndicator(index);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMOkey.this.getOkeyView().doInitializeGameData(gameData(),
                            new BoardSearch().findBestBoard(gameData().getPlayerSeries()
                                    .get(mySeat), gameData().getIndicator()));

                }

            });


            return toBeDiscardedCard;
        }
    }

    @Override
    public void onPlayerPickedNewPiece(Card card) {
        if (isServer()) {
            sendMessageToClients(PickNewNotification.create(source(), mySeat,
                    card));
        } else {
            sendMessageToServer(PickNewMessage.create(source(), mySeat, card));
        }
    }

    @Override
    public void onPlayerPickedDroppedPiece(Card card) {
        if (isServer()) {
            sendMessageToClients(PickDroppedNotification.create(source(),
                    mySeat, card));
        } else {
            sendMessageToServer(PickDroppedMessage.create(source(), mySeat, card));
        }
    }

    @Override
    public void onPlayerFinishedGame(Card finishingCard,
                                     List<List<Card>> finalSeries) {
        // calculate the player's scores for the finished game round
        updatePlayerScoresAfterGameFinished(mySeat, finishingCard, finalSeries);
        // display the end of round activity
        displayEndOfGameActivity(finishingCard, finalSeries, mySeat);

        // send the game finished message or if acting as a server the
        // game finished notification
        if (isServer()) {
            sendMessageToClients(GameFinishedNotification.create(source(),
                    mySeat, finishingCard, finalSeries));
        } else {
            sendMessageToServer(GameFinishedMessage.create(source(), mySeat,
                    finishingCard, finalSeries));
        }
    }

    /*
     * Displays the end of game activity with the series of every player.
     */
    private void displayEndOfGameActivity(Card lastPiece,
                                          List<List<Card>> finalSeries, int winnerIndex) {
        GameRecord endOfRoundData = new GameRecord();

        endOfRoundData.setLastPiece(lastPiece);
        endOfRoundData.markMultiplayer();

        endOfRoundData.setWinner(winnerIndex);

        endOfRoundData.setPlayers(game().getPlayers());
        // collect the best board of each player
        List<List<List<Card>>> history = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            BoardSearch boardSearch = new BoardSearch();
            Board best = boardSearch.findBestBoard(gameData().getPlayerSeries().get(i), gameData().getIndicator());
            List<List<Card>> series = best.getSeries();
            series.add(best.getFreePieces());
            history.add(series);
        }
        // the winner's series are the ones it finished with
        history.set(winnerIndex, finalSeries);
        endOfRoundData.setHistory(history);

        Intent intent = new Intent(this, CCEOFGame.class);
        intent.putExtra("endOfGameData", endOfRoundData);
        startActivityForResult(intent, REQ_CODE_END_OF_GAME);
        showInterstitial();
    }

    private void startInterstitialAd() {
        MobileAds.initialize(this, AdIds.appId);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdIds.interstitialUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_END_OF_GAME:
                PlayerList game = game();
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
                        if (data.getBooleanExtra(CCEOFGame.GAME_RESTARTED_STRING, true)) {
                            getOkeyView().initializeGameData(mySeat, game, gameData());
                            processGosterge();
                            if (isAutoPilotMode && mySeat == gameData().getTurn()) {
                                List<Card> mySeries = gameData().getPlayerSeries().get(mySeat);
                                if (mySeries.size() == 15) {
                                    autoPilotDropPiece();
                                } else {
                                    int prevSeatNo = mySeat - 1;
                                    if (prevSeatNo < 0) {
                                        prevSeatNo = 3;
                                    }
                                    try {
                                        playAsBotInAutoPilotMode(org.cocos2d.graphics.BoardUtil.topPieceInColumn(gameData(), prevSeatNo),
                                                gameData(), mySeat);
                                    } catch (org.cocos2d.okey.GameFinishedException e) {
                                        onPlayerFinishedGame(e.getPiece(), e.getSeries());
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

        final org.cocos2d.okey.GameData newData = org.cocos2d.okey.Dealer.deal(turn);

        // servers sends data to clients to reset the game
        RestartGameMessage restart = RestartGameMessage.create(newData);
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

        Card discardedCard = null;
        try {
            discardedCard = playForBots(lastTurn, discardedCard);
        } catch (org.cocos2d.okey.GameFinishedException e) {
            handleGameFinishedException(e);
            return;
        }
        if (isAutoPilotMode && mySeat == this.gameData().getTurn()) {
            try {
                Card droppedCard = playAsBotInAutoPilotMode(discardedCard, gameData(), mySeat);
                playForBots(mySeat, droppedCard);
            } catch (org.cocos2d.okey.GameFinishedException e) {
                this.handleGameFinishedException(e);
            } catch (Exception e) {
            }
        }

    }

    private void handleGameFinishedException(org.cocos2d.okey.GameFinishedException e) {
        updatePlayerScoresAfterGameFinished(e.getWinner(), e.getPiece(),
                e.getSeries());
        sendMessageToClients(GameFinishedNotification.create(source(),
                e.getWinner(), e.getPiece(), e.getSeries()));
        displayEndOfGameActivity(e.getPiece(), e.getSeries(), e.getWinner());
    }

    private void handleDropPieceMessage(DropMessage message) {
        if (isServer()) {
            // only the player having the turn may drop a piece of its own
            if (!isTurnOfSender(message.getSourceAddress(), message.getPlayerIndex())
                    || !gameData().getPlayerSeries().get(message.getPlayerIndex())
                    .contains(message.getPiece())) {
                return;
            }
            // update the game data ...
            org.cocos2d.okey.Dealer.discardCard(gameData(), message.getPlayerIndex(), message.getPiece());
            displayTurnIndicator(message.getPlayerIndex());
            // send the message to the other clients
            sendMessageToClients(
                    DropNotification.create(source(),
                            message.getPlayerIndex(), message.getPiece()),
                    message.getSourceAddress());

            // finally, if there are no more pieces available in the stock we
            // have to claim that the game has been finished as a draw
            // game
            if (gameData().getStock().size() == 0) {
                restartGameIfNecessary(true);
            } else {
                Card card = null;
                try {
                    card = playForBots(message.getPlayerIndex(),
                            message.getPiece());
                } catch (org.cocos2d.okey.GameFinishedException e) {
                    handleGameFinishedException(e);
                }
                if (isAutoPilotMode && mySeat == gameData().getTurn()) {
                    try {
                        Card droppedCard = playAsBotInAutoPilotMode(card, gameData(), mySeat);
                        // restart if the stock is exhausted
                        if (gameData().getStock().size() == 0) {
                            restartGameIfNecessary(true);
                        } else {
                            try {
                                playForBots(mySeat, droppedCard);
                            } catch (org.cocos2d.okey.GameFinishedException e) {
                                this.onPlayerFinishedGame(e.getPiece(),
                                        e.getSeries());
                            }
                        }
                    } catch (org.cocos2d.okey.GameFinishedException e) {
                        this.onPlayerFinishedGame(e.getPiece(),
                                e.getSeries());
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
                && playerIndex < 4 && gameData().getTurn() == playerIndex;
    }

    private void handleDropPieceNotificationMessage(DropNotification message) {
        if (!isServer()) {
            // update game data
            org.cocos2d.okey.Dealer.discardCard(gameData(), message.getPlayerIndex(), message.getPiece());
            displayTurnIndicator(message.getPlayerIndex());
            if (isAutoPilotMode && mySeat == (message.getPlayerIndex() + 1) % 4) {
                try {
                    playAsBotInAutoPilotMode(message.getPiece(), gameData(), mySeat);
                } catch (org.cocos2d.okey.GameFinishedException e) {
                    onPlayerFinishedGame(e.getPiece(), e.getSeries());
                }

            }
        } else {
            // ignore the drop notification when acting as server
        }
    }

    @Override
    public void onOkeyViewReady() {
        org.cocos2d.okey.GameData okeyData = gameData();
        PlayerList game = game();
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
        preferences = new OkeyPreferences();
        preferences.loadPreferences(this);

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
                            sendMessageToClients(new GameClosedMessage());
                            CCMOkey.this.finish();
                        } else {
                            // notify the other players that we are leaving
                            // by sending a leave message
                            sendMessageToServer(LeaveMessage.create(source(),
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
        Intent intent = new Intent(this, CCBoardActivity.class);
        List<Player> players = this.game().getPlayers();
        intent.putExtra("scoreboard", scoreboard);
        intent.putExtra("playerNames", new String[]{players.get(0).getPlayerName(),
                players.get(1).getPlayerName(), players.get(2).getPlayerName(),
                players.get(3).getPlayerName()});
        startActivity(intent);
    }

    /**
     * Updates the player scores in the scoreboard.
     *
     * @param finishedPlayer seat of the player who finished the round
     * @param finishingPiece the piece the round was finished with
     * @param finalSeries    the finishing player's series
     */
    private void updatePlayerScoresAfterGameFinished(int finishedPlayer,
                                                     Card finishingPiece, List<List<Card>> finalSeries) {
        // calculate the points from how the game has finished
        new BoardSearch();
        int type = BoardSearch.evaluate(finishingPiece, finalSeries, gameData().getIndicator());
        int points = calculatePoints(type);

        updatePlayerScores(finishedPlayer, points);
    }

    final void processGosterge() {
        if (gameProperties.isGosterge()) {
            org.cocos2d.okey.GameData okeyData = gameData();
            Card gostergeKarti = okeyData.getIndicator();
            for (int i = 0; i < 4; i++) {
                Player currentPlayer = game().getPlayers().get(i);
                List<Card> series = okeyData.getPlayerSeries().get(i);

                if (series.contains(gostergeKarti)) {
                    updatePlayerScores(i, 1);
                    showInformationToastMessage(
                            this.getString(R.string.gosterge_gosterildi, currentPlayer.getPlayerName()));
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
        if (gameProperties.isColored()) {
            int suit = gameData().getIndicator().getSuit();
            if (suit == 1 || suit == 2) {
                points <<= 1;
            }
        }
        return points;
    }

    private void updatePlayerScores(int finishedPlayer, int points) {
        if (gameProperties.isPair()) {
            scoreboard.subtractFromOpponents(finishedPlayer, points);
        } else {
            scoreboard.subtractFromOthers(finishedPlayer, points);
        }

        // subtract the points from the player tableIndexes
        int thePartner = (finishedPlayer + 2) % 4;
        for (int i = 0; i < 4; i++) {
            if (finishedPlayer != i) {
                if (gameProperties.isPair() && thePartner == i) {
                    continue;
                }

                Player currentPlayer = game().getPlayers().get(i);
                currentPlayer.setScore(currentPlayer.getScore() - points);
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
            // a device that never sat down has no seat to hand over
            if (seat == null) {
                return;
            }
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
                    LeaveNotification.create(address, friendlyName,
                            seat), address);
        } else {
            showInformationToastMessage(this.getString(R.string.bt_connection_lost));

            this.finish();
        }
    }

    private boolean isPlayerScoreZero(PlayerList game) {
        boolean playerScoreZero = false;
        List<Player> players = game.getPlayers();
        for (Player player : players) {
            if (player.getScore() <= 0) {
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
