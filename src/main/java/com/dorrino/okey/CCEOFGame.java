package com.dorrino.okey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import org.cocos2d.okey.d;
import org.cocos2d.okey.k;
import org.cocos2d.graphics.BoardView;
import org.cocos2d.graphics.c;
import org.cocos2d.graphics.e;
import org.cocos2d.network.p032b;
import org.cocos2d.network.p032z;
import org.cocos2d.messages.p132fd;
import org.cocos2d.messages.p132fh;
import org.cocos2d.messages.p132fm;
import org.cocos2d.messages.p132fza;
import org.cocos2d.messages.p132fzb;

/**
 * End-of-game screen. It shows all four boards and titles the winner. It returns to the caller
 * with a flag saying whether a restart arrived while the screen was open.
 */
public class CCEOFGame extends CCBaseActivity
{
    public static final String GAME_RESTARTED_STRING = "Game_Restarted";

    /**
     * Reported back by returnToGame. Cleared on each create and set only by a restart message
     * received while this screen is open.
     */
    private boolean gameRestarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        gameRestarted = false;
        setContentView(R.layout.activityendofgame);
        e.a(this);

        Bundle extras = getIntent().getExtras();
        // The extras must carry "endOfGameData". Without it the cast gives null and the next line
        // throws.
        final k ge = (k) extras.get("endOfGameData");

        String winnerName = ((d) ge.d().get(ge.a())).a();

        // The human-wins title shows only when ge.e() is false and ge.a() is 0. Any other index,
        // or ge.e() being true, shows the AI message with that player's name.
        if (ge.e() || ge.a() != 0)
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

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        c metrics = new c();
        metrics.a(screenWidth, screenHeight, getResources().getDisplayMetrics(), getOkeyApplication().getOkeyPreferences().j());

        final ScrollView scrollView = (ScrollView)findViewById(R.id.end_of_game_scroll_view);
        // Exactly one board receives ge.c(): the one at the index from ge.a(). A value outside 0
        // to 3 matches no case, so no board is filled.
        switch (ge.a())
        {
            case 0:
                playerBoard0.a((List) ge.b().get(0), ge.c(), metrics);
                playerBoard1.a((List) ge.b().get(1), null, metrics);
                playerBoard2.a((List) ge.b().get(2), null, metrics);
                playerBoard3.a((List) ge.b().get(3), null, metrics);
                break;

            case 1:
                playerBoard0.a((List) ge.b().get(0), null, metrics);
                playerBoard1.a((List) ge.b().get(1), ge.c(), metrics);
                playerBoard2.a((List) ge.b().get(2), null, metrics);
                playerBoard3.a((List) ge.b().get(3), null, metrics);
                break;

            case 2:
                playerBoard0.a((List) ge.b().get(0), null, metrics);
                playerBoard1.a((List) ge.b().get(1), null, metrics);
                playerBoard2.a((List) ge.b().get(2), ge.c(), metrics);
                playerBoard3.a((List) ge.b().get(3), null, metrics);
                break;

            case 3:
                playerBoard0.a((List) ge.b().get(0), null, metrics);
                playerBoard1.a((List) ge.b().get(1), null, metrics);
                playerBoard2.a((List) ge.b().get(2), null, metrics);
                playerBoard3.a((List) ge.b().get(3), ge.c(), metrics);
                break;
        }

        // ge.d() and ge.b() must each hold at least four entries, one per seat.
        getTextView(R.id.boardview_player0_name).setText(((d) ge.d().get(0)).a());
        getTextView(R.id.boardview_player1_name).setText(((d) ge.d().get(1)).a());
        getTextView(R.id.boardview_player2_name).setText(((d) ge.d().get(2)).a());
        getTextView(R.id.boardview_player3_name).setText(((d) ge.d().get(3)).a());

        // Runs 500 ms later so layout has finished and the name view has a screen position and
        // height.
        scrollView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int[] location = new int[2];
                View winnerNameView = getWinnerPlayerNameView(ge.a());
                winnerNameView.getLocationOnScreen(location);

                int y = location[1];
                // A 30 dp margin rounded to pixels. At density 2.0 this is 60 px, so a name at
                // y=400 with height 40 scrolls to 300.
                y -= (int)(30 * getResources().getDisplayMetrics().density + 0.5f); // Add padding
                y -= winnerNameView.getHeight();
                // A target at or above the top of the screen means the name is already visible, so
                // nothing scrolls.
                if (y > 0)
                    scrollView.smoothScrollTo(0, y);
            }
        }, 500);

        p032z networkService = getOkeyApplication().getNetworkService();
        if (networkService != null)
            networkService.registerNetworkListener(this);

        // In auto-pilot mode the return button presses itself after a random 1000 to 3999 ms.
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
     * Any index outside 0 to 3 falls back to player 0's name view.
     */
    final View getWinnerPlayerNameView(int roundNumber)
    {
        switch (roundNumber)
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

    public void onReturnToGameButtonClicked(View view)
    {
        returnToGame();
    }

    private void returnToGame()
    {
        Intent data = new Intent();
        data.putExtra(GAME_RESTARTED_STRING, gameRestarted);
        // The result code is always OK; callers read the restart flag from the extras.
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back takes the same return path, so the restart flag is still delivered.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		returnToGame();
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void messageReceived(p032b msg)
    {
        super.messageReceived(msg);
        switch (msg.getType())
        {
            // Message types not listed here are handled only by the base class.
            case 7:
                handleRestartGameMessage((p132fzb) msg);
                break;

            case 8:
                handleDropMessage((p132fd) msg);
                break;

            case 9:
                handleDropPieceNotificationMessage((p132fm) msg);
                break;

            case 11:
                handlePickNewNotificationMessage((p132fza) msg);
                break;

            case 13:
                handlePickDropNotificationMessage((p132fh) msg);
                break;
        }
    }

    private void handleDropMessage(p132fd msg)
    {
        // Type 8 and type 9 messages both end in this same call.
        org.cocos2d.b.e.a(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    private void handlePickNewNotificationMessage(p132fza msg)
    {
        org.cocos2d.b.e.b(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    private void handlePickDropNotificationMessage(p132fh msg)
    {
        org.cocos2d.b.e.c(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    private void handleDropPieceNotificationMessage(p132fm msg)
    {
        org.cocos2d.b.e.a(gameData(), msg.getPlayerIndex(), msg.getPiece());
    }

    protected void handleRestartGameMessage(p132fzb msg)
    {
        // Only a non-server instance adopts the incoming game data. On the server the flag stays
        // false.
        if (!isServer())
        {
            getOkeyApplication().setMultiplayerGameData(msg.getGameData());
            gameRestarted = true;
        }
    }
}
