/*
 * Static drawing helpers for single pieces and player icons on a Canvas. Each piece method goes
 * through drawPiece, which relies on bitmaps and paints prepared by BoardPaints.loadResources and
 * BoardMetrics.layout. measureText supplies padded text bounds for the layout code.
 */
package org.cocos2d.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.cocos2d.okey.Card;

public final class PieceRenderer
{
	/**
	 * padding is truncated to int before it is applied; for example, bounds (0,-12,20,3) with
	 * padding 4.5 become (-4,-16,24,7).
	 */
	public static final Rect measureText(String text, Paint paint, float padding) {

		Rect bounds = new Rect();

		paint.getTextBounds(text.toCharArray(), 0, text.length(), bounds);

		// expand the bounds by the padding on every side
		return new Rect(bounds.left - (int) padding,
				bounds.top - (int) padding,
				bounds.right + (int) padding,
				bounds.bottom + (int) padding);
	}

	public static final void drawPiece(Canvas canvas, Card piece,
										boolean highlight,
										float x, float y,
										float w, float h)
	{
		// draw background of piece

		canvas.drawBitmap(BoardMetrics.pieceBackground, x, y, null);
		// The background bitmap is drawn at the size layout scaled it to, not stretched to w and
		// h. A null piece draws only the background.
		if (piece != null) {
			if (highlight)
			{
				canvas.drawRect(x + 1, y + 1, x+w-2, y+h-2, BoardPaints.borderPaint);
			}

			Paint paint = BoardPaints.paintForSuit(piece.getSuit());
			// Sets the text size on the shared suit paint, so any later user of that paint also
			// sees h/2.
			paint.setTextSize(h/2);
			if(!piece.isJoker()) {
				canvas.drawText( String.valueOf(piece.getRank()),
						 x+w/2,
						 y+h/2+5,
						 paint);
				// The rank baseline sits 5 px below mid height, and the dot sits at 7/9 of the
				// height.
				canvas.drawCircle(x+w/2,
								  y+7*h/9,
								  BoardMetrics.dotRadius, paint);
			}
			else {
				if (BoardPaints.mainPieceBitmap != null) {
					// The joker image is scaled uniformly to width w and placed 5 px below the
					// top; without the bitmap, a letter is drawn instead.
					float scale = w / BoardPaints.mainPieceBitmap.getWidth();

					Matrix m = new Matrix();
					m.postScale(scale, scale);
					m.postTranslate(x , y + 5);
					canvas.drawBitmap(BoardPaints.mainPieceBitmap, m, BoardPaints.bitmapPaint);
				}
				else {
					canvas.drawText( "J",
							 x+w/2,
							 y+h/2+5,
							 paint);
				}
			}
		}
	}

	public static final void drawPieceInRect(Canvas canvas, Card piece, RectF rect )
	{
		drawPiece( canvas, piece,
				   false,
				   rect.left,
				   rect.top,
				   rect.width(),
				   rect.height() );
	}

	public static final void drawPieceAt(Canvas canvas, Card piece, float x, float y, float width, float height )
	{
		drawPiece( canvas, piece, false, x, y, width, height);
	}

	public static final void drawRotatedPiece(Canvas canvas, Card piece, float x, float y, float w, float h )
	{
		canvas.save();
		// Rotates 180 degrees around the piece center, so the piece fills the same rect upside
		// down; save and restore keep the rotation from affecting later drawing.
		canvas.rotate(180f, x+w/2, y+h/2);
		drawPiece( canvas, piece, false, x, y, w, h);
		canvas.restore();

	}

	public static final void drawPlayer1Icon(Canvas canvas, RectF rect ){
		// Icons are drawn at their layout-scaled size from the rect's top-left corner; the rect's
		// size is ignored.
		canvas.drawBitmap(BoardMetrics.player1Icon, rect.left, rect.top, null);
	}

	public static final void drawPlayer2Icon(Canvas canvas, RectF rect ){
		canvas.drawBitmap(BoardMetrics.player2Icon, rect.left, rect.top, null);
	}

	public static final void drawPlayer3Icon(Canvas canvas, RectF rect ){
		canvas.drawBitmap(BoardMetrics.player3Icon, rect.left, rect.top, null);
	}

	public static final void drawPlayer4Icon(Canvas canvas, RectF rect){
		canvas.drawBitmap(BoardMetrics.player4Icon, rect.left, rect.top, null);
	}
}
