/*
 * Opens the finished-game activity under Robolectric with the extras a caller would pass, then
 * checks the title text and the board view it fills. One case gives a winner seat, a one-group
 * hand and a name; the other gives only winner index -1, which selects the exhausted-stock message
 * and leaves the board view with no model.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.cocos2d.rummy.Hand;
import org.cocos2d.rummy.Piece;
import org.cocos2d.ui.CCBDView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCFActivityTest {

    /**
     * setup() runs create, start and resume, so the views are filled before any test reads them.
     */
    private CCFActivity open(Intent intent) {
        return Robolectric.buildActivity(CCFActivity.class, intent).setup().get();
    }

    /** An AI win, as MainGameControllerUI.startGameFinishedActivity passes it. */
    @Test
    public void showsTheWinnerAndTheWinningGroups() {
        Hand hand = new Hand();
        hand.addGroup(Arrays.asList(new Piece(3, Piece.RED), new Piece(4, Piece.RED), new Piece(5, Piece.RED)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCFActivity.class)
                .putExtra("winnerIndex", 2).putExtra("boardModel", hand).putExtra("winnerName", "Oyuncu 2");

        CCFActivity activity = open(intent);

        TextView title = activity.findViewById(R.id.gamefinished_title);
        assertEquals(activity.getString(R.string.ai_wins_message, "Oyuncu 2"), title.getText().toString());
        CCBDView board = activity.findViewById(R.id.boardView);
        // The hand's only group holds the three red tiles 3, 4 and 5, so a first group of size 3
        // shows the passed hand reached the board view.
        assertEquals(3, board.getBoardModel().getGroups().get(0).size());
    }

    /** An empty stock: the caller passes only winnerIndex -1. */
    @Test
    public void showsPiecesExhaustedWithoutBoard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCFActivity.class)
                .putExtra("winnerIndex", -1);

        CCFActivity activity = open(intent);

        TextView title = activity.findViewById(R.id.gamefinished_title);
        assertEquals(activity.getString(R.string.pieces_exhausted_message), title.getText().toString());
        assertNull(((CCBDView) activity.findViewById(R.id.boardView)).getBoardModel());
    }
}
