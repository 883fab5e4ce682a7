/*
 * Models a 20-slot two-row rack of pieces (slots 0–9 on top, 10–19 below) and draws it onto a
 * Canvas. During a drag, draw() places the grabbed piece under the pointer and records in
 * hoverIndex, lastHoverIndex and hasPendingMove whether it hovers between two other pieces.
 * movePiece() then reads that state to decide between a plain drop into a free slot and shifting a
 * run left or right to open a gap. draw() must therefore run for the current drag before
 * movePiece() for the shift case to apply. splitRuns() turns the slot layout into groups of
 * adjacent pieces.
 */
package org.cocos2d.ui;

import android.graphics.Canvas;

import com.dorrino.okey.MainGameControllerConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.rummy.Hand;
import org.cocos2d.rummy.Piece;

public final class Rack implements Serializable {
	
	public Rack(int top, int lineWidth, int height, final List<Piece> pieces) {
		boardTop = top;
		boardWidth = lineWidth;
		boardHeight = height;
		// Pieces fill the slots from 0 in list order, and the remaining slots stay null.
		slots = new Piece[20];

		for (int i = 0; i < pieces.size(); i++)
			slots[i] = pieces.get(i);

		pieceCount = pieces.size();

		// Ten columns per row, so each slot is a tenth of the width, with the same 4/3 height
		// ratio as the drawn pieces.
		slotWidth = boardWidth / 10;
		slotHeight = ((slotWidth / 3) << 2);
	}

	public final List<Piece> toPieceList() {
		// The result always has one entry per slot, which is 20, and holds null for each empty
		// slot.
		List<Piece> list = new ArrayList<Piece>();
		for (Piece p : slots) {
			list.add(p);
		}
		return list;
	}

	public final void draw(
			final Piece unstickyPiece, final float grabX, final float grabY, final float pieceX, final float pieceY,
			Canvas canvas, final int okeyRank, final int okeySuit) {
		// Draw board
		MainGameControllerConstant.boardGradient.setBounds(boardLeft, boardTop, boardLeft + boardWidth, boardTop + boardHeight / 2);
		// The board is painted as two halves, one per row, using the same gradient drawable
		// rebound to each half.
		MainGameControllerConstant.boardGradient.draw(canvas);
		MainGameControllerConstant.boardGradient.setBounds(boardLeft, boardTop + boardHeight / 2, boardLeft + boardWidth, boardTop + boardHeight);
		MainGameControllerConstant.boardGradient.draw(canvas);

		// Draw stable slots
		for (int i = 0; i < slots.length; i++) {
			final Position pos = slotPosition(i);

			// The grabbed piece is skipped here and drawn last, so it appears on top of the
			// others.
			if ((slots[i] != null) && (slots[i] != unstickyPiece)) {
				//Draw pieces
				if ((slots[i].getRank() == okeyRank) 
						&& (slots[i].getSuit() == okeySuit) 
						&& (!slots[i].isJoker())) {
					// A piece matching the okey's rank and suit gets the okey look
					MainGameControllerConstant.drawPieceOkey(canvas, pos.posX, pos.posY, slotWidth, slotHeight, slots[i]);
				} else {
					MainGameControllerConstant.drawPiece(canvas, pos.posX, pos.posY, slotWidth, slotHeight, slots[i]);
				}

			}
		}

		 // pos ends up as the grabbed piece's home slot. It stays null if that piece is not on
		 // this rack, and then nothing more is drawn.
		 Position pos = null;
		 
		// Which slot does the unstable piece come from?
		if (unstickyPiece != null) {
			int i = 0;
			for (i = 0; i < slots.length; i++)
				if (unstickyPiece == slots[i]) {
					pos = slotPosition(i);
					break;
				}
		} else {
			return;
		}

		 if (pos != null) {
		 // Draw unstable piece
		 int pieceLeft = (int)pieceX - ((int)grabX - pos.posX);
		 // The piece keeps the offset at which it was grabbed. For example, with home slot x 80,
		 // grab x 95 and pointer x 200, pieceLeft = 200 - (95 - 80) = 185.
		 int pieceTop = (int)pieceY - ((int)grabY - pos.posY);
		 int pieceRight = pieceLeft + slotWidth;
		
		 MainGameControllerConstant.drawPiece(canvas, pieceLeft, pieceTop, slotWidth, slotHeight, unstickyPiece);
		
		 // Do we need to shift pieces together?
		
		 hasPendingMove = false;
		 // The left and right edges of the dragged piece pick the two neighbouring slots it
		 // straddles.
		 hoverIndex = slotIndexAt(pieceLeft, pieceTop);
		 lastHoverIndex = slotIndexAt(pieceRight, pieceTop);
		 // In the last column of either row, both indices are made equal, so the right edge never
		 // points into the next row.
		 if (hoverIndex == 9)
		 lastHoverIndex = hoverIndex;
		 else if (hoverIndex == 19)
		 lastHoverIndex = hoverIndex;
		
		 final Piece leftPiece = pieceAt(hoverIndex);
		 final Piece rightPiece = pieceAt(lastHoverIndex);
		 // An insertion point is shown only when both straddled slots hold pieces other than the
		 // dragged one.
		 if ((leftPiece != null) && (rightPiece != null) 
				 && (unstickyPiece != leftPiece) 
				 && (unstickyPiece != rightPiece)) {
		 if (hoverIndex < 10) {
		 final int cutoffY = boardTop + slotHeight/4;
		 // In the top row, a piece dropped more than a quarter slot below the board top gets no
		 // indicator. hasPendingMove then stays false.
		 if ((pieceTop >= cutoffY) && (cutoffY != 0))
		 return;
		 }
		
		 // Draw indicator
		 pos = slotPosition(hoverIndex);
		 final Position lastPos = slotPosition(lastHoverIndex);
		 canvas.drawRect(pos.posX, pos.posY, pos.posX + slotWidth, pos.posY + 10, MainGameControllerConstant.pieceMoveIndicatorPaint);
		 canvas.drawRect(lastPos.posX, lastPos.posY, lastPos.posX + slotWidth, lastPos.posY + 10, MainGameControllerConstant.pieceMoveIndicatorPaint);
		
		 // movePiece() reads this flag to decide whether to shift pieces.
		 hasPendingMove = true;
		 }
		 }

	}

	public final void movePiece(final Piece p, float x, float y) {

		// Dropping on an empty slot simply moves the piece there. Dropping on an occupied slot
		// does something only if draw() set hasPendingMove.
		int i = -1;
		try {
			// ... where was our piece dropped?
			i = slotIndexAt(x, y);

			// slotIndexAt clamps to 0..19, so in practice only -1, which means above the board,
			// leaves the piece where it was.
			if ((i < 0) || (i >= slots.length)) {
				// This was not a valid drop location, leave the piece where it is
				// now
				hoverIndex 		= -1;
				lastHoverIndex  = -1;
				hasPendingMove 	= false;
				return;
			}

			int oldIndex = indexOf(p);
			if (slots[i] == null) {
				// Drop at dropped slot if free
				if (oldIndex >= 0)
					slots[oldIndex] = null;
				slots[i] = p;

				// A piece was moved	        	

			} else {
				// we dropped it somewhere with other pieces present			
				if (hasPendingMove) {
					
					// O yes, we created a move somewhere ...							
					int startIndex = hoverIndex;
					// Scanning is bounded to the row that contains hoverIndex.
					if (hoverIndex >= 10) {
						startIndex = 10;
					} else {
						startIndex = 0;
					}
					
					int currentHoverIndex = hoverIndex;
					// Walks left over the occupied run that ends at hoverIndex. Then it counts
					// empty slots beyond that run. The piece's own old slot counts as empty
					// because it is about to be vacated.
					for (int j = currentHoverIndex - 1; j > startIndex; j--) {
						if ((slots[j] != null) && (j != oldIndex))
							currentHoverIndex--;
						else
							break;
					}
					int freeSpacesLeft = 0;
					for (int j = currentHoverIndex - 1; j >= startIndex; j--) {
						if ((slots[j] == null) || (j == oldIndex)) {
							freeSpacesLeft++;
						} else
							break;
					}					
					// The right-hand scan mirrors the left one, using lastHoverIndex and the end
					// of its row, which is exclusive.
					int lastSlotIndex = lastHoverIndex;
					if (lastHoverIndex >= 10) {
						lastSlotIndex = 20;
					} else {
						lastSlotIndex = 10;
					}								
					int currentLastIndex = lastHoverIndex;
					for (int j = currentLastIndex + 1; j < lastSlotIndex; j++) {
						if ((slots[j] != null) && (j != oldIndex)) 
							currentLastIndex++; 
						else
							break;
					}					
					int freeSpacesRight  = 0;				
					for (int j = currentLastIndex + 1; j < lastSlotIndex; j++) {
						if ((slots[j] == null) || (j == oldIndex))
							freeSpacesRight++;
						else 
							break;
					}

					// With no room on either side, the drop is abandoned and the piece stays put.
					if ((freeSpacesLeft == 0) && (freeSpacesRight == 0)) {
						hoverIndex 		= -1;
						lastHoverIndex  = -1;
						hasPendingMove 	= false;
						return;
					} else if (freeSpacesLeft > freeSpacesRight) {
						if (hoverIndex >= 0) {
							
							int start = 0;
							if (hoverIndex >= 10) 
								start = 10;							
							
							// Finds the first slot of the occupied run ending at hoverIndex.
							int realStartSlot = hoverIndex;
							for (int j = hoverIndex - 1; j >= start; j--) {
								if ((slots[j] != null) && (j != oldIndex))
									realStartSlot = j;
								else
									break;
							}
							
							Piece myPiece = slots[oldIndex];
							boolean clearOldSlot = true;
							// Each piece in the run moves one slot left, and the dragged piece
							// goes into hoverIndex. For example, with slots 2..4 filled,
							// hoverIndex 4 and oldIndex 7, slot 2 moves to 1, slot 3 to 2, slot 4
							// to 3, the piece goes into 4 and slot 7 is cleared.
							for (int k = realStartSlot; k <= hoverIndex; k++) {
								// If the run shifts into the old slot, that slot now holds a
								// shifted piece and must not be cleared.
								if (k-1 == oldIndex)
									clearOldSlot = false;
								slots[k - 1] = slots[k];
							}
							slots[hoverIndex] = myPiece;
							if (clearOldSlot)
								slots[oldIndex] = null;
						}
					} else {						
						shiftPiecesRight (lastHoverIndex, oldIndex);
					}
				}
			}
			// Cleanup				
			hoverIndex 		= -1;
			lastHoverIndex  = -1;
			hasPendingMove 	= false;

		} catch (final Throwable t) {									
			hoverIndex 		= -1;
			lastHoverIndex  = -1;
			hasPendingMove 	= false;
			return;
		}

	}
	
	/**
	 * Mirror of the left shift: slots lastHoverIndex..realEndSlot move one right.
	 */
	private void shiftPiecesRight (final int lastHoverIndex, final int oldIndex){
		
		if (lastHoverIndex < 0)
			return;
		
		// The run is bounded to the row that holds lastHoverIndex. end is exclusive.
		int end = 10;
		if (lastHoverIndex >= 10)
			end = 20;

		int realEndSlot = lastHoverIndex;
		for (int j = lastHoverIndex + 1; j < end; j++) {
			if (slots[j] != null && j != oldIndex)
				realEndSlot = j;			
			else
				break;
		}
		
		Piece myPiece = slots[oldIndex];
		boolean clearOldSlot = true;
		// Copies from the far end first, so no piece is overwritten before it has moved.
		for (int k = realEndSlot; k >= lastHoverIndex; k--) {
			if (k + 1 == oldIndex)
				clearOldSlot = false;
			slots[k + 1] = slots[k];
		}
		slots[lastHoverIndex] = myPiece;
		if (clearOldSlot)
			slots[oldIndex] = null;
	}

	public final void dropPiece(final Piece p) {
		int i = indexOf(p);
		slots[i] = null;
		// pieceCount is set to a fixed 14 here and 15 in restorePiece, rather than counted from
		// the slots.
		pieceCount = 14;
	}

	public final void restorePiece(final Piece p, final int i) {
		slots[i] = p;
		pieceCount = 15;
	}

	private Position slotPosition(final int i) {
		// Slot 11 = <1, 1>, Slot 0 = <0, 0>, etc

		int x = (i % 10) * slotWidth;

		// Slots 10–19 sit in the lower half. For example, i=13 gives x = 3*slotWidth and y =
		// boardTop + boardHeight/2.
		int y = (i >= 10) ? boardHeight / 2 : 0;

		return new Position(x + boardLeft, y + boardTop);
	}

	// Returns slot# x, y is over
	public final int slotIndexAt(final float xf, final float yf) {
		// Which slot is above x,y?
		// No need for any mathematical bullshit cause all slots are the same size
		// and the table has straight geometries
		if (yf < boardTop)
			return -1;

		// The column comes from x alone and is not limited to 0..9. Only the final index is
		// clamped to 0..19.
		int i = (int) xf / slotWidth;
		// A point exactly on the midline still counts as the top row.
		if (yf > boardTop + boardHeight / 2)
			i += 10;

		if (i >= slots.length)
			i = slots.length - 1;
		else if (i < 0)
			i = 0;

		return i;
	}

	// Find out where the piece is on board
	private int indexOf(final Piece piece) {
		// Matching is by reference, so an equal but distinct Piece is not found.
		for (int i = 0; i < slots.length; i++) 
			if (piece == slots[i])
				return i;

		return -1;
	}

	// Return piece at x, y
	public final Piece pieceAtPoint(float x, float y) {
		int i = slotIndexAt(x, y);
		if ((i >= 0) && (i < slots.length))
			return slots[i];
		return null;
	}

	// Return piece at slot#
	public final Piece pieceAt(final int index) {
		if ((index >= slots.length) || (index < 0))
			return null;
		return slots[index];
	}

	public final int getSlotHeight() {
		return slotHeight;
	}

	public final int getSlotWidth() {
		return slotWidth;
	}

	public final int getPieceCount() {
		return pieceCount;
	}

	public final Hand splitRuns() {
		Hand runs = new Hand();
		List<Piece> pieces = new ArrayList<Piece>();		
		Piece p = null;
		final int length = slots.length;
		// Consecutive non-null slots form one group, and an empty slot closes the current group.
		for (int i = 0; i < length; i++) {
			p = slots[i];			
			if (p != null)
				pieces.add(p);
			else if (!pieces.isEmpty()) {
				runs.addGroup(pieces);
				pieces = new ArrayList<Piece>();
			}	
			// The ends of both rows also close a group, so a run never continues from slot 9 into
			// slot 10. For example, pieces in 8, 9 and 10 give the groups [8,9] and [10...].
			if ((i == 9) && (p != null) && (! pieces.isEmpty())) {
				runs.addGroup(pieces);
				pieces = new ArrayList<Piece>();
			}
			if ((i == 19) && (p != null) && (! pieces.isEmpty())) {
				runs.addGroup(pieces);
				pieces = new ArrayList<Piece>();
			}
		}
		return runs;
	}

	private int slotHeight;
	private int slotWidth;

	private int pieceCount = 0;

	/**
	 * This always has 20 entries. Indices 0–9 are the top row and 10–19 the bottom row.
	 */
	private Piece[] slots = null;

	/**
	 * boardLeft is never changed from 0, so slot x positions start at the view's left edge.
	 */
	private int boardLeft = 0, boardTop, boardWidth, boardHeight;

	/**
	 * This is set by draw() while a piece is dragged and read and reset by movePiece(). -1 means
	 * no hover.
	 */
	private int hoverIndex = -1;

	private int lastHoverIndex = -1;

	private boolean hasPendingMove = false;
}
