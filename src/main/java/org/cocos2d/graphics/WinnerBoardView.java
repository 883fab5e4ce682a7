/*
 * Android view that draws the series of a Move as rows of pieces that wrap across the view width,
 * with the piece size derived from the view height. setBoard stores the move and requests a
 * redraw, and onSizeChanged records the dimensions that onDraw uses.
 */
package org.cocos2d.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import org.cocos2d.okey.Card;
import org.cocos2d.okey.Move;

public class WinnerBoardView extends View {

	private Move board;

	private int viewWidth;
	private int viewHeight;

	/**
	 * Evaluated during construction after the View super constructor has run, so getResources is
	 * usable here.
	 */
	float density = getResources().getDisplayMetrics().density;

	public WinnerBoardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setBoard(Move board)
	{
		this.board = board;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		viewWidth = width;
		viewHeight = height;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// viewHeight / 5 uses integer division; for example, height 503 gives width 100, and
		// dividing by the aspect ratio gives a height of about 140.
		float pieceWidth = viewHeight / 5;
		float pieceHeight = pieceWidth / BoardMetrics.pieceAspectRatio;
		float rowGap = 10.0f * density;
		float colGap = 20.0f * density;
		
		float x = 0;
		float y = 0;

		int rowIndex = 1;
		for (List<Card> row : board.getSeries()) {
			
			// Same wrap rule as BoardView: a row that would pass the right edge starts a new line
			// at (pieceHeight + rowGap) times the line count.
			if ( ((row.size() * pieceWidth) + x) > viewWidth ) {
				y = ( pieceHeight + rowGap ) * rowIndex;
				x = 0;
				++rowIndex;
			}
			
			for (Card piece : row ){
				
				// Every piece is offset by a fixed 10 px, not scaled by density.
				float pieceX = x + 10;
				float pieceY = y + 10;
							
				// draw piece bg
				canvas.drawRect(pieceX, pieceY,
						pieceX + pieceWidth, pieceY + pieceHeight,
						BoardPaints.blackTextPaint );		
				
				// A black rect under an outline rect inset by 1 px leaves a 1 px dark border
				// around the face.
				canvas.drawRect(pieceX + 1, pieceY + 1,
						pieceX + pieceWidth - 1, pieceY + pieceHeight - 1,
						BoardPaints.outlinePaint );
				
				if( piece != null )
				{					
					//set piece label color
					Paint labelPaint = BoardPaints.paintForSuit( piece.getSuit() );
					// Changes the shared suit paint's text size for all its users.
					labelPaint.setTextSize( pieceHeight/2 );
					
					if(!piece.isJoker())
					{
						float xText = pieceX + pieceWidth/2;
						float yText = pieceY + pieceHeight/2 + 5;
				    	canvas.drawText( String.valueOf( piece.getRank() ), xText, yText, labelPaint);
				
						canvas.drawCircle(pieceX+pieceWidth/2,
								pieceY+7*pieceHeight/9,
								BoardMetrics.dotRadius, labelPaint);
					}
					else
					{
						if ( BoardPaints.mainPieceBitmap != null)
						{
							float scale = pieceWidth / BoardPaints.mainPieceBitmap.getWidth();
							Matrix m = new Matrix();
							m.postScale(scale, scale);
							m.postTranslate(pieceX , pieceY + 5);				
							canvas.drawBitmap(BoardPaints.mainPieceBitmap,
											  m,
											  BoardPaints.bitmapPaint);
						}
						else
						{
							float xText = pieceX + pieceWidth/2;
							float yText = pieceY + pieceHeight/2 + 5;
							canvas.drawText( "J", xText, yText, labelPaint);
						}
					}
				}
				
				// Pieces within a row touch; colGap separates rows.
				x+= pieceWidth;
			}
			
			x += colGap;			
		}
	}
}
