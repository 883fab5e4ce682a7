/*
 * Shows the end-of-round screen for the GameRecord passed under "endOfGameData". It sets a title
 * chosen from the winner seat, fills all four seats' boards and names (the winner's board also
 * gets the last piece) and later scrolls toward the winner's name. While open it stays registered
 * with the network service and replays drop and pick messages into the shared game data through
 * Dealer. On a client it also records a restart sent by the server. Leaving by the button or the
 * Back key returns RESULT_OK with a boolean telling the caller whether that restart arrived, and
 * in autopilot mode the button presses itself after one to four seconds.
 */
package com.dorrino.okey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

import org.cocos2d.okey.GameRecord;
import org.cocos2d.graphics.BoardView;
import org.cocos2d.graphics.BoardMetrics;
import org.cocos2d.graphics.BoardPaints;
import org.cocos2d.network.Message2;
import org.cocos2d.network.NetworkService;
import org.cocos2d.messages.DropMessage;
import org.cocos2d.messages.PickDroppedNotification;
import org.cocos2d.messages.DropNotification;
import org.cocos2d.messages.PickNewNotification;
import org.cocos2d.messages.RestartGameMessage;
import org.cocos2d.messages.MessageType;
import org.cocos2d.okey.Dealer;

public class CCEOFGame extends CCBaseActivity
{
    /**
     * Key of the boolean extra that returnToGame puts in the result intent; the caller reads it to
     * learn whether a restart message was applied while this screen was open.
     */
    public static final String GAME_RESTARTED_STRING = "Game_Restarted";

    /**
     * Set only by handleRestartGameMessage on a client, and read only when the result intent is
     * built.
     */
    private boolean gameRestarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cleared on each creation, so a recreated screen starts as if no restart had been
        // received.
        gameRestarted = false;
        setContentView(R.layout.activityendofgame);
        BoardPaints.loadResources(this);

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a GameRecord under this key; a null Bundle makes this
        // line throw NullPointerException.
        final GameRecord gameRecord = (GameRecord) extras.get("endOfGameData");

        // getWinner() is used as a list index here, so it must name an existing player or this
        // line throws before anything is shown.
        String winnerName = gameRecord.getPlayers().get(gameRecord.getWinner()).getPlayerName();

        // The human-wins title shows only off a Bluetooth table with seat 0 as the winner. Any other
        // winner, or a Bluetooth table, shows the AI message with the winner's name.
        if (gameRecord.isMultiplayer() || gameRecord.getWinner() != 0)
        {
            getTextView(R.id.endofgame_title).setText(getString(R.string.ai_wins_message, winnerName));
        }
        else
        {
           getTextView(R.id.endofgame_title).setText(getString(R.string.human_player_wins_message));
        }

        BoardView playerBoard0 = (BoardView) findViewById(R.id.boardview_player0);
        BoardView playerBoard1 = (BoardView) findViewById(R.id.boardview_player1);
        BoardView playerBoard2 = (BoardView) findViewById(R.id.boardview_player2);
        BoardView playerBoard3 = (BoardView) findViewById(R.id.boardview_player3);

        // One BoardMetrics, laid out from the full display size and the stored screen-height to
        // piece-height ratio, is passed to all four boards below.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        BoardMetrics metrics = new BoardMetrics();
        metrics.layout(screenWidth, screenHeight, getResources().getDisplayMetrics(), getOkeyApplication().getOkeyPreferences().getScreenHeightToPieceHeightRatio());

        // Declared final so the delayed Runnable below can use it.
        final ScrollView scrollView = (ScrollView)findViewById(R.id.end_of_game_scroll_view);
        // Exactly one board receives getLastPiece(): the one at the index from getWinner(). A
        // value outside 0 to 3 matches no case, so no board is filled.
        switch (gameRecord.getWinner())
        {
            case 0:
                playerBoard0.setBoard(gameRecord.getHistory().get(0), gameRecord.getLastPiece(), metrics);
                playerBoard1.setBoard(gameRecord.getHistory().get(1), null, metrics);
                playerBoard2.setBoard(gameRecord.getHistory().get(2), null, metrics);
                playerBoard3.setBoard(gameRecord.getHistory().get(3), null, metrics);
                break;

            case 1:
                playerBoard0.setBoard(gameRecord.getHistory().get(0), null, metrics);
                playerBoard1.setBoard(gameRecord.getHistory().get(1), gameRecord.getLastPiece(), metrics);
                playerBoard2.setBoard(gameRecord.getHistory().get(2), null, metrics);
                playerBoard3.setBoard(gameRecord.getHistory().get(3), null, metrics);
                break;

            case 2:
                playerBoard0.setBoard(gameRecord.getHistory().get(0), null, metrics);
                playerBoard1.setBoard(gameRecord.getHistory().get(1), null, metrics);
                playerBoard2.setBoard(gameRecord.getHistory().get(2), gameRecord.getLastPiece(), metrics);
                playerBoard3.setBoard(gameRecord.getHistory().get(3), null, metrics);
                break;

            case 3:
                playerBoard0.setBoard(gameRecord.getHistory().get(0), null, metrics);
                playerBoard1.setBoard(gameRecord.getHistory().get(1), null, metrics);
                playerBoard2.setBoard(gameRecord.getHistory().get(2), null, metrics);
                playerBoard3.setBoard(gameRecord.getHistory().get(3), gameRecord.getLastPiece(), metrics);
                break;
        }

        // getPlayers() and getHistory() must each hold at least four entries, one per seat.
        getTextView(R.id.boardview_player0_name).setText(gameRecord.getPlayers().get(0).getPlayerName());
        getTextView(R.id.boardview_player1_name).setText(gameRecord.getPlayers().get(1).getPlayerName());
        getTextView(R.id.boardview_player2_name).setText(gameRecord.getPlayers().get(2).getPlayerName());
        getTextView(R.id.boardview_player3_name).setText(gameRecord.getPlayers().get(3).getPlayerName());

        // Postponed by 500 ms rather than run at once: before layout has run, the name view
        // reports zero height and no real screen position.
        scrollView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int[] location = new int[2];
                // A winner outside 0 to 3 falls back to seat 0's name view.
                View winnerNameView = getWinnerPlayerNameView(gameRecord.getWinner());
                winnerNameView.getLocationOnScreen(location);

                int y = location[1];
                // Padding of 30 dp converted to pixels and rounded: at density 2.0 it is (int)60.5
                // = 60, so a name at screen y 900 that is 40 px tall gives y = 900 - 60 - 40 =
                // 800.
                y -= (int)(30 * getResources().getDisplayMetrics().density + 0.5f); // Add padding
                y -= winnerNameView.getHeight();
                // A result of zero or less leaves the scroll position unchanged.
                if (y > 0)
                    scrollView.smoothScrollTo(0, y);
            }
        }, 500);

        // Registration is skipped when the application holds no network service.
        NetworkService networkService = getOkeyApplication().getNetworkService();
        if (networkService != null)
            networkService.registerNetworkListener(this);

        // nextInt(3000) yields 0 to 2999, so the click fires 1000 to 3999 ms after creation.
        if (CCMOkey.isAutoPilotMode)
        {
            final Button button = (Button) findViewById(R.id.returnToGameButton);
            button.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    button.performClick();
                }

            }, new Random().nextInt(3000) + 1000);
        }
    }

    /**
     * Maps a seat index to its name label for the scroll target; seats 0 to 3 map directly and any
     * other value gets seat 0's label.
     */
    final View getWinnerPlayerNameView(int winner)
    {
        switch (winner)
        {
            case 0:
                return getTextView(R.id.boardview_player0_name);

            case 1:
                return getTextView(R.id.boardview_player1_name);

            case 2:
                return getTextView(R.id.boardview_player2_name);

            case 3:
                return getTextView(R.id.boardview_player3_name);

            default:
                return getTextView(R.id.boardview_player0_name);
        }
    }

    /**
     * Ends the screen the same way as the Back key, so both report the same result.
     */
    public void onReturnToGameButtonClicked(View view)
    {
        returnToGame();
    }

    private void returnToGame()
    {
        // RESULT_OK is returned in every case; whether a restart came is carried only by the
        // GAME_RESTARTED_STRING extra.
        Intent data = new Intent();
        data.putExtra(GAME_RESTARTED_STRING, gameRestarted);
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back is consumed by returning true after returnToGame, so the default Back handling does
    	// not also run; other keys go to the base class.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		returnToGame();
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void messageReceived(Message2 msg)
    {
        // The base class sees every message first; types not listed below are left to it alone.
        super.messageReceived(msg);
        switch (msg.getType())
        {
            case MessageType.RESTART_GAME:
                handleRestartGameMessage((RestartGameMessage) msg);
                break;

            case MessageType.DROP:
                handleDropMessage((DropMessage) msg);
                break;

            case MessageType.DROP_NOTIFICATION:
                handleDropPieceNotificationMessage((DropNotification) msg);
                break;

            case MessageType.PICK_NEW_NOTIFICATION:
                handlePickNewNotificationMessage((PickNewNotification) msg);
                break;

            case MessageType.PICK_DROPPED_NOTIFICATION:
                handlePickDropNotificationMessage((PickDroppedNotification) msg);
                break;
        }
    }

    private void handleDropMessage(DropMessage msg)
    {
        // Applies another seat's discard to the application's game data, so that data keeps
        // tracking the table while this screen is open.
        Dealer.discardCard(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    private void handlePickNewNotificationMessage(PickNewNotification msg)
    {
        Dealer.drawFromStock(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    private void handlePickDropNotificationMessage(PickDroppedNotification msg)
    {
        Dealer.drawFromDiscard(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    private void handleDropPieceNotificationMessage(DropNotification msg)
    {
        // Handled exactly as a DropMessage: both end in Dealer.discardCard with the message's seat
        // and piece.
        Dealer.discardCard(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    /**
     * A server ignores the message; a client replaces the application's multiplayer game data with
     * the message's copy and sets gameRestarted, which returnToGame then reports to the caller.
     */
    protected void handleRestartGameMessage(RestartGameMessage msg)
    {
        if (!isServer())
        {
            getOkeyApplication().setMultiplayerGameData(msg.getGameData());
            gameRestarted = true;
        }
    }
}
