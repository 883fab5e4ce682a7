/*
 * Holds the shared paints, bitmaps and gradient used by the board renderers as static state.
 * loadResources decodes the images and builds every paint once, guarded by the loaded flag; until
 * it runs, the paint fields and bitmaps are null. paintForSuit maps a suit number to one of those
 * shared paint objects, so a caller that changes a returned paint changes it for every other user.
 */
package org.cocos2d.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import com.dorrino.okey.R;

public final class BoardPaints
{

	/**
	 * A two-stop gradient from bottom to top, built at class load and independent of
	 * loadResources.
	 */
	public final static GradientDrawable backgroundGradient =
		new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
												   new int[] {
													   0xFF721807, 0xFFE5935C
				}
			);
	/**
	 * A dash of 5 on and 5 off, with a phase of 1.
	 */
	public static DashPathEffect dashEffect = new DashPathEffect(new float[] { 5, 5 }, 1);

	/**
	 * Suits 1 to 4 select a colored text paint; any other value, including 0 or negative, falls
	 * back to bitmapPaint. Returns null for every suit if loadResources has not run yet.
	 */
	public static final Paint paintForSuit(int suit)
	{
		Paint paint = null;
		switch (suit)
		{
			case 1:
				paint = redTextPaint;
				break;
				
			case 2: 
				paint = blackTextPaint;
				break;
				
			case 3:
				paint = blueTextPaint;
				break;
				
			case 4:
				paint = brownTextPaint;
				break;
				
			default:
				paint = bitmapPaint;
				break;
		}
		return paint;
	}

	/**
	 * Later calls return at once without reloading, even with another Context. Run this before
	 * BoardMetrics.layout, which scales pieceBgBitmap and the player bitmaps.
	 */
	public static void loadResources(Context context)
	{
		if (!loaded)
		{
			mainPieceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gamemainpiece);
			pieceBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.piece_bg);
			outlinePaint = new Paint();
			outlinePaint.setColor(0xFFFCF8EA);
			basePaint = new Paint();
			emptyPaint = new Paint();
			dividerPaint = new Paint();
			dividerPaint.setColor(0xDDBF4219);
			playerPaints[0] = new Paint();
			playerPaints[0].setColor(0x90F14328);
			playerPaints[1] = new Paint();
			playerPaints[1].setColor(0x00FEE905);
			redTextPaint = new Paint();
			redTextPaint.setTextAlign(Paint.Align.CENTER);
			redTextPaint.setAntiAlias(true);
			redTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			redTextPaint.setStrokeWidth(2);
			redTextPaint.setColor(0xFFFF0000);
			redTextPaint.setShadowLayer(2, 1, 1, Color.BLACK);

			// The copy constructor carries over centered alignment, fill-and-stroke style, stroke
			// width 2, anti-aliasing and the shadow, so the suit paints differ only in color.
			blackTextPaint = new Paint(redTextPaint);
			blackTextPaint.setColor(Color.BLACK);

			blueTextPaint = new Paint(redTextPaint);
			blueTextPaint.setColor(Color.BLUE);

			brownTextPaint = new Paint(redTextPaint);
			brownTextPaint.setColor(0xFFF1B60E);

			// bitmapPaint also inherits the red text settings and adds bitmap filtering and
			// dithering; it doubles as the text paint for unknown suits.
			bitmapPaint = new Paint(redTextPaint);
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setFilterBitmap(true);
			bitmapPaint.setDither(true);

			shadePaint = new Paint();
			shadePaint.setColor(0xFF8C8665);
			shadePaint.setAlpha(100);

			// Text sizes here copy the static BoardMetrics values at load time. If layout has not
			// run yet they are the unscaled base sizes, and later layouts do not update these
			// paints.
			smallTextPaint = new Paint();
			smallTextPaint.setAntiAlias(true);
			smallTextPaint.setTextSize(BoardMetrics.smallTextSize);

			blackLabelPaint = new Paint();
			blackLabelPaint.setAntiAlias(true); ;
			blackLabelPaint.setColor(Color.BLACK);
			blackLabelPaint.setTextSize(BoardMetrics.textSize);

			whitePaint = new Paint();
			whitePaint.setColor(Color.WHITE);

			translucentFillPaint = new Paint();
			translucentFillPaint.setColor(0xDDEEEBED);

			centerTextPaint = new Paint();
			centerTextPaint.setAntiAlias(true);
			centerTextPaint.setColor(Color.BLACK);
			centerTextPaint.setTextAlign(Paint.Align.CENTER);

			translucentPaint = new Paint(); 
			translucentPaint.setAntiAlias(true);
			translucentPaint.setColor(0x779BFF01);

			pinkPaint = new Paint();
			pinkPaint.setAntiAlias(true); ;
			pinkPaint.setColor(0xFFFCF816);

			boldTextPaint = new Paint();
			boldTextPaint.setColor(Color.BLACK);
			boldTextPaint.setAntiAlias(true); ;
			boldTextPaint.setTextSize(BoardMetrics.titleSize);
			boldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

			lightGrayPaint = new Paint();
			lightGrayPaint.setColor(0xFFDFDFDF);

			darkGrayPaint = new Paint();
			darkGrayPaint.setColor(0xFF47464F);

			cellFillPaint = new Paint();
			cellFillPaint.setColor(0xFFF2F384);
			cellFillPaint.setStyle(Paint.Style.FILL);

			dropHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dropHighlightPaint.setColor(0xFFFFAA05);
			dropHighlightPaint.setStyle(Paint.Style.FILL);

			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(0xFFD3FFFF);

			/* load image player icon bitmaps */
			player1Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player1);
			player2Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player2);
			player3Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player3);
			player4Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.player4);
			// Set last, after every field is assigned.
			loaded = true;
		}
	}

	/**
	 * The guard read by loadResources. It is public, so setting it back to false makes the next
	 * call rebuild everything.
	 */
	public static boolean loaded = false;

	/* piece image resources */
	public static Bitmap mainPieceBitmap = null;
	public static Bitmap pieceBgBitmap = null;

	/* used to render the text of the piece for the player */
	public static Paint basePaint;
	public static Paint emptyPaint;
	public static Paint dividerPaint;
	/**
	 * Two entries, indexed 0 and 1.
	 */
	public static Paint playerPaints[] = new Paint[2];
	public static Paint redTextPaint;
	public static Paint blackTextPaint;
	public static Paint blueTextPaint;
	public static Paint brownTextPaint;
	public static Paint bitmapPaint;
	public static Paint shadePaint;
	public static Paint outlinePaint;
	public static Paint borderPaint;

	public static Paint darkGrayPaint;
	public static Paint lightGrayPaint;
	public static Paint centerTextPaint;

	/* various other elements */
	public static Paint smallTextPaint;
	public static Paint whitePaint;
	public static Paint blackLabelPaint;
	public static Paint translucentFillPaint;
	public static Paint translucentPaint;
	public static Paint pinkPaint;
	public static Paint boldTextPaint;
	public static Paint cellFillPaint;
	public static Paint dropHighlightPaint;

	/* image resources */
	public static Bitmap player1Bitmap = null;
	public static Bitmap player2Bitmap = null;
	public static Bitmap player3Bitmap = null;
	public static Bitmap player4Bitmap = null;
}
