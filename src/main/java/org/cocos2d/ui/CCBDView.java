/*
 * An Android view that draws a Hand's groups of pieces. It lays them out left to right, 15 pieces
 * to a row, and leaves a gap between groups. Sizes come from onSizeChanged, which must have run
 * before onDraw can place anything. Setting a new hand redraws the view, and any touch only shows
 * a warning toast.
 */
package org.cocos2d.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dorrino.okey.MainGameControllerConstant;
import com.dorrino.okey.R;

import java.util.List;

import org.cocos2d.rummy.Hand;
import org.cocos2d.rummy.Piece;

public class CCBDView extends View {

	/**
	 * Layout defaults are in pixels. horizontalGap separates groups and verticalGap separates
	 * rows.
	 */
	private int width, height, columns = 15, verticalGap = 5, horizontalGap = 40, pieceWidth, pieceHeight;

	private Hand boardModel = null;

	public CCBDView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		this.pieceWidth = (this.width / this.columns);
		// A piece is about 4/3 as tall as it is wide. For example, w=600 gives pieceWidth 40 and
		// pieceHeight (40/3)<<2 = 13*4 = 52.
		this.pieceHeight = ((this.pieceWidth / 3) << 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.boardModel != null) {
			int row = 1;
			int y = 0;
			int x = 0;
			for (List<Piece> group : this.boardModel.getGroups()) {
				// Start a new row when the whole group does not fit
				if (group.size() * this.pieceWidth + x > this.width) {
					// Row n (counting from 0) starts at y = n*(pieceHeight+verticalGap). A group
					// is never split across rows, even if it is wider than the view.
					y = (this.pieceHeight + this.verticalGap) * row;
					row++;
					x = 0;
				}
				for (Piece piece : group) {
					MainGameControllerConstant.drawPiece(canvas, x, y,
							this.pieceWidth, this.pieceHeight, piece, 2);
					x += this.pieceWidth;
				}
				x += this.horizontalGap;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch is still passed to the superclass, and its result is returned unchanged.
		boolean bool = super.onTouchEvent(event);
		Toast.makeText(getContext(),
				getContext().getString(R.string.warning_press_back_button), Toast.LENGTH_SHORT).show();
		return bool;
	}

	public Hand getBoardModel() {
		return this.boardModel;
	}

	public void setBoardModel(Hand hand) {
		this.boardModel = hand;
		// Requests a redraw so the new hand appears.
		invalidate();
	}

}
