/*
 * Android view that draws rows of pieces wrapping across its width, plus an optional held piece at
 * the right. setBoard supplies the rows, held piece and metrics, derives density-scaled spacing
 * and requests a redraw. onMeasure and onDraw depend on that state and draw nothing until it is
 * set.
 */
package org.cocos2d.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import org.cocos2d.okey.Card;

public class BoardView extends View {
	private float padding;
	private float columnGap;
	private float rowSpacing;

	private BoardMetrics metrics;
	private List<List< Card>> rows;
	private Card heldPiece;
	private int viewHeight = 0;
	private int viewWidth = 0;

	// constructor
	public BoardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	

	public final void setBoard(List<List<Card>> board, Card piece, BoardMetrics targetMetrics)
	{
		rows = board;
		heldPiece = piece;
		metrics = targetMetrics;

		float density = getResources().getDisplayMetrics().density;
		padding = 5.0f * density;
		columnGap = 10.0f * density;
		rowSpacing = 15.0f * density;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int rowIndex = 1;
		float x;
		float y;

		// Nothing is drawn until setBoard supplies both metrics and rows.
		if ((metrics == null) || (rows == null)) return;

		if (heldPiece != null)
		{
			canvas.drawRect(0, 0, viewWidth, viewHeight,BoardPaints.basePaint);
		}
		else
		{
			canvas.drawRect(0, 0, viewWidth, viewHeight, BoardPaints.emptyPaint);
		}

		// lay the rows out left to right, wrapping when a row does not fit
		x = padding;
		y = padding;
		for (Iterator<List<Card>> rowIt = rows.iterator();
			 rowIt.hasNext();
			 )
		{
			float pieceX;
			List<Card> row = rowIt.next();
			// A row that would pass the right edge starts a new line. The new y is (cellSize +
			// rowSpacing) times the line count, measured from 0 rather than from padding. A single
			// row wider than the view still draws past the edge.
			if ((row.size() * metrics.cellWidth + x) > viewWidth)
			{
				y = (metrics.cellSize + rowSpacing) * rowIndex;
				x = padding;
				++rowIndex;
			}
			pieceX = x;
			for (Iterator<Card> pieceIt = row.iterator();
				 pieceIt.hasNext();
				 )
			{
				PieceRenderer.drawPieceAt(canvas, pieceIt.next(),
										  pieceX, y,
										  metrics.cellWidth, metrics.cellSize);
				pieceX += metrics.cellWidth;

			}
			// The next row starts after this one plus columnGap.
			x += row.size() * metrics.cellWidth + columnGap;
		}

		if (heldPiece != null)
		{
			// The held piece is drawn at the right edge, one cell plus 2 * padding down.
			x = viewWidth - metrics.cellWidth - padding;
			y = padding * 2;
			PieceRenderer.drawPieceAt(canvas, heldPiece, x, y + metrics.cellSize,
									  metrics.cellWidth, metrics.cellSize);
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize (widthMeasureSpec);
		int suggestedHeight = (MeasureSpec.getSize (heightMeasureSpec));
		int height;

		if (metrics != null)
		{
			// Fits two cell rows plus padding and rowSpacing. padding is set whenever metrics is,
			// since setBoard assigns both.
			height = 2 * metrics.cellSize + (int) (2 * padding + rowSpacing);
		}
		else
		{
			height = suggestedHeight;
		}
		setMeasuredDimension(width, height);
	}
}
