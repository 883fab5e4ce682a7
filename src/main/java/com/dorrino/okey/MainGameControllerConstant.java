/*
 * Draws okey tiles, tile backs and the four player name labels on an Android Canvas, using shared
 * static Paint objects that the static block sets up once. The drawPiece and drawPieceOkey
 * overloads all go through doDrawPiece, which picks a text paint by suit through
 * getPieceTextPaint. resize shrinks strokes, the dot radius and the player text size. The paints
 * and textSize are mutable shared state: doDrawPiece and drawPlayerNames change text size and
 * stroke width on them during drawing, so later draws inherit those values.
 */
package com.dorrino.okey;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import org.cocos2d.rummy.Piece;

/**
 * This is an utility class: it contains only static methods.
 * 
 *
 */
public class MainGameControllerConstant
{
	/**
	 * Corner radius for the player name boxes, used as both the x and y radius in drawPlayerNames.
	 */
	public static final float 			playerNameRectRound		= 8;
	public static final int	 			numberOfPiecesInARow 	= 10;
	public static final GradientDrawable boardGradient 			= new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0xFF721807, 0xFFE5935C});
	/**
	 * Radius of the dot under a tile's rank, used by the overloads that take no dotRadius; resize
	 * lowers it from 5 to 2.
	 */
	public static int 					colorPointRadius 		= 5;	
	public static Paint 				currentPlayerNameBackground = new Paint();
	public static Paint 				droppedPiecesAreaPaint	= null;
	public static Paint 				droppedPiecesAreaPaintCurrent = null;
	public static Paint 				layoutPaint 			= new Paint();	
	public static Paint 				pieceBorderPaint 		= new Paint();
	public static Paint 				pieceBorderPaintDark 	= new Paint();
	public static Paint 				pieceBorderPaintForOkey	= new Paint();
	public static Paint 				pieceCountPaint			= null;
	public static Paint 				pieceMoveIndicatorPaint = new Paint();
	public static Paint 				piecePaint 				= new Paint();
	public static Paint 				piecePaintForOkey 		= new Paint();
	public static Paint 				pieceTextPaintBlack 	= null;
	public static Paint 				pieceTextPaintBlue 		= null;
	public static Paint 				pieceTextPaintJoker 	= null;
	public static Paint 				pieceTextPaintRed 		= null;
	public static Paint 				pieceTextPaintYellow 	= null;
	public static Paint 				playerNameBackground 	= new Paint();
	public static Paint 				playerScoreBackground 	= new Paint();
	public static Paint 				playerText 				= new Paint();
	/**
	 * Read by drawPlayerNames to size the label boxes and place the side labels; resize sets it to
	 * 12 and drawPlayerNames sets it to 18 on canvases whose width is strictly between 320 and
	 * 800.
	 */
	public static int 					textSize 				= 23;
	
	static
	{
		pieceTextPaintRed = null;
		pieceTextPaintBlack = null;
		pieceTextPaintBlue = null;
		pieceTextPaintYellow = null;
		pieceTextPaintJoker = null;
		pieceCountPaint = null;
		droppedPiecesAreaPaint = new Paint();
		droppedPiecesAreaPaintCurrent = new Paint();
		
		layoutPaint.setColor(0xFFFFFFFF);
		
		(pieceTextPaintRed = new Paint()).setTextAlign(Paint.Align.CENTER);
		// The red paint is the template: the black, blue, yellow, joker and count paints are
		// copied from it, so they share centre alignment, fill-and-stroke, stroke width 3 and the
		// shadow, and each then changes only its colour or stroke.
		pieceTextPaintRed.setAntiAlias(true);
		pieceTextPaintRed.setStyle(Paint.Style.FILL_AND_STROKE);		
		pieceTextPaintRed.setStrokeWidth(3);
		pieceTextPaintRed.setColor(0xFFFF0000);
		pieceTextPaintRed.setShadowLayer(2, 1, 1, 0xFF000000);
		
		(pieceTextPaintBlack = new Paint(pieceTextPaintRed)).setColor(0xFF000000);
		(pieceTextPaintBlue = new Paint(pieceTextPaintRed)).setColor(0xFF0000FF);
		(pieceTextPaintYellow = new Paint(pieceTextPaintRed)).setColor(0xFFF1B60E);
		// The joker paint keeps the template's colour; it also draws the joker bitmap through a
		// scaling matrix, where bitmap filtering smooths the scaled image.
		pieceTextPaintJoker = new Paint(pieceTextPaintRed);
		pieceTextPaintJoker.setAntiAlias(true);
		pieceTextPaintJoker.setFilterBitmap(true);
		pieceTextPaintJoker.setDither(true);
		(pieceCountPaint = new Paint(pieceTextPaintRed)).setColor(0xFFDFDFDF);
		// The count paint uses a thinner stroke than the template's 3.
		pieceCountPaint.setStrokeWidth(1);
		
		piecePaint.setColor(0xFFFCF8EA);
		pieceBorderPaint.setColor(0xFFDFDFDF);
		pieceBorderPaintDark.setColor(0xFF47464F);
		piecePaintForOkey.setColor(0xFFD3FFFF);			
		pieceBorderPaintForOkey.setColor(0xFF1CB3C4);

		playerText.setColor(0xFF000000);
		playerText.setTextSize(textSize);
		playerText.setAntiAlias(true);

		playerNameBackground.setColor(0xFFC3FF68);
		// setAlpha after setColor replaces the alpha taken from the colour, here 100 of 255.
		playerNameBackground.setAlpha(100);

		currentPlayerNameBackground.setColor(0xFFF1396D);
		currentPlayerNameBackground.setAlpha(200);

		playerScoreBackground.setColor(0xFFFFFFFF);

		pieceMoveIndicatorPaint.setColor(0xFF3DEB00);
		pieceMoveIndicatorPaint.setAlpha(100);

		(droppedPiecesAreaPaint = new Paint()).setColor(0xFF8C8665);
		droppedPiecesAreaPaint.setAlpha(100);
		
		(droppedPiecesAreaPaintCurrent = new Paint()).setColor(0xFFF9B600);
		droppedPiecesAreaPaintCurrent.setAlpha(150);
	}
	
	/**
	 * Thins only the four suit text paints to 0.7, so the joker and count paints keep their
	 * strokes. Calling it twice gives the same values, but doDrawPiece later sets a stroke of 1 on
	 * mid-width canvases, overriding 0.7.
	 */
	public static void resize()
	{		
		pieceTextPaintRed.setStrokeWidth(0.7f);
		pieceTextPaintBlue.setStrokeWidth(0.7f);
		pieceTextPaintBlack.setStrokeWidth(0.7f);
		pieceTextPaintYellow.setStrokeWidth(0.7f);
		
		colorPointRadius = 2;
		
		textSize = 12;
		playerText.setTextSize(textSize);
	}
	
	/**
	 * Same as the plain overload, but with a caller-chosen dot radius.
	 */
	public static void drawPiece(Canvas canvas, int x, int y, int width, int height, Piece p, int dotRadius)
	{
		doDrawPiece(canvas, x, y, width, height, p, piecePaint, pieceBorderPaint, dotRadius);
	}
	
	public static void drawPiece(Canvas canvas, int x, int y, int width, int height, Piece p)
	{
		doDrawPiece(canvas, x, y, width, height, p, piecePaint, pieceBorderPaint, colorPointRadius);
	}

	public static void drawPieceOkey(Canvas canvas, int x, int y, int width, int height, Piece p)
	{
		doDrawPiece(canvas, x, y, width, height, p, piecePaintForOkey, pieceBorderPaintForOkey, colorPointRadius);
	}

	/**
	 * Draws the border at full size, then two dark lines along the bottom and right edges, then
	 * the face inset by 2 on every side, so the border shows as a 2-pixel frame. Text size is half
	 * the height: height 54 gives 30... rather 27, with the rank's baseline 5 below the centre and
	 * the dot centred 42 pixels below the top (54 * 7 / 9).
	 */
	public static void doDrawPiece(Canvas canvas, int x, int y, int width, int height, Piece p, Paint bg, Paint border, int dotRadius)
	{
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), 5, 5, border);
		canvas.drawLine(x + 3, y + height, x + width, y + height, pieceBorderPaintDark);
		canvas.drawLine(x + width, y + height, x + width, y + 3, pieceBorderPaintDark);
		canvas.drawRoundRect(new RectF(x + 2, y + 2, x + width - 2, y + height - 2), 5, 5, bg);
		// The suit paint is shared, so the text size and stroke width set here stay in effect for
		// every later use of that paint, including after resize.
		Paint textPaint = getPieceTextPaint(p.getSuit());
		textPaint.setTextSize(height/2);
	    // Widths strictly between 320 and 800 get stroke 1, replacing the 3 from setup or the 0.7
	    // from resize.
	    if (320 < canvas.getWidth() && canvas.getWidth() < 800)
	    {
	    	textPaint.setStrokeWidth(1);
	    }
		if (!p.isJoker())
		{
    		final int rank = p.getRank();
    		canvas.drawText(String.valueOf(rank), x + width / 2, y + height / 2 + 5, textPaint);
    		canvas.drawCircle(width / 2 + x, height * 7 / 9 + y, dotRadius, textPaint);
		}
		else
		{
			// With no logo loaded, the joker is drawn as the letter X in the joker paint.
			if (ActivityMainOkeyController.jokerLogo == null)
			{
				canvas.drawText("X", width / 2 + x, y + height / 2 + 5, textPaint);
			}
			else
			{
				// The scale makes the logo as wide as the tile; the height scales by the same
				// factor, so a tall logo can run past the tile's bottom.
				final float scale = ((float)width) / ActivityMainOkeyController.jokerLogo.getWidth();
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				// The scale runs before the translate, so x and y+5 are not scaled. For example,
				// width 40 and a logo 80 px wide give scale 0.5.
				matrix.postTranslate(x, y + 5);
				canvas.drawBitmap(ActivityMainOkeyController.jokerLogo, matrix, pieceTextPaintJoker);
			}
		}
	}
	
	/**
	 * The face is inset by 3 rather than 2, and no dark shading lines are drawn.
	 */
	public static void drawPieceBack(Canvas canvas, int x, int y, int width, int height)
	{
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), 5, 5, pieceBorderPaint);
		canvas.drawRoundRect(new RectF(x + 3, y + 3, x + width - 3, y + height - 3), 5, 5, piecePaint);
	}
	
	public static void drawPieceBack(Canvas canvas, int x, int y, int width, int height, int n)
	{
		drawPieceBack(canvas, x, y, width, height);
		pieceCountPaint.setTextSize(height/2);
		// The count n is centred on the tile, using the same size rule as ranks: half the tile
		// height.
		canvas.drawText(new StringBuilder().append(n).toString(), x + width / 2, y + height / 2 + 5, pieceCountPaint);
	}
	
	/**
	 * Suits 1 to 4 have their own paints; any other value, including 0 or a negative number, gets
	 * the joker paint.
	 */
	private static final Paint getPieceTextPaint(int suit)
	{
		switch (suit)
		{
			case 1:
				return pieceTextPaintRed;
            case 2:    
            	return pieceTextPaintBlack;
            case 3:    
            	return pieceTextPaintBlue;
            case 4:    
            	return pieceTextPaintYellow;            	
            default:
            	return pieceTextPaintJoker;
        }                
	}
	
	public static final Rect getTextBounds(String t, Paint p)
	{
		Rect b = new Rect();
		// Measures the whole string; callers use only width() for centring.
		p.getTextBounds(t.toCharArray(), 0, t.length(), b);
		return b;		
	}
	
	/**
	 * The names and scores need at least four entries: 0 bottom, 1 right, 2 top, 3 left. The entry
	 * whose index equals currentPlayer gets the highlight background.
	 */
	public static final void drawPlayerNames(Canvas canvas, int currentPlayer, final String[] names, final int[] scores, int tabletWidth, int tabletHeight)
	{
		// This writes the shared textSize, so the change persists and overrides a smaller size set
		// earlier by resize.
		if (canvas.getWidth() > 320 && canvas.getWidth() < 800)
		{
			textSize = 18;
			playerText.setTextSize(textSize);			
		}
	
		//bottom
		String label = "(" + scores[0] + ")  " + names[0];
		int textWidth = getTextBounds(label, playerText).width();		
		// Centres the label: tabletWidth 800 and textWidth 200 give textLeft 300.
		int textLeft = tabletWidth / 2 - textWidth / 2;
		// The bottom label sits 5 above the vertical middle, or 100 above the bottom edge when
		// smallScreen is set.
		int y = tabletHeight / 2 - 5;
		if (MainGameControllerUI.smallScreen)
		{
			y = tabletHeight - 100;
		}
		
		// The box extends 8 past the text on each side, textSize + 5 above the baseline and 5
		// below it.
		canvas.drawRoundRect(new RectF(textLeft - 8, y - textSize - 5, tabletWidth / 2 + textWidth / 2 + 8, y + 5), playerNameRectRound, playerNameRectRound, currentPlayer == 0 ? currentPlayerNameBackground : playerNameBackground);
		canvas.drawText(label, textLeft, y, playerText);
				
		//right		
		label = "(" + scores[1] + ")  " + names[1];
		textWidth = getTextBounds(label, playerText).width();
		final int y2 = tabletHeight / 2;		
		Path rightPath = new Path();
		rightPath.moveTo(tabletWidth - textSize - 2, 0);
		// This is a vertical path down the right edge, as long as the table is high.
		rightPath.lineTo(tabletWidth - textSize - 2, tabletHeight);
		// Offset along the downward path where the text starts. With height 480 and text width 100
		// it is (240 - 100) / 2 = 70, so the text spans 70 to 170, centred on y2 / 2 = 120 like
		// its box.
		int rightOffset = (tabletHeight / 2 - textWidth) / 2;
		int rightX = tabletWidth - textSize - 2;
		
		canvas.drawRoundRect(new RectF(rightX - 8, y2 / 2 - textWidth / 2 - 5, tabletWidth - 2, y2 / 2 + textWidth / 2 + 5), playerNameRectRound, playerNameRectRound, currentPlayer == 1 ? currentPlayerNameBackground : playerNameBackground);
		canvas.drawTextOnPath(label, rightPath, rightOffset, 2, playerText);
		
		//top		
		label = "(" + scores[2] + ")  " + names[2];
		textWidth = getTextBounds(label, playerText).width();
		textLeft = tabletWidth / 2 - textWidth / 2;
		// The baseline goes at y + textSize so the text sits below the top edge; the box's top
		// lies above the canvas.
		y = 5;
		
		canvas.drawRoundRect(new RectF(textLeft - 8, y - textSize - 5, tabletWidth / 2 + textWidth / 2 + 8, y + textSize + 5), playerNameRectRound, playerNameRectRound, currentPlayer == 2 ? currentPlayerNameBackground : playerNameBackground);
		canvas.drawText(label, textLeft, y + textSize, playerText);

		//left
		label = "(" + scores[3] + ")  " + names[3];
		Path leftPath = new Path();
		// A new Path starts at 0,0, so this runs down the left edge; leftOffset uses the same
		// formula as the right side, so both side labels centre at a quarter of the table height.
		leftPath.lineTo(0, tabletHeight);
		textWidth = getTextBounds(label, playerText).width();
		int leftOffset = (tabletHeight / 2 - textWidth) / 2;
		
		// The box starts at the left edge and is textSize + 5 wide, enough for one rotated line of
		// text.
		canvas.drawRoundRect(new RectF(0, y2 / 2 - textWidth / 2 - 8, textSize + 5, y2 / 2 + textWidth / 2 + 8), playerNameRectRound, playerNameRectRound, currentPlayer == 3 ? currentPlayerNameBackground : playerNameBackground);		
		canvas.drawTextOnPath(label, leftPath, leftOffset, -5, playerText);
	}

}
