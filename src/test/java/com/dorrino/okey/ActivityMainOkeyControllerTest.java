package com.dorrino.okey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainOkeyControllerTest {

    @Test
    public void opensDealsAndShowsTheTable() {
        ActivityMainOkeyController activity = Robolectric.buildActivity(ActivityMainOkeyController.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MainGameControllerUI view = activity.findViewById(R.id.okeyView);
        assertTrue(view.isShown());
        assertTrue(view.getWidth() > 0);
        // Seat 0 deals: 14 tiles each, one more for the dealer, one indicator out of 106.
        assertEquals(15, view.getHumanPlayerBoard().getPieceCount());
        assertEquals(106 - 4 * 14 - 1 - 1, view.getGame().deckSize());
        assertArrayEquals(new int[] {21, 21, 21, 21}, view.getGame().getScores().getScores());
    }
}
