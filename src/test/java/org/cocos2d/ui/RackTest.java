package org.cocos2d.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.rummy.Hand;
import org.cocos2d.rummy.Piece;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A 480 px rack at y 200: slots 48 by 64, top row 200-264, bottom row from 264. */
@RunWith(RobolectricTestRunner.class)
public class RackTest {

	private final List<Piece> pieces = new ArrayList<Piece>();

	private Rack rack(int count) {
		for (int i = 0; i < count; i++) {
			pieces.add(Piece.redCard(i + 1));
		}
		return new Rack(200, 480, 128, pieces);
	}

	private static float x(int slot) {
		return (slot % 10) * 48 + 10;
	}

	private static float y(int slot) {
		return slot < 10 ? 210 : 274;
	}

	@Test
	public void movePieceShiftsTheRunItIsDroppedInto() {
		Rack rack = rack(4);
		Piece a = pieces.get(0), b = pieces.get(1), c = pieces.get(2), d = pieces.get(3);
		rack.movePiece(d, x(12), y(12));
		assertSame(d, rack.pieceAt(12));
		// Dropped on a full slot with no shift armed by draw: nothing moves.
		rack.movePiece(d, x(1), y(1));
		assertEquals(Arrays.asList(a, b, c, null), rack.toPieceList().subList(0, 4));

		// Dragging d so that it hovers over b and c arms the shift; the drop opens the run there.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		rack.draw(d, x(12), y(12), x(1) + 2, y(1) + 5, canvas, 0, 0);
		rack.movePiece(d, x(1) + 2, y(1) + 5);
		assertEquals(Arrays.asList(a, b, d, c), rack.toPieceList().subList(0, 4));
		assertEquals(null, rack.pieceAt(12));
	}

	@Test
	public void aShiftArmedByAnEarlierHoverLapsesWhenThePieceMovesOn() {
		Rack rack = rack(4);
		Piece a = pieces.get(0), b = pieces.get(1), c = pieces.get(2), d = pieces.get(3);
		rack.movePiece(d, x(12), y(12));
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		// Over b and c the indicator shows; over the empty slots 5 and 6 it does not.
		rack.draw(d, x(12), y(12), x(1) + 2, y(1) + 5, canvas, 0, 0);
		rack.draw(d, x(12), y(12), x(5) + 2, y(5) + 5, canvas, 0, 0);
		rack.movePiece(d, x(1), y(1));
		assertEquals(Arrays.asList(a, b, c, null), rack.toPieceList().subList(0, 4));
		assertSame(d, rack.pieceAt(12));
	}

	@Test
	public void splitRunsCutsAtGapsAndRowEnds() {
		Rack rack = rack(12);
		rack.movePiece(pieces.get(4), x(15), y(15));
		Hand runs = rack.splitRuns();
		assertEquals(Arrays.asList(pieces.subList(0, 4), pieces.subList(5, 10), pieces.subList(10, 12),
				Arrays.asList(pieces.get(4))), runs.getGroups());
	}
}
