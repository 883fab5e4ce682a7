package com.dorrino.okey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.cocos2d.okey.b;
import org.cocos2d.okey.f;
import org.cocos2d.okey.h;
import org.cocos2d.okey.l;
import org.cocos2d.okey.m;
import org.cocos2d.okey.n;
import org.cocos2d.okey.q;
import org.cocos2d.graphics.a;
import org.cocos2d.graphics.c;
import org.cocos2d.graphics.d;
import org.cocos2d.graphics.e;
import org.cocos2d.graphics.j;

public class MainGameController extends View implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener
{
    int ciftdizpoint;
    int tekdizpoint;
    int yenioyunpoint;
    static Bitmap pieceBgBitmap;
    static Bitmap pieceBgBitmap01;
    static Bitmap pieceBgTop;
    static Bitmap backBtmp;
    
    RectF rectTekdiz;
    private Bitmap original;
    private InputStream is;
	Bitmap ciftdiz=null;
	Bitmap tekdiz=null;
	Bitmap yenioyun=null;
	Context con;


	
    private List<a> animations = new LinkedList<a>();
    public c dim = new c();

    private h gameData;
    private org.cocos2d.graphics.h okeyViewListener;
    private f selectedDroppedPiece;
    private f selectedNewPiece;
    
    private f selectedPieceOnBoard;
    private l game;
    private float motionStartPointX;
    private float motionStartPointY;
    private float motionPointX;

    private float motionPointY;
    private f[] myPiecesArray;


    private Point selectedPieceCoordOnBoard;
    private int selectedPieceIndexOnBoard;

    private int turn;
    private int tableIndex;

    private Path turnIndicatorArrow = null;
    private RectF turnIndicatorRect = null;

    private Set<f> upsideDownPieces = new HashSet<f>();

    private GestureDetector gestureDetector;

    private n preferences = null;

    public n getPreferences()
    {
        return preferences;
    }

    public void setPreferences(n preferences)
    {
        this.preferences = preferences;
    }

    public int getTableIndex()
    {
        return tableIndex;
    }

    public MainGameController(Context con, AttributeSet attrs)
    {
        super(con, attrs);
        this.con=con;

        e.a(con);
        this.setLongClickable(true);

        gestureDetector = new GestureDetector(this);
    }

    public void initializeGameData(int tableIndex, l game, h gameData)
    {
        this.game = game;
        this.gameData = gameData;
        this.tableIndex = tableIndex;

        b myBoard = new m().a((List) gameData.c().get(this.tableIndex),
                                                        gameData.e());
        try
        {
            doInitializeGameData(gameData, myBoard);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            dim.a(dim.ab, dim.aa, getResources().getDisplayMetrics(), 6);
            doInitializeGameData(gameData, myBoard);
        }
    }

    /**
     * Fills the first row lists in order, each one followed by an empty cell. Then it appends the
     * sorted second collection. The array holds dim.G << 1 cells, so more pieces than that throw
     * ArrayIndexOutOfBoundsException.
     */
    public void doInitializeGameData(h gameData, b myBoard)
    {
        myPiecesArray = new f[dim.G << 1];
        int i = 0;
        for (List<f> list : myBoard.b())
        {
            for (f card : list)
            {
                myPiecesArray[i++] = card.d();
            }
            myPiecesArray[i++] = null;
        }
        Collections.sort(myBoard.c(), new q());
        for (f card : myBoard.c())
        {
            myPiecesArray[i++] = card.d();
        }

        upsideDownPieces.clear();
        displayTurnIndicator(gameData.b());
        resetSelectedPieces();
        this.postInvalidate();
    }

    public void initializeGame(int tableIndex, l game)
    {
        this.tableIndex = tableIndex;
        this.game = game;

        displayTurnIndicator(0);
        resetSelectedPieces();
        this.postInvalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
    {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // Without preferences the ratio defaults to 5. A zero size falls back to the display size,
        // and the listener is notified only after dim has been updated.
        float pieceAspectRatio = 5;
        if (preferences != null)
        {
            pieceAspectRatio = preferences.j();
        }

        if (width == 0 || height == 0)
        {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        dim.a(width, height, getResources().getDisplayMetrics(), pieceAspectRatio);
        if (okeyViewListener != null)
        {
            okeyViewListener.onOkeyViewReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawTurnIndicator(canvas);
        drawBackground(canvas);
        if (gameData != null)
        {
            drawPieces(canvas);
        }
        drawAnimations(canvas);
    }

    private void drawTurnIndicator(Canvas canvas)
    {
        if (turnIndicatorRect != null)
        {
            canvas.drawRect(turnIndicatorRect, e.B);
        }
        if (turnIndicatorArrow != null)
        {
            canvas.drawPath(turnIndicatorArrow, e.A);
        }
    }

    private void drawBackground(Canvas canvas)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        con.getAssets();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Paint paint = new Paint();
        Paint paint2 = new Paint();
        Paint paint3 = new Paint();
        Paint paint4 = new Paint();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        int width = d.getWidth();
        int height = d.getHeight();

        // These bitmaps are static and built once from the display size at first draw. They are
        // shared by every instance, and later size changes do not rebuild them.
        if (backBtmp == null)
        {
            Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.gameboard);
            Matrix m = new Matrix();
            Bitmap resized = Bitmap.createScaledBitmap(original, width, height, false);
            // The crop of dim.ab by dim.aa has to fit inside the display-sized bitmap, or
            // createBitmap throws.
            backBtmp = Bitmap.createBitmap(resized, 0, 0, dim.ab, dim.aa, m, true);
        }
        canvas.drawBitmap(backBtmp, 0, 0, paint);

       

        if (pieceBgTop == null)
        {
           
            InputStream is = getResources().openRawResource(R.drawable.tileboard1);
            Bitmap original = BitmapFactory.decodeStream(is);
            Bitmap mutableBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            Matrix m = new Matrix();
            int rectAb = dim.ab, rectAa = dim.H;
            m.reset();

            pieceBgTop = Bitmap.createBitmap(Bitmap.createScaledBitmap(mutableBitmap, width, height, false), 0, 0,
                    rectAb, rectAa, m, false);
        }

        canvas.drawBitmap(pieceBgTop, 0, 0, paint2);

        if (pieceBgBitmap01 == null)
        {
           
            InputStream is = getResources().openRawResource(R.drawable.gameitemalt);
            Bitmap original = BitmapFactory.decodeStream(is);
            Bitmap mutableBitmap = original.copy(Bitmap.Config.ARGB_8888, true);

            Matrix m = new Matrix();
            int rectAb = dim.ab, rectAa = dim.H;
            m.reset();

            pieceBgBitmap01 = Bitmap.createBitmap(Bitmap.createScaledBitmap(mutableBitmap, width, height, false), 0, 0,
                    rectAb, rectAa, m, false);
           
        }
        canvas.drawBitmap(pieceBgBitmap01, 0, dim.y, paint3);

        if (pieceBgBitmap == null)
        {

            
            InputStream is = getResources().openRawResource(R.drawable.gameitemalt);
            Bitmap original = BitmapFactory.decodeStream(is);
            Bitmap mutableBitmap = original.copy(Bitmap.Config.ARGB_8888, true);

            Matrix m = new Matrix();
            int rectAb = dim.ab, rectAa = dim.H;
            m.reset();

            pieceBgBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(mutableBitmap, width, height, false), 0, 0,
                    rectAb, rectAa, m, false);
           
        }

        canvas.drawBitmap(pieceBgBitmap, 0, dim.y + dim.H, paint4);

        drawPlayerNames(canvas);
        drawPlayerScores(canvas);
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean consumed = false;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
        {
            consumed = handleDownAction(x, y);
            break;
        }

        case MotionEvent.ACTION_MOVE:
        {
            consumed = handleMoveMotion(x, y);
            break;
        }

        case MotionEvent.ACTION_UP:
        {
            consumed = handleUpMotion(x, y);
            break;
        }
        }

        // The gesture detector sees every event, even ones handled above, so long press and double
        // tap keep working during drags.
        boolean gestureConsumed = gestureDetector.onTouchEvent(event);
        return consumed || gestureConsumed;
    }

    private boolean handleDownAction(float x, float y)
    {
        if (gameData == null)
        {
            return false;
        }

        motionStartPointX = x;
        motionStartPointY = y;
        motionPointX = x;
        motionPointY = y;
        if (dim.V.contains(x, y))
        {
            // The pile and the stock react only when gameData.b() equals this view's table.
            // Returning false leaves the touch unconsumed.
            if (gameData.b() != tableIndex)
            {
                return false;
            }
            List<List<f>> lists = gameData.d();
            // Seats wrap around four positions, so table 0 reads list 3. The last element of that
            // list is the one picked.
            int i = tableIndex - 1;
            if (i < 0)
            {
                i = 3;
            }
            List<f> droppedPieces = lists.get(i);
            // An empty pile still consumes the touch but selects nothing.
            if (droppedPieces == null || droppedPieces.isEmpty())
            {
                return true;
            }
            selectedDroppedPiece = droppedPieces.get(droppedPieces.size() - 1);
        }
        else if (dim.F.contains(x, y))
        {
            if (gameData.b() != tableIndex)
            {
                return false;
            }
            List<f> stock = gameData.a();
            if (!stock.isEmpty())
            {
                selectedNewPiece = stock.get(0);
            }
        }
        else if (dim.z.contains(x, y))
        {
            int index = getCellIndex(x, y);
            if (index >= 0)
            {
                selectedPieceOnBoard = myPiecesArray[index];
                selectedPieceCoordOnBoard = getCellCoord(index);
                selectedPieceIndexOnBoard = index;
            }
        }

        return true;
    }

    /**
     * Redraws only while something is being dragged. It returns false, and the gesture detector
     * still gets the event.
     */
    private boolean handleMoveMotion(float x, float y)
    {
        motionPointX = x;
        motionPointY = y;
        if (selectedDroppedPiece != null || selectedNewPiece != null || selectedPieceOnBoard != null)
        {
            this.invalidate();
        }
        return false;
    }

    /**
     * Only one selection is handled, checked in the order new piece, dropped piece, board piece.
     * The catch clears the selection on any failure, so the next touch starts with no stale drag
     * state.
     */
    private boolean handleUpMotion(float x, float y)
    {
        try
        {
            if (selectedNewPiece != null)
            {
                if (handlePickNewPiece(selectedNewPiece, x, y))
                {
                    okeyViewListener.onPlayerPickedNewPiece(selectedNewPiece);
                }
                else
                {
                    animations
                            .add(a.a(null, new PointF(dim.F.centerX(), dim.F.centerY()), dim.F));
                }
            }
            else if (selectedDroppedPiece != null)
            {
                if (handlePickDroppedPiece(selectedDroppedPiece, x, y))
                {
                    okeyViewListener.onPlayerPickedDroppedPiece(selectedDroppedPiece);
                }
                else
                {
                    animations.add(a.a(selectedDroppedPiece,
                                                        new PointF(dim.V.centerX(), dim.V.centerY()), dim.V));
                }
            }
            else if (selectedPieceOnBoard != null)
            {
                // For a board piece, the discard area is checked first, then the stock and centre
                // areas, which start a finish check, and then the board itself.
                if (handleDropPiece(selectedPieceOnBoard, x, y))
                {
                    okeyViewListener.onPlayerDroppedPiece(selectedPieceOnBoard);
                }
                else if (dim.F.contains(x, y) || dim.E.contains(x, y))
                {
                    // getSeries treats the dragged piece's cell as empty, so the piece being
                    // played out is not counted in any series.
                    List<List<f>> series = getSeries();
                    if (checkFinished(selectedPieceOnBoard, series))
                    {
                        okeyViewListener.onPlayerFinishedGame(selectedPieceOnBoard, series);
                    }
                    else
                    {
                    	showInformationToastMessage("Eliniz Halen Bitmemistir.");
                    }
                }
                else if (dim.z.contains(x, y))
                {
                    handleBoardRearrangement(selectedPieceOnBoard, x, y);
                }
            }
            resetSelectedPieces();
            invalidate();
            return true;
        }
        catch (Throwable t)
        {
            resetSelectedPieces();
            invalidate();
            return false;
        }
    }

    /**
     * -1 means no board piece is selected. The shift, free-cell and series code compare cell
     * indices against it.
     */
    private void resetSelectedPieces()
    {
        selectedDroppedPiece = null;
        selectedNewPiece = null;
        selectedPieceOnBoard = null;

        selectedPieceCoordOnBoard = null;
        selectedPieceIndexOnBoard = -1;
    }

    private boolean checkFinished(f pieceToDelete, List<List<f>> series)
    {
        m finder = new m();
        return finder.a(pieceToDelete, series, gameData.e()) != 0;
    }

    /**
     * Must run while selectedPieceIndexOnBoard still holds the source cell. The cell is cleared
     * only when the discard is accepted.
     */
    private boolean handleDropPiece(f piece, float x, float y)
    {
        if (!dim.J.contains(x, y))
        {
            return false;
        }
        boolean discarded = org.cocos2d.b.e.a(gameData, tableIndex, piece);
        if (discarded)
        {
            myPiecesArray[selectedPieceIndexOnBoard] = null;
            displayTurnIndicator(gameData.b());
        }
        else
        {
        	showInformationToastMessage("Taslari Kontrol Ediniz");
        }
        return discarded;
    }

    /**
     * The board is copied before the piece is placed and restored if the game rejects the pick, so
     * a rejected pick leaves the board unchanged.
     */
    private boolean handlePickNewPiece(f newPiece, float x, float y)
    {
        boolean bModified = false;
        f[] originalBoard = new f[myPiecesArray.length];
        System.arraycopy(myPiecesArray, 0, originalBoard, 0, myPiecesArray.length);

        if (putPieceOnBoard(newPiece, new PointF(x, y), getTopLeftCornerOfPiece(dim.F)))
        {
            if (org.cocos2d.b.e.b(gameData, tableIndex, newPiece))
            {
                bModified = true;
            }
            else
            {
                System.arraycopy(originalBoard, 0, myPiecesArray, 0, originalBoard.length);
                showInformationToastMessage("Taslari Kontrol Ediniz");
            }
        }
        return bModified;
    }

    private boolean handlePickDroppedPiece(f droppedPiece, float x, float y)
    {
        boolean bModified = false;

        f[] originalBoard = new f[myPiecesArray.length];
        System.arraycopy(myPiecesArray, 0, originalBoard, 0, myPiecesArray.length);

        if (putPieceOnBoard(droppedPiece, new PointF(x, y), getTopLeftCornerOfPiece(dim.V)))
        {
            if (org.cocos2d.b.e.c(gameData, tableIndex, droppedPiece))
            {
                bModified = true;
            }
            else
            {
                System.arraycopy(originalBoard, 0, myPiecesArray, 0, originalBoard.length);
                showInformationToastMessage("Taslari Kontrol Ediniz.");
            }
        }
        return bModified;    
    }

    /**
     * On a failed placement the copy is written back, because the shift helpers may already have
     * changed cells.
     */
    private boolean handleBoardRearrangement(f pieceBeingDragged, float x, float y)
    {
        f[] originalBoard = new f[myPiecesArray.length];
        System.arraycopy(myPiecesArray, 0, originalBoard, 0, myPiecesArray.length);
        boolean bModified = putPieceOnBoard(pieceBeingDragged, new PointF(x, y),
                new PointF(motionPointX - (motionStartPointX - selectedPieceCoordOnBoard.x), motionPointY
                        - (motionStartPointY - selectedPieceCoordOnBoard.y)));
        if (!bModified)
        {
            System.arraycopy(originalBoard, 0, myPiecesArray, 0, originalBoard.length);
        }
        return bModified;
    }

    /**
     * Moving pieces are drawn last so they appear above the piles and the board.
     */
    private void drawPieces(Canvas canvas)
    {
        drawMiddlePieces(canvas);
        drawDroppedPieces(canvas);
        drawPiecesOnBoard(canvas);
        drawMovingNewPiece(canvas);
        drawMovingDroppedPiece(canvas);
        drawMovingPieceOnBoard(canvas);
    }

    private void drawMovingNewPiece(Canvas canvas)
    {
        // The piece is drawn offset by where it was grabbed, so the grab point stays under the
        // finger. For example, a start at 120 with the left edge at 100 and the finger now at 200
        // draws at 180.
        if (selectedNewPiece != null)
        {
            float x = motionPointX - (motionStartPointX - dim.F.left);
            float y = motionPointY - (motionStartPointY - dim.F.top);
            hilightPiecesForShifting(canvas, motionPointX, motionPointY);

            org.cocos2d.graphics.f.a(canvas, null, x, y, dim.I, dim.H);
        }
    }

    private void drawMovingDroppedPiece(Canvas canvas)
    {
        if (selectedDroppedPiece != null)
        {
            float x = motionPointX - (motionStartPointX - dim.V.left);
            float y = motionPointY - (motionStartPointY - dim.V.top);
            hilightPiecesForShifting(canvas, motionPointX, motionPointY);
            org.cocos2d.graphics.f.a(canvas, selectedDroppedPiece, x, y, dim.I, dim.H);
        }
    }

    private void drawMovingPieceOnBoard(Canvas canvas)
    {
        if (selectedPieceOnBoard != null)
        {
            float x = motionPointX - (motionStartPointX - selectedPieceCoordOnBoard.x);
            float y = motionPointY - (motionStartPointY - selectedPieceCoordOnBoard.y);
            hilightPiecesForShifting(canvas, motionPointX, motionPointY);
            if (upsideDownPieces.contains(selectedPieceOnBoard))
            {
                org.cocos2d.graphics.f.b(canvas, selectedPieceOnBoard, x, y, dim.I, dim.H);
            }
            else
            {

                org.cocos2d.graphics.f.a(canvas, selectedPieceOnBoard, x, y, dim.I, dim.H);
            }
        }
    }

    private void drawPiecesOnBoard(Canvas canvas)
    {
        for (int i = 0; i < myPiecesArray.length; i++)
        {
            Point pos = getCellCoord(i);
            f piece = myPiecesArray[i];
            // The selected piece is skipped here because drawMovingPieceOnBoard draws it at the
            // finger. The upside-down state takes precedence over the highlighted drawing.
            if (piece != null && piece != selectedPieceOnBoard)
            {
                if (upsideDownPieces.contains(piece))
                {
                    org.cocos2d.graphics.f.b(canvas, piece, pos.x, pos.y, dim.I, dim.H);
                }
                else if (piece.equals(gameData.f()) && preferences.l())
                {
                    org.cocos2d.graphics.f.a(canvas, piece, true, pos.x, pos.y, dim.I, dim.H);
                }
                else
                {

                    org.cocos2d.graphics.f.a(canvas, piece, pos.x, pos.y, dim.I, dim.H);
                }
            }
        }
    }

    /**
     * Seats are drawn from this table onward, each next one through d.a, into dim.J, dim.N, dim.R
     * and dim.V in that order.
     */
    private void drawDroppedPieces(Canvas canvas)
    {
        int index = tableIndex;

        org.cocos2d.graphics.f.a(canvas, d.a(gameData, index), dim.J);

        index = d.a(index);
        org.cocos2d.graphics.f.a(canvas, d.a(gameData, index), dim.N);

        index = d.a(index);
        org.cocos2d.graphics.f.a(canvas, d.a(gameData, index), dim.R);

        index = d.a(index);
        org.cocos2d.graphics.f.a(canvas, d.a(gameData, index), dim.V);
    }

    private void drawMiddlePieces(Canvas canvas)
    {
        // The stock count is drawn only while the stock is not empty, centred on dim.F and 5
        // pixels lower.
        org.cocos2d.graphics.f.a(canvas, gameData.e(), dim.E);
        int stockLength = gameData.a().size();
        if (stockLength > 0)
        {
            float x = dim.F.left;
            float y = dim.F.top;
            float eniki = dim.F.width() / 2;
            float dort = dim.F.height() / 2;
            canvas.drawBitmap(c.g, x, y, null);
            e.m.setTextSize(dim.F.height() / 2);
            canvas.drawText(String.valueOf(stockLength), dim.F.left + dim.F.width() / 2,
                    dim.F.top + dim.F.height() / 2 + 5, e.m);
        }
    }

    private void drawAnimations(Canvas canvas)
    {
        if (animations.isEmpty())
        {
            return;
        }

        // Walks backwards so remove(i) does not skip the next entry. When preferences.k() is true,
        // every entry is dropped without drawing. preferences must be set whenever animations is
        // not empty.
        for (int i = animations.size() - 1; i >= 0; i--)
        {
            a anim = animations.get(i);
            if (preferences.k())
            {
                animations.remove(i);
            }
            else if (anim.a())
            {
                animations.remove(i);
            }
            else
            {
                anim.a(canvas);
                // Each entry still drawn asks for another frame. Redrawing stops once the list is
                // empty.
                invalidate();
            }
        }
    }

    /**
     * The name for the seat at offset turn is not drawn, since turn is the relative offset set in
     * displayTurnIndicator.
     */
    private void drawPlayerNames(Canvas canvas)
    {
        if (turn != 0)
        {
            org.cocos2d.graphics.f.a(canvas, dim.K);
        }
        if (turn != 1)
        {
            org.cocos2d.graphics.f.b(canvas, dim.O);
        }
        if (turn != 2)
        {
            org.cocos2d.graphics.f.c(canvas, dim.S);
        }
        if (turn != 3)
        {
            org.cocos2d.graphics.f.d(canvas, dim.W);
        }

    }

    public void drawPlayerScores(Canvas canvas)
    {
        int index0, index1, index2, index3;

        index0 = tableIndex;
        index1 = d.a(index0);
        index2 = d.a(index1);
        index3 = d.a(index2);
        ActivityMainOkeyDesign.designPlayerScores(d.a(game, index0), d.a(game, index1),
                d.a(game, index2), d.a(game, index3));
    }

    private void hilightPiecesForShifting(Canvas canvas, float x, float y)
    {
        int hilightAreaIndex0 = getCellIndex(x - dim.I, y);
        int hilightAreaIndex1 = getCellIndex(x, y);
        if (isPieceRearrangeThresholdExceeded(y, c.e_3))
        {
            hilightCell(canvas, hilightAreaIndex0);
            hilightCell(canvas, hilightAreaIndex1);
        }
    }

    /**
     * True only when y lies strictly inside the band of height threshold just below the top of
     * either row (dim.y, or dim.y + dim.H). Shifting and highlighting happen only inside these
     * bands.
     */
    private boolean isPieceRearrangeThresholdExceeded(float y, float threshold)
    {
        return (y > dim.y && y < dim.y + threshold) || (y > dim.y + dim.H && y < dim.y + dim.H + threshold);
    }

    /**
     * The dragged piece's own cell is never highlighted. The strip is dim.H / 9 tall.
     */
    private void hilightCell(Canvas canvas, int cellIndex)
    {
        if (selectedPieceOnBoard != null && selectedPieceIndexOnBoard == cellIndex)
        {
            return;
        }
        if (cellIndex >= 0 && myPiecesArray[cellIndex] != null)
        {
            Point coord = getCellCoord(cellIndex);

            int left = coord.x;
            int top = coord.y;
            int width = dim.I;
            int height = dim.H / 9;

            canvas.drawRect(left, top, left + width, top + height, e.n);
        }
    }

    /**
     * A drop on an empty cell just moves the piece there. A drop on an occupied cell only shifts
     * neighbours when the finger is inside one of the threshold bands. The cell under the finger
     * and the cell one piece width to its left decide the direction.
     */
    private boolean putPieceOnBoard(f piece, PointF point, PointF coord0)
    {
        boolean bModified = false;
        int hilightAreaIndex0 = getCellIndex(point.x - dim.I, point.y);
        int hilightAreaIndex1 = getCellIndex(point.x, point.y);

        int dropIndex = getCellIndex(point);
        if (dropIndex >= 0 && myPiecesArray[dropIndex] == null)
        {
            if (selectedPieceOnBoard != null)
            {
                myPiecesArray[selectedPieceIndexOnBoard] = null;
            }
            myPiecesArray[dropIndex] = piece;
            bModified = true;
        }
        else
        {
            if (isPieceRearrangeThresholdExceeded(point.y, c.e_3))
            {
                int freeSpaceIndex0 = numberOfFreeCellsToTheLeft(hilightAreaIndex0);
                int freeSpaceIndex1 = numberOfFreeCellsToTheRight(hilightAreaIndex1);
                if (freeSpaceIndex1 != 0 || freeSpaceIndex0 != 0)
                {
                    // If the dragged piece sits just left of the finger, pieces are pushed right,
                    // and the other way round. Otherwise the side with more free cells wins, and a
                    // tie goes right.
                    if (freeSpaceIndex1 > 0 && hilightAreaIndex0 >= 0 && myPiecesArray[hilightAreaIndex0] == piece)
                    {
                        bModified = shiftPiecesToRight(piece, hilightAreaIndex1);
                    }
                    else if (freeSpaceIndex0 > 0 && hilightAreaIndex1 >= 0 && myPiecesArray[hilightAreaIndex1] == piece)
                    {
                        bModified = shiftPiecesToLeft(piece, hilightAreaIndex0);
                    }
                    else if (freeSpaceIndex1 >= freeSpaceIndex0)
                    {
                        bModified = shiftPiecesToRight(piece, hilightAreaIndex1);
                    }
                    else
                    {
                        bModified = shiftPiecesToLeft(piece, hilightAreaIndex0);
                    }
                }
            }
        }
        return bModified;
    }

    /**
     * Shifts the block of occupied cells that ends at startPoint one cell left and puts shiftPiece
     * at startPoint. The cell just left of the block must be free; putPieceOnBoard checks this
     * with numberOfFreeCellsToTheLeft before calling. For example, a row of A,B,empty,C,D,E with
     * startPoint at D finds the block C,D, moves it one cell left and gives A,B,C,D,piece,E.
     */
    private boolean shiftPiecesToLeft(f shiftPiece, int startPoint)
    {
        boolean shifted = false;
        if (myPiecesArray[startPoint] != null)
        {
            int minIndex0 = startPoint >= dim.G ? dim.G - 1 : 0;
            if (startPoint != minIndex0)
            {
                int startShiftAt = startPoint;
                // Walks left while cells are occupied and not the dragged piece's own cell, so
                // startShiftAt ends on the leftmost cell of the block.
                for (int i = startPoint; i >= minIndex0; i--)
                {
                    if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
                    {
                        break;
                    }
                    startShiftAt = i;
                }
                // If the dragged piece came from this cell or a cell to its right, its old cell is
                // cleared before the shift. This stops the piece showing up twice.
                if (selectedPieceIndexOnBoard >= 0 && selectedPieceIndexOnBoard >= startPoint)
                {
                    myPiecesArray[selectedPieceIndexOnBoard] = null;
                }
                for (int i = startShiftAt; i <= startPoint; i++)
                {
                    myPiecesArray[i - 1] = myPiecesArray[i];
                }
                // If the dragged piece came from further left than the cell the block moves into,
                // its old cell is cleared after the shift.
                if (selectedPieceIndexOnBoard >= 0 && selectedPieceIndexOnBoard < startShiftAt - 1)
                {
                    myPiecesArray[selectedPieceIndexOnBoard] = null;
                }
                myPiecesArray[startPoint] = shiftPiece;
                shifted = true;
            }
        }
        return shifted;
    }

    /**
     * Mirror of shiftPiecesToLeft. For example, a row of A,B,C,empty with startPoint 1 moves B,C
     * one cell right and gives A,piece,B,C. It always returns true, so the caller has to confirm
     * free room first.
     */
    private boolean shiftPiecesToRight(f shiftPiece, int startPoint)
    {
        boolean shifted = false;
        // The walk stays inside the row that startPoint is in: indices below dim.G form the first
        // row, the rest form the second.
        int maxIndex1 = (dim.G << 1) - 1;
        if (startPoint < dim.G)
        {
            maxIndex1 = dim.G - 1;
        }
        int pointToShiftAt = startPoint;
        for (int i = startPoint; i <= maxIndex1; i++)
        {
            if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
            {
                break;
            }
            pointToShiftAt = i;
        }

        if (selectedPieceIndexOnBoard >= 0 && selectedPieceIndexOnBoard <= startPoint)
        {
            myPiecesArray[selectedPieceIndexOnBoard] = null;
        }
        for (int i = pointToShiftAt; i >= startPoint; i--)
        {
            myPiecesArray[i + 1] = myPiecesArray[i];
        }
        if (selectedPieceIndexOnBoard >= 0 && selectedPieceIndexOnBoard > pointToShiftAt + 1)
        {
            myPiecesArray[selectedPieceIndexOnBoard] = null;
        }
        myPiecesArray[startPoint] = shiftPiece;
        shifted = true;

        return shifted;
    }

    /**
     * Counts the first run of free cells at or left of i within i's row. The dragged piece's own
     * cell counts as free. An index of -1 gives 0.
     */
    private int numberOfFreeCellsToTheLeft(int i)
    {
        int freeCellCounter = 0;
        if (i >= 0)
        {
            int minIndex0 = i >= dim.G ? dim.G : 0;
            // The dragged piece's own cell does not count as room when the cell to its left is
            // occupied.
            if (selectedPieceIndexOnBoard == i && !isEmpty(i - 1))
            {
                return 0;
            }

            while (i >= minIndex0)
            {
                if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
                {
                    while (i >= minIndex0 && (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard))
                    {
                        freeCellCounter++;
                        i--;
                    }
                    break;
                }
                i--;
            }
        }
        return freeCellCounter;
    }

    /**
     * Counts the first run of free cells at or right of i within i's row. It returns 0 at the
     * row's last cell and at the dragged piece's own cell.
     */
    private int numberOfFreeCellsToTheRight(int i)
    {
        int freeCellCounter = 0;
        if (i >= 0)
        {
            int maxIndex1 = (dim.G << 1) - 1;
            if (i < dim.G)
            {
                maxIndex1 = dim.G - 1;
            }
            if (i == maxIndex1 || i == selectedPieceIndexOnBoard)
            {
                return 0;
            }
            while (i <= maxIndex1)
            {
                if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
                {
                    while (i <= maxIndex1 && (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard))
                    {
                        freeCellCounter++;
                        i++;
                    }
                    break;
                }
                i++;

            }
        }
        return freeCellCounter;
    }

    /**
     * Indices from dim.G on are drawn dim.w / 2 lower. For example, with dim.x 10, dim.I 40 and
     * dim.G 15, index 17 lands at x 90 in the second row.
     */
    private Point getCellCoord(int index)
    {
        int x0 = dim.x;
        int y0 = dim.y;
        int dx = dim.I;
        int x = x0 + (index % dim.G) * dx;
        int y = y0 + (index >= dim.G ? dim.w / 2 : 0);
        return new Point(x, y);
    }

    private int getCellIndex(PointF point)
    {
        return getCellIndex(point.x, point.y);
    }

    /**
     * Returns -1 outside dim.z. The row is chosen by whether y lies more than dim.H below
     * dim.z.top. The column is the truncated integer division of (x - dim.x) by dim.I. For
     * example, x 95, dim.x 10 and dim.I 40 give column 2.
     */
    private int getCellIndex(float x, float y)
    {
        if (!dim.z.contains(x, y))
        {
            return -1;
        }
        float y0 = dim.z.top;
        int rowNum = y > y0 + dim.H ? dim.G : 0;
        int colNum = (int) (x - dim.x) / dim.I;
        int cellIndex = rowNum + colNum;
        return cellIndex;
    }

    private PointF getTopLeftCornerOfPiece(RectF r)
    {
        return new PointF(motionPointX - (motionStartPointX - r.left), motionPointY - (motionStartPointY - r.top));
    }

    /**
     * Turns an absolute seat into an offset from this table, from 0 to 3. For example, tableIndex
     * 2 and index 1 give 3, which selects dim.W and dim.Y. An offset outside 0 to 3 falls back to
     * seat 0.
     */
    public void displayTurnIndicator(int index)
    {
        index -= tableIndex;
        if (index < 0)
        {
            index += 4;
        }

        // Only entries of type j are removed. Other animations keep running.
        removeRemainingTimeAnimations();

        RectF indicatorRect = null;
        Path arrow = null;
        switch (index)
        {
        case 0:
        {
            indicatorRect = dim.K;
            arrow = dim.M;
            break;
        }
        case 1:
        {
            indicatorRect = dim.O;
            arrow = dim.Q;
            break;
        }
        case 2:
        {
            indicatorRect = dim.S;
            arrow = dim.U;
            break;
        }
        case 3:
        {
            indicatorRect = dim.W;
            arrow = dim.Y;
            break;
        }
        default:
        {
            indicatorRect = dim.K;
            arrow = dim.M;
        }
        }

        turnIndicatorRect = indicatorRect;
        turnIndicatorArrow = arrow;
        turn = index;
        invalidate();
    }

    private void removeRemainingTimeAnimations()
    {
        for (int i = animations.size() - 1; i >= 0; i--)
        {
            a anim = animations.get(i);
            if (anim instanceof j)
            {
                animations.remove(i);
            }
        }
    }

    /**
     * Offset 0, this view's own seat, queues nothing.
     */
    public void displayPickNewAnimation(int ind)
    {
        ind -= tableIndex;
        if (ind < 0)
        {
            ind += 4;
        }

        switch (ind)
        {
        case 1:
        {
            animations.add(a.a(new PointF(dim.F.left, dim.F.top),
                    new PointF(dim.A, dim.F.top), dim.I, dim.H));
            break;
        }

        case 2:
        {
            animations.add(a.a(new PointF(dim.F.left, dim.F.top), new PointF(dim.F.left,
                    0), dim.I, dim.H));
            break;
        }
        case 3:
        {
            animations.add(a.a(new PointF(dim.F.left, dim.F.top),
                    new PointF(0, dim.F.top), dim.I, dim.H));
            break;
        }

        }
    }

    /**
     * Splits each row into runs of consecutive occupied cells, and the dragged piece's cell counts
     * as a gap. A row of A,B,empty,C gives [A,B] and [C]. The run is flushed between rows, so the
     * two rows are never joined into one run.
     */
    private List<List<f>> getSeries()
    {
        List<List<f>> series = new LinkedList<List<f>>();
        List<f> currSeries = new LinkedList<f>();

        for (int i = 0; i < dim.G; i++)
        {
            if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
            {
                if (!currSeries.isEmpty())
                {
                    series.add(currSeries);
                    currSeries = new LinkedList<f>();
                }
            }
            else
            {
                currSeries.add(myPiecesArray[i]);
            }
        }
        if (!currSeries.isEmpty())
        {
            series.add(currSeries);
            currSeries = new LinkedList<f>();
        }
        for (int i = dim.G; i < 2 * dim.G; i++)
        {
            if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
            {
                if (!currSeries.isEmpty())
                {
                    series.add(currSeries);
                    currSeries = new LinkedList<f>();
                }
            }
            else
            {
                currSeries.add(myPiecesArray[i]);
            }
        }
        if (!currSeries.isEmpty())
        {
            series.add(currSeries);
        }

        return series;
    }

    /**
     * Indices outside the array count as empty.
     */
    boolean isEmpty(int index)
    {
        if (index < 0 || index > myPiecesArray.length - 1)
        {
            return true;
        }
        return myPiecesArray[index] == null;
    }

    public void setOkeyViewListener(org.cocos2d.graphics.h okeyViewListener)
    {
        this.okeyViewListener = okeyViewListener;
    }

    /**
     * Toggles the upside-down state of the piece under the finger. The set holds pieces, not
     * cells, so the flip stays with the piece when it moves. doInitializeGameData clears it.
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        if (myPiecesArray == null)
            return;
        int cellIndex = getCellIndex(e.getX(), e.getY());
        if (cellIndex >= 0)
        {
            f piece = myPiecesArray[cellIndex];
            if (piece != null)
            {
                if (upsideDownPieces.contains(piece))
                {
                    upsideDownPieces.remove(piece);
                }
                else
                {
                    upsideDownPieces.add(piece);
                }
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }

        }
    }

    /**
     * Double-tap discard works only when preferences.m() is true. On success the selection is
     * cleared so the upcoming up event does not move a discarded piece.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        if (preferences.m())
        {
            int cellIndex = getCellIndex(e.getX(), e.getY());
            if (cellIndex >= 0)
            {
                f piece = myPiecesArray[cellIndex];
                if (piece != null)
                {
                    boolean discarded = org.cocos2d.b.e.a(gameData, tableIndex, piece);
                    if (discarded)
                    {
                        myPiecesArray[cellIndex] = null;
                        displayTurnIndicator(gameData.b());
                        okeyViewListener.onPlayerDroppedPiece(piece);
                        selectedPieceOnBoard = null;
                        selectedPieceCoordOnBoard = null;
                        selectedPieceIndexOnBoard = -1;
                    }
                    return discarded;
                }
            }
        }
        return false;
    }

    /**
     * With gameData null, onDraw skips pieces and down touches are ignored.
     */
    public void resetGameData()
    {
        this.gameData = null;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }
    
    /**
     * The hosting Context must be an ActivityMainOkeyDesign, or the cast throws
     * ClassCastException.
     */
    public void showInformationToastMessage(String informationToastMessage) {
    			ActivityMainOkeyDesign  ebeveyn = (ActivityMainOkeyDesign ) con;
    			ebeveyn.showInformationToastMessage(informationToastMessage);
    	}

}
