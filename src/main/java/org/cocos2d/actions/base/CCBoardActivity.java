package org.cocos2d.actions.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrino.okey.R;

import org.cocos2d.rummy.Scores;

/**
 * Scoreboard screen. The extras "scoreboard" (the scores) and "playerNames" (one name per seat)
 * give one row per seat, from the highest score down. Back returns to the caller.
 */
public class CCBoardActivity extends Activity
{
    private static final int[] NAME_IDS = { R.id.firstPlayerName, R.id.secondPlayerName,
            R.id.thirdPlayerName, R.id.forthPlayerName };
    private static final int[] SCORE_IDS = { R.id.firstPlayerScore, R.id.secondPlayerScore,
            R.id.thirdPlayerScore, R.id.forthPlayerScore };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityscoreboard);

        Scores scores = (Scores) getIntent().getSerializableExtra("scoreboard");
        String[] playerNames = getIntent().getStringArrayExtra("playerNames");

        int[] ranked = scores.rankedPlayers();
        for (int row = 0; row < 4; row++)
        {
            int seat = ranked[row];
            ((TextView) findViewById(NAME_IDS[row])).setText(playerNames[seat]);
            ((TextView) findViewById(SCORE_IDS[row])).setText(String.valueOf(scores.getScore(seat)));
        }
    }
}
