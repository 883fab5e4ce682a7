/*
 * Computes the screen geometry of the game board from the view size, display density and a scale
 * divisor. layout fills per-instance rects, paths and cell sizes, and overwrites the static
 * density-scaled sizes and scaled bitmaps that every instance shares and the renderers and paint
 * setup read. It reads its source bitmaps from BoardPaints, so BoardPaints.loadResources must run
 * before layout, and drawing code that uses pieceBackground or the player icons needs layout to
 * have run first.
 */
package org.cocos2d.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/*
 * NOTES:  If you add additional metrics, make sure they get calculated in
 *         the layout() method.
 */
public final class BoardMetrics
{
	/* variables used to layout the game board */
	public int longSide;
	public int shortSide;
	public int columns;
	public int cellSize;
	public int offsetX;
	public int offsetY;
	/**
	 * A strip two cells high along the bottom edge, spanning the centered columns.
	 */
	public RectF boardRect;

	/* constants used for rendering */
	public static float pieceAspectRatio = 0.714285714f;
	public static int dotRadius = 2;
	public static int gridGap = 10;

	/* other commonly used size metrics */
	public static float baseLine = 2;
	public static float baseTextSize = 16;
	public static float basePadding = 4;
	public static float baseMargin = 10;
	public static float baseSmallText = 18;
	public static float baseStroke = 4;
	public static float baseTitle = 30;
	public static float baseHeader = 30;
	public static float baseShadow = 5;

	/* density scaled sizes, set in layout() */
	public static float margin = baseMargin;
	/**
	 * These statics start at the unscaled base values and become density-scaled only once layout
	 * runs; anything that reads them earlier, such as paints built in BoardPaints.loadResources,
	 * gets the base values.
	 */
	public static float smallTextSize = baseSmallText;
	public static float strokeWidth = baseStroke;
	public static float textSize = baseTextSize;
	public static float padding = basePadding;
	public static float lineWidth = baseLine;
	public static float cellSizeF = baseHeader;
	public static float titleSize = baseTitle;
	public static float shadowSize = baseShadow;

	public int doubleCell;
	public int cellWidth;
	public int boardWidth;

	/* used to layout the stack of discareded pieces */
	public int smallCell;
	public int smallCellWidth;

	/* graphical metrics beautification */
	public Path topLeftArrow;
	public Path topRightArrow;
	public Path bottomLeftArrow;
	public Path bottomRightArrow;
	public RectF bottomRightScore;
	public RectF bottomRightLabel;
	public RectF bottomRightCorner;
	public RectF topLeftLabel;
	public RectF topLeftScore;
	public RectF topLeftCorner;
	public RectF topRightLabel;
	public RectF topRightScore;
	public RectF topRightCorner;
	public RectF bottomLeftLabel;
	public RectF bottomLeftScore;
	public RectF bottomLeftCorner;
	public RectF rightInfoIcon;
	public RectF leftInfoRect;
	public RectF rightInfoRect;
	public static Bitmap player1Icon;
	public static Bitmap player2Icon;
	public static Bitmap player3Icon;
	public static Bitmap player4Icon;
	public static Bitmap pieceBackground;

	/**
	 * Kept from the last layout call; only its density is read.
	 */
	DisplayMetrics displayMetrics = null;

	
	/**
	 * Both orientations give the same result because the sides are sorted first. Precondition:
	 * shortSide / scale must leave cellSize large enough that cellWidth is at least 1, otherwise
	 * computing columns divides by zero. Each call replaces every rect, path and bitmap, so
	 * references taken before the call keep the old geometry.
	 */
	public final void layout(int width, int height, DisplayMetrics metrics, float scale)
	{
		displayMetrics = metrics;
		longSide = width;
		shortSide = height;

		// keep the longer side in longSide
		if (longSide < shortSide)
		{
			int t = longSide;
			longSide = shortSide;
			shortSide = t;
		}

		// the cell size follows the shorter side
		if (longSide >  shortSide) cellSize = (int)((float)shortSide / scale);
		else cellSize = (int)((float)longSide / scale);
		// Example: 1280x720 with scale 5 gives cellSize 144 and cellWidth 102 (144 times the
		// aspect ratio, truncated).
		cellWidth = (int)(cellSize * pieceAspectRatio);

		textSize = baseTextSize * displayMetrics.density;
		padding = basePadding * displayMetrics.density;
		smallTextSize = baseSmallText * displayMetrics.density;
		strokeWidth = baseStroke * displayMetrics.density;
		margin = baseMargin * displayMetrics.density;
		lineWidth = baseLine * displayMetrics.density;
		// A float copy of cellSize in pixels, not multiplied by density like its neighbours.
		cellSizeF = cellSize;
		titleSize = baseTitle * displayMetrics.density;
		shadowSize = baseShadow * displayMetrics.density;

		/* compute the metrics for the BoardView */
		columns = longSide / cellWidth ;
		// Continuing the example: columns = 1280 / 102 = 12, boardWidth 1224, offsetX 28 centers
		// the board, and doubleCell 288 with offsetY 432 put the two-row strip flush with the
		// bottom edge.
		boardWidth = columns * cellWidth;
		doubleCell = cellSize << 1;
		offsetX = (longSide - boardWidth) / 2;
		offsetY = shortSide - doubleCell;
		boardRect = new RectF(offsetX, offsetY, offsetX+boardWidth, offsetY+doubleCell);

		/* Compute all the piece metrics for the piece available to use */
		smallCell = 100 * cellSize / 100;
		// smallCell evaluates to cellSize, so the four corner slots hold full-size pieces.
		smallCellWidth = (int)(smallCell * pieceAspectRatio);
		// The four corner slots sit margin inside the screen corners; the bottom ones end margin
		// above the board strip rather than at the screen bottom.
		bottomRightCorner = new RectF( longSide - smallCellWidth - margin,
				offsetY - smallCell - margin,
				longSide - margin,
				offsetY - margin);
		topRightCorner = new RectF( longSide - smallCellWidth - margin,
				0+margin,
				longSide - margin,
				0+margin+smallCell);
		topLeftCorner = new RectF( 0+margin,
				0+margin,
				0+margin+smallCellWidth,
				0+margin+smallCell);
		bottomLeftCorner = new RectF( 0+margin,
				offsetY - smallCell - margin,
				0+margin+smallCellWidth,
				offsetY - margin);

		// The info pair sits one cell plus 4 * gridGap (40 px) above the board: two cell-wide
		// rects either side of the horizontal center, gridGap apart. Integer division rounds the
		// center down for an odd longSide.
		float leftIconTop = offsetY - (float)cellSize - (float)(gridGap<<2);
		leftInfoRect = new RectF(longSide/2 - cellWidth - gridGap/2, leftIconTop,
				longSide/2 - gridGap/2, leftIconTop + cellSize);
		rightInfoRect = new RectF(longSide/2 + gridGap/2, leftIconTop,
				longSide/2 + cellWidth + gridGap/2, leftIconTop + cellSize);
		// rightInfoIcon is rightInfoRect shifted right by cellWidth + 3 and made cellWidth tall,
		// so it is square.
		rightInfoIcon = new RectF(rightInfoRect.left+ (float)cellWidth + 3,
				rightInfoRect.top,
				rightInfoRect.right+ (float)cellWidth + 3,
				rightInfoRect.top+ (float)cellWidth);

		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(smallTextSize);
		// Label rects are sized to two digits at the small text size, padded by strokeWidth on
		// each side. They sit beside each corner on the side facing the screen center, top-aligned
		// with it.
		Rect bounds = PieceRenderer.measureText("00", labelPaint, strokeWidth);

		bottomRightLabel = new RectF( bottomRightCorner.left-margin-bounds.width(), bottomRightCorner.top,
				bottomRightCorner.left-margin, bottomRightCorner.top+bounds.height());
		topRightLabel    = new RectF( topRightCorner.left-margin-bounds.width(), topRightCorner.top,
				topRightCorner.left-margin, topRightCorner.top+bounds.height());
		topLeftLabel     = new RectF( topLeftCorner.right+margin, topLeftCorner.top, topLeftCorner.right+margin+bounds.width(),
				topLeftCorner.top+bounds.height());
		bottomLeftLabel  = new RectF( bottomLeftCorner.right+margin, bottomLeftCorner.top, bottomLeftCorner.right+margin+bounds.width(),
				bottomLeftCorner.top+bounds.height());

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(textSize);
		// Score rects fit nine digits at textSize padded by padding and are bottom-aligned with
		// their corner, so a corner's label and score share its height.
		bounds = PieceRenderer.measureText("123456789", labelPaint, padding);

		int scoreWidth = bounds.width();
		int scoreHeight = bounds.height();
		bottomRightScore = new RectF( bottomRightCorner.left-margin-bounds.width(),
				bottomRightCorner.bottom-scoreHeight,
				bottomRightCorner.left-margin, bottomRightCorner.bottom );
		topRightScore    = new RectF( topRightCorner.left-margin-scoreWidth,
				topRightCorner.bottom-scoreHeight,
				topRightCorner.left-margin,
				topRightCorner.bottom );
		topLeftScore     = new RectF( topLeftCorner.right+margin,
				topLeftCorner.bottom-scoreHeight,
				topLeftCorner.right+margin+scoreWidth,
				topLeftCorner.bottom );
		bottomLeftScore  = new RectF( bottomLeftCorner.right+margin,
				bottomLeftCorner.bottom-scoreHeight,
				bottomLeftCorner.right+margin+scoreWidth,
				bottomLeftCorner.bottom );

		// Each arrow is a closed triangle. Its vertical base lies arrowLength beyond the score
		// rect's near edge and its tip lies arrowGap from that edge at mid height, so it points at
		// the score. At density 2 it is 36 px long and ends 10 px from the rect.
		float arrowLength = 18 * displayMetrics.density;
		float arrowGap = 5 * displayMetrics.density;
		bottomRightArrow = new Path();
		bottomRightArrow.moveTo(bottomRightScore.left-arrowLength-arrowGap, bottomRightScore.top);
		bottomRightArrow.lineTo(bottomRightScore.left-arrowLength-arrowGap, bottomRightScore.bottom);
		bottomRightArrow.lineTo(bottomRightScore.left-arrowGap,
				bottomRightScore.top+bottomRightScore.height()/2);
		bottomRightArrow.lineTo(bottomRightScore.left-arrowLength-arrowGap, bottomRightScore.top);
		bottomRightArrow.close();
		topRightArrow = new Path();
		topRightArrow.moveTo(topRightScore.left-arrowLength-arrowGap, topRightScore.top);
		topRightArrow.lineTo(topRightScore.left-arrowLength-arrowGap, topRightScore.bottom);
		topRightArrow.lineTo(topRightScore.left-arrowGap, topRightScore.top+topRightScore.height()/2);
		topRightArrow.lineTo(topRightScore.left-arrowLength-arrowGap, topRightScore.top);
		topRightArrow.close();
		topLeftArrow = new Path();
		topLeftArrow.moveTo(topLeftScore.right+arrowLength+arrowGap, topLeftScore.top);
		topLeftArrow.lineTo(topLeftScore.right+arrowLength+arrowGap, topLeftScore.bottom);
		topLeftArrow.lineTo(topLeftScore.right+arrowGap, topLeftScore.top+topLeftScore.height()/2);
		topLeftArrow.lineTo(topLeftScore.right+arrowLength+arrowGap, topLeftScore.top);
		topLeftArrow.close();
		bottomLeftArrow = new Path();
		bottomLeftArrow.moveTo(bottomLeftScore.right+arrowLength+arrowGap, bottomLeftScore.top);
		bottomLeftArrow.lineTo(bottomLeftScore.right+arrowLength+arrowGap, bottomLeftScore.bottom);
		bottomLeftArrow.lineTo(bottomLeftScore.right+arrowGap,
				bottomLeftScore.top+bottomLeftScore.height()/2);
		bottomLeftArrow.lineTo(arrowLength+bottomLeftScore.right+arrowGap, bottomLeftScore.top);
		bottomLeftArrow.close();


		// scale the bitmap
		int w = BoardPaints.pieceBgBitmap.getWidth();
		int h = BoardPaints.pieceBgBitmap.getHeight();
		float bitmapScale = ((float) cellWidth) / w;
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postScale(bitmapScale, bitmapScale);
		pieceBackground = Bitmap.createBitmap(BoardPaints.pieceBgBitmap, 0, 0, w, h, matrix, false);

		//player icon bitmaps
		w = BoardPaints.player1Bitmap.getWidth();
		h = BoardPaints.player1Bitmap.getHeight();
		bitmapScale = ((float) cellWidth) / w;
		matrix = new Matrix();
		matrix.reset();
		matrix.postScale(bitmapScale, bitmapScale);
		player1Icon = Bitmap.createBitmap(BoardPaints.player1Bitmap, 0, 0, w, h, matrix, false);

		w = BoardPaints.player2Bitmap.getWidth();
		h = BoardPaints.player2Bitmap.getHeight();
		bitmapScale = ((float) cellWidth) / w;
		matrix = new Matrix();
		matrix.reset();
		matrix.postScale(bitmapScale, bitmapScale);
		player2Icon = Bitmap.createBitmap(BoardPaints.player2Bitmap, 0, 0, w, h, matrix, false);

		w = BoardPaints.player3Bitmap.getWidth();
		h = BoardPaints.player3Bitmap.getHeight();
		bitmapScale = ((float) cellWidth) / w;
		matrix = new Matrix();
		matrix.reset();
		matrix.postScale(bitmapScale, bitmapScale);
		player3Icon = Bitmap.createBitmap(BoardPaints.player3Bitmap, 0, 0, w, h, matrix, false);

		w = BoardPaints.player4Bitmap.getWidth();
		h = BoardPaints.player4Bitmap.getHeight();
		bitmapScale = ((float) cellWidth) / w;
		matrix = new Matrix();
		matrix.reset();
		matrix.postScale(bitmapScale, bitmapScale);
		player4Icon = Bitmap.createBitmap(BoardPaints.player4Bitmap, 0, 0, w, h, matrix, false);
	}
}
