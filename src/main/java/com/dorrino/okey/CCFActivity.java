/*
 * Shows the finished-game screen: a title picked from the winner index in the intent extras, the
 * final hand in the board view, and a button that simply closes the screen.
 */
package com.dorrino.okey;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.cocos2d.rummy.Hand;
import org.cocos2d.ui.CCBDView;

public class CCFActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitygamefinished);

        Bundle extras = getIntent().getExtras();

        Hand boardModel =   (Hand) getExtra(extras, "boardModel");
        String winnerName =         (String) getExtra(extras, "winnerName");
        // winnerIndex must be present: getExtra returns null for a missing key, and unboxing that
        // null to int throws NullPointerException.
        int winningPlayer =     (Integer) getExtra(extras, "winnerIndex");

        TextView title   = (TextView) findViewById(R.id.gamefinished_title);

        // A negative index means no winner, so the pieces-exhausted text is shown; index 0 gets
        // the human-wins text and any other index the AI text with winnerName.
        if (winningPlayer < 0)
            title.setText(getString(R.string.pieces_exhausted_message));
        else
        if (winningPlayer == 0)
            title.setText(getString(R.string.human_player_wins_message));
        else
            title.setText(getString(R.string.ai_wins_message, winnerName));


        CCBDView boardView = (CCBDView) findViewById(R.id.boardView);


        // boardModel is null when the "boardModel" extra is absent, and the view is given that
        // null.
        if (boardModel == null)
            boardView.setBoardModel(null);

        else
            boardView.setBoardModel(boardModel);
    }

public void backToGameButtonClicked(View view)
{
	finish();
}

private Object getExtra(Bundle extras, String name)
{
	return extras.containsKey(name) ? extras.get(name) : null;
}

}
