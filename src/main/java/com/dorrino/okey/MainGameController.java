/*
 * Draws an okey table as an Android View (background strips, the four discard corners, the
 * indicator and stock count, and this seat's two-row rack of tiles) and turns touches into game
 * moves. A down event picks a source: the previous seat's discard pile, the first stock tile, or a
 * rack cell. Move events redraw the dragged tile, and the up event resolves the drag against
 * target regions through Dealer, then reports the result to the OkeyViewListener. The rack lives
 * in myPiecesArray, whose size and cell geometry come from dim, so dim must be laid out in
 * onSizeChanged before the rack is filled. The same events also go to a GestureDetector, which
 * handles long-press flipping and double-tap discard.
 */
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

import org.cocos2d.okey.Board;
import org.cocos2d.okey.Card;
import org.cocos2d.okey.GameData;
import org.cocos2d.okey.PlayerList;
import org.cocos2d.okey.BoardSearch;
import org.cocos2d.okey.OkeyPreferences;
import org.cocos2d.okey.PieceComparator;
import org.cocos2d.graphics.Animation;
import org.cocos2d.graphics.BoardMetrics;
import org.cocos2d.graphics.BoardUtil;
import org.cocos2d.graphics.BoardPaints;
import org.cocos2d.graphics.RemainingTimeAnimation;
import org.cocos2d.graphics.PieceRenderer;
import org.cocos2d.okey.Dealer;

public class MainGameController extends View implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener
{
    int ciftdizpoint;
    int tekdizpoint;
    int yenioyunpoint;
    /**
     * Shared by every instance. drawBackground builds each of these only while it is null, so they
     * keep the size of the first layout that built them.
     */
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


	
    /**
     * Drop animations are added when an up event fails to place a picked tile, and move animations
     * come from displayPickNewAnimation. drawAnimations draws and prunes the list, and
     * displayTurnIndicator removes its RemainingTimeAnimation entries.
     */
    private List<Animation> animations = new LinkedList<Animation>();
    /**
     * Layout geometry, filled by dim.layout in onSizeChanged or in the retry inside
     * initializeGameData. It supplies every cell position, every hit region and the rack size.
     */
    public BoardMetrics dim = new BoardMetrics();

    private GameData gameData;
    private org.cocos2d.graphics.OkeyViewListener okeyViewListener;
    /**
     * The next three fields are set by handleDownAction according to the touched region and
     * cleared by resetSelectedPieces after every up event. handleUpMotion tests them in the order
     * new, dropped, board.
     */
    private Card selectedDroppedPiece;
    private Card selectedNewPiece;
    
    private Card selectedPieceOnBoard;
    private PlayerList game;
    /**
     * The motionStart values are where the finger went down, and the motionPoint values are its
     * latest position. A dragged tile is drawn at its origin moved by the difference, so the grab
     * point stays under the finger.
     */
    private float motionStartPointX;
    private float motionStartPointY;
    private float motionPointX;

    private float motionPointY;
    /**
     * The rack has dim.columns << 1 cells. Indices below dim.columns form the first row and the
     * rest form the second, and null marks an empty cell. It holds copies of hand cards made in
     * doInitializeGameData, plus cards picked during play.
     */
    private Card[] myPiecesArray;


    /**
     * Screen origin and index of the cell a rack drag started from. The index is -1 when no board
     * piece is selected. The shift, free-cell and series helpers treat that index as an empty
     * cell.
     */
    private Point selectedPieceCoordOnBoard;
    private int selectedPieceIndexOnBoard;

    /**
     * Turn as an offset from this table, set by displayTurnIndicator and read by drawPlayerNames.
     */
    private int turn;
    private int tableIndex;

    private Path turnIndicatorArrow = null;
    private RectF turnIndicatorRect = null;

    /**
     * Cards flipped by long press, which are drawn rotated. Membership uses Card equals and
     * hashCode. The set is cleared each time the rack is rebuilt.
     */
    private Set<Card> upsideDownPieces = new HashSet<Card>();

    private GestureDetector gestureDetector;

    /**
     * May be null. onSizeChanged then falls back to a ratio of 5, while the draw, animation and
     * double-tap code read it directly.
     */
    private OkeyPreferences preferences = null;

    public OkeyPreferences getPreferences()
    {
        return preferences;
    }

    public void setPreferences(OkeyPreferences preferences)
    {
        this.preferences = preferences;
    }

    public int getTableIndex()
    {
        return tableIndex;
    }

    /**
     * Long clicks are enabled so the detector's long-press callback can fire. Passing this view,
     * which also implements OnDoubleTapListener, lets the detector deliver double taps here as
     * well.
     */
    public MainGameController(Context con, AttributeSet attrs)
    {
        super(con, attrs);
        this.con=con;

        BoardPaints.loadResources(con);
        this.setLongClickable(true);

        gestureDetector = new GestureDetector(this);
    }

    /**
     * Stores the game, its data and this seat, then builds the rack from BoardSearch's best
     * grouping of this seat's hand under the current indicator. If that grouping needs more cells
     * than the array has, the ArrayIndexOutOfBoundsException triggers a second layout and fill. An
     * overflow on the second fill is not caught.
     */
    public void initializeGameData(int tableIndex, PlayerList game, GameData gameData)
    {
        this.game = game;
        this.gameData = gameData;
        this.tableIndex = tableIndex;

        Board myBoard = new BoardSearch().findBestBoard(gameData.getPlayerSeries().get(this.tableIndex),
                                                        gameData.getIndicator());
        try
        {
            doInitializeGameData(gameData, myBoard);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Redoes the layout with a screen-to-piece height ratio of 6 instead of the preference
            // value. dim.columns comes from this layout, so the retried array size depends on it.
            dim.layout(dim.longSide, dim.shortSide, getResources().getDisplayMetrics(), 6);
            doInitializeGameData(gameData, myBoard);
        }
    }

    /**
     * Fills the first row lists in order, each one followed by an empty cell. Then it appends the
     * sorted second collection. The array holds dim.columns << 1 cells, so more pieces than that throw
     * ArrayIndexOutOfBoundsException.
     */
    public void doInitializeGameData(GameData gameData, Board myBoard)
    {
        myPiecesArray = new Card[dim.columns << 1];
        int i = 0;
        for (List<Card> list : myBoard.getSeries())
        {
            for (Card card : list)
            {
                // Cards are copied, so rack entries are separate objects from the hand list. The
                // selection, the flipped set and the identity checks in putPieceOnBoard all work
                // on these copies.
                myPiecesArray[i++] = card.copy();
            }
            // getSeries splits groups at null cells, so this separator keeps adjacent groups apart
            // when the rack is read back.
            myPiecesArray[i++] = null;
        }
        // Sorts the Board's own free-piece list in place before it is appended.
        Collections.sort(myBoard.getFreePieces(), new PieceComparator());
        for (Card card : myBoard.getFreePieces())
        {
            myPiecesArray[i++] = card.copy();
        }

        // Flip markers belong to the old copies, so they are dropped. postInvalidate lets this
        // refill run from a thread other than the UI thread.
        upsideDownPieces.clear();
        displayTurnIndicator(gameData.getTurn());
        resetSelectedPieces();
        this.postInvalidate();
    }

    /**
     * Regroups the rack from this seat's hand. Without game data, as on a client between rounds,
     * the rack stays as it is.
     */
    final void sortTilesOnBoardBySeries() {
        if (gameData == null)
            return;
        BoardSearch bs = new BoardSearch();
        Board board = bs.findBestBoard(gameData.getPlayerSeries().get(tableIndex),
                gameData.getIndicator());
        doInitializeGameData(gameData, board);
    }

    /**
     * Rebuilds the rack as pairs of equal cards, then the leftovers. The first occurrence of a
     * card waits in the set. The next equal card forms a pair with a copy of itself and removes
     * the waiting one, so a third equal card starts over. For example, hand A, B, A, A gives the
     * pair [A, A copy] and the free cards B and A. doInitializeGameData then sorts the free cards.
     */
    final void sortTilesOnBoardByPairs() {
        if (gameData == null)
            return;
        List<Card> hand = gameData.getPlayerSeries().get(tableIndex);
        Card indicator = gameData.getIndicator();

        HashSet<Card> cards = new HashSet<Card>();
        List<List<Card>> pairs = new LinkedList<List<Card>>();
        for (Card card : hand) {
            if (cards.contains(card)) {
                // found
                List<Card> thePair = new LinkedList<Card>();
                cards.remove(card);
                thePair.add(card);
                thePair.add(card.copy());
                pairs.add(thePair);
            } else {
                cards.add(card);
            }
        }

        Board board = new Board(indicator);
        board.restoreFree(new LinkedList<Card>(cards));
        board.setSeries(pairs);

        doInitializeGameData(gameData, board);
        // Writes the board's string form to standard output.
        System.out.println(board);
    }

    /**
     * Sets the seat and game without game data. onDraw then skips pieces and handleDownAction
     * ignores touches until initializeGameData runs. The indicator is placed for absolute seat 0.
     */
    public void initializeGame(int tableIndex, PlayerList game)
    {
        this.tableIndex = tableIndex;
        this.game = game;

        displayTurnIndicator(0);
        resetSelectedPieces();
        this.postInvalidate();
    }

    /**
     * Lays out dim for the new size using the preference ratio, or 5 without preferences. A zero
     * width or height falls back to the default display's size. The listener's ready callback runs
     * only after dim is laid out.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
    {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        float pieceAspectRatio = 5;
        if (preferences != null)
        {
            pieceAspectRatio = preferences.getScreenHeightToPieceHeightRatio();
        }

        if (width == 0 || height == 0)
        {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        dim.layout(width, height, getResources().getDisplayMetrics(), pieceAspectRatio);
        if (okeyViewListener != null)
        {
            okeyViewListener.onOkeyViewReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Drawing order is background, turn indicator, then pieces only when game data exists, and
        // animations last so they sit on top.
        drawBackground(canvas);
        drawTurnIndicator(canvas);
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
            canvas.drawRect(turnIndicatorRect, BoardPaints.cellFillPaint);
        }
        if (turnIndicatorArrow != null)
        {
            canvas.drawPath(turnIndicatorArrow, BoardPaints.dropHighlightPaint);
        }
    }

    /**
     * Builds each static bitmap the first time it is null. Each comes from a resource scaled to
     * the display size and is cropped from its top-left corner: the board to dim.longSide by
     * dim.shortSide, and three strips dim.longSide wide and dim.cellSize tall. The strips are
     * drawn at y 0, at dim.offsetY, and one cellSize lower. Icons and score texts follow.
     */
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

        if (backBtmp == null)
        {
            Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.gameboard);
            Matrix m = new Matrix();
            Bitmap resized = Bitmap.createScaledBitmap(original, width, height, false);
            // The crop of dim.longSide by dim.shortSide has to fit inside the display-sized bitmap, or
            // createBitmap throws.
            backBtmp = Bitmap.createBitmap(resized, 0, 0, dim.longSide, dim.shortSide, m, true);
        }
        canvas.drawBitmap(backBtmp, 0, 0, paint);

       

        if (pieceBgTop == null)
        {
           
            InputStream is = getResources().openRawResource(R.drawable.tileboard1);
            Bitmap original = BitmapFactory.decodeStream(is);
            Bitmap mutableBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            Matrix m = new Matrix();
            int cropWidth = dim.longSide, cropHeight = dim.cellSize;
            m.reset();

            // The crop takes the top cellSize rows of the display-sized scale, so the strip shows
            // the top of the resource image.
            pieceBgTop = Bitmap.createBitmap(Bitmap.createScaledBitmap(mutableBitmap, width, height, false), 0, 0,
                    cropWidth, cropHeight, m, false);
        }

        canvas.drawBitmap(pieceBgTop, 0, 0, paint2);

        if (pieceBgBitmap01 == null)
        {
           
            InputStream is = getResources().openRawResource(R.drawable.gameitemalt);
            Bitmap original = BitmapFactory.decodeStream(is);
            Bitmap mutableBitmap = original.copy(Bitmap.Config.ARGB_8888, true);

            Matrix m = new Matrix();
            int cropWidth = dim.longSide, cropHeight = dim.cellSize;
            m.reset();

            // This strip and the second rack-row strip below are cut the same way from the same
            // resource.
            pieceBgBitmap01 = Bitmap.createBitmap(Bitmap.createScaledBitmap(mutableBitmap, width, height, false), 0, 0,
                    cropWidth, cropHeight, m, false);
           
        }
        canvas.drawBitmap(pieceBgBitmap01, 0, dim.offsetY, paint3);

        if (pieceBgBitmap == null)
        {

            
            InputStream is = getResources().openRawResource(R.drawable.gameitemalt);
            Bitmap original = BitmapFactory.decodeStream(is);
            Bitmap mutableBitmap = original.copy(Bitmap.Config.ARGB_8888, true);

            Matrix m = new Matrix();
            int cropWidth = dim.longSide, cropHeight = dim.cellSize;
            m.reset();

            pieceBgBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(mutableBitmap, width, height, false), 0, 0,
                    cropWidth, cropHeight, m, false);
           
        }

        canvas.drawBitmap(pieceBgBitmap, 0, dim.offsetY + dim.cellSize, paint4);

        drawPlayerNames(canvas);
        drawPlayerScores(canvas);
        
    }

    /**
     * Down, move and up are handled here. Every event, including actions the switch ignores such
     * as cancel, also goes to the gesture detector for long press and double tap. The event counts
     * as consumed if either path consumes it.
     */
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

        boolean gestureConsumed = gestureDetector.onTouchEvent(event);
        return consumed || gestureConsumed;
    }

    /**
     * Records the start point and selects a source by region. bottomLeftCorner is the previous
     * seat's discard pile, rightInfoRect is the stock, and boardRect is a rack cell. Without game
     * data nothing happens and the touch is not consumed.
     */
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
        if (dim.bottomLeftCorner.contains(x, y))
        {
            // The pile and the stock react only when gameData.getTurn() equals this view's table.
            // Returning false leaves the touch unconsumed.
            if (gameData.getTurn() != tableIndex)
            {
                return false;
            }
            List<List<Card>> lists = gameData.getDiscards();
            // The previous seat wraps around four seats, so tableIndex 0 reads pile 3 and
            // tableIndex 2 reads pile 1.
            int i = tableIndex - 1;
            if (i < 0)
            {
                i = 3;
            }
            List<Card> droppedPieces = lists.get(i);
            if (droppedPieces == null || droppedPieces.isEmpty())
            {
                // An empty pile still consumes the touch but selects nothing.
                return true;
            }
            selectedDroppedPiece = droppedPieces.get(droppedPieces.size() - 1);
        }
        else if (dim.rightInfoRect.contains(x, y))
        {
            if (gameData.getTurn() != tableIndex)
            {
                return false;
            }
            List<Card> stock = gameData.getStock();
            if (!stock.isEmpty())
            {
                // The first element of the stock is the tile drawn. With an empty stock nothing is
                // selected, but the touch is still consumed.
                selectedNewPiece = stock.get(0);
            }
        }
        else if (dim.boardRect.contains(x, y))
        {
            int index = getCellIndex(x, y);
            if (index >= 0)
            {
                // The cell may be null. Then no board piece is selected, and moves and the up
                // event do nothing for it.
                selectedPieceOnBoard = myPiecesArray[index];
                selectedPieceCoordOnBoard = getCellCoord(index);
                selectedPieceIndexOnBoard = index;
            }
        }

        return true;
    }

    /**
     * Redraws only while something is being dragged. It returns false, so a move counts as
     * consumed only if the gesture detector takes it.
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
     * Resolves the drag by source, then clears the selection and redraws. Any Throwable, including
     * one thrown from a listener call, is swallowed. The selection is still cleared and the view
     * redrawn, but false is returned and no animation is added.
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
                    // A failed placement of a stock tile animates a drop with no card back to the
                    // stock centre.
                    animations
                            .add(Animation.createDrop(null, new PointF(dim.rightInfoRect.centerX(), dim.rightInfoRect.centerY()), dim.rightInfoRect));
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
                    animations.add(Animation.createDrop(selectedDroppedPiece,
                                                        new PointF(dim.bottomLeftCorner.centerX(), dim.bottomLeftCorner.centerY()), dim.bottomLeftCorner));
                }
            }
            else if (selectedPieceOnBoard != null)
            {
                // For a board piece, the discard area is checked first, then the stock and centre
                // areas, which start a finish check, and then the board itself, where a release on
                // the piece's own cell leaves the rack as it is.
                if (handleDropPiece(selectedPieceOnBoard, x, y))
                {
                    okeyViewListener.onPlayerDroppedPiece(selectedPieceOnBoard);
                }
                else if (dim.rightInfoRect.contains(x, y) || dim.leftInfoRect.contains(x, y))
                {
                    // getSeries treats the dragged cell as empty, so the series are the rack
                    // without the piece being thrown to finish.
                    List<List<Card>> series = getSeries();
                    if (checkFinished(selectedPieceOnBoard, series))
                    {
                        okeyViewListener.onPlayerFinishedGame(selectedPieceOnBoard, series);
                    }
                    else
                    {
                    	// The finish check failed, so a toast is shown and the rack is left
                    	// unchanged.
                    	showInformationToastMessage("Eliniz Halen Bitmemistir.");
                    }
                }
                else if (dim.boardRect.contains(x, y) && getCellIndex(x, y) != selectedPieceIndexOnBoard)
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

    private void resetSelectedPieces()
    {
        selectedDroppedPiece = null;
        selectedNewPiece = null;
        selectedPieceOnBoard = null;

        selectedPieceCoordOnBoard = null;
        selectedPieceIndexOnBoard = -1;
    }

    /**
     * The hand counts as finished when BoardSearch.evaluate returns nonzero for the given discard,
     * the rack's series and the indicator.
     */
    private boolean checkFinished(Card pieceToDelete, List<List<Card>> series)
    {
        BoardSearch finder = new BoardSearch();
        return finder.evaluate(pieceToDelete, series, gameData.getIndicator()) != 0;
    }

    /**
     * Discards only on a release inside bottomRightCorner, where drawDroppedPieces shows this
     * seat's own pile. Dealer decides whether the discard is allowed. On success the origin cell
     * empties and the indicator follows whatever turn Dealer leaves. On refusal a toast is shown
     * and the rack is unchanged.
     */
    private boolean handleDropPiece(Card piece, float x, float y)
    {
        if (!dim.bottomRightCorner.contains(x, y))
        {
            return false;
        }
        boolean discarded = Dealer.discardCard(gameData, tableIndex, piece);
        if (discarded)
        {
            myPiecesArray[selectedPieceIndexOnBoard] = null;
            displayTurnIndicator(gameData.getTurn());
        }
        else
        {
        	showInformationToastMessage("Taslari Kontrol Ediniz");
        }
        return discarded;
    }

    /**
     * Snapshots the rack, places the tile at the release point, and only then asks Dealer to draw
     * it. If Dealer refuses, the snapshot is copied back so the rack matches the game state. If
     * placement fails, no draw is attempted.
     */
    private boolean handlePickNewPiece(Card newPiece, float x, float y)
    {
        boolean bModified = false;
        Card[] originalBoard = new Card[myPiecesArray.length];
        System.arraycopy(myPiecesArray, 0, originalBoard, 0, myPiecesArray.length);

        // No board piece is selected here, so putPieceOnBoard clears no origin cell and the shift
        // helpers see index -1.
        if (putPieceOnBoard(newPiece, new PointF(x, y), getTopLeftCornerOfPiece(dim.rightInfoRect)))
        {
            if (Dealer.drawFromStock(gameData, tableIndex, newPiece))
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

    /**
     * Same snapshot-and-restore order as handlePickNewPiece, but the draw goes through
     * Dealer.drawFromDiscard.
     */
    private boolean handlePickDroppedPiece(Card droppedPiece, float x, float y)
    {
        boolean bModified = false;

        Card[] originalBoard = new Card[myPiecesArray.length];
        System.arraycopy(myPiecesArray, 0, originalBoard, 0, myPiecesArray.length);

        if (putPieceOnBoard(droppedPiece, new PointF(x, y), getTopLeftCornerOfPiece(dim.bottomLeftCorner)))
        {
            if (Dealer.drawFromDiscard(gameData, tableIndex, droppedPiece))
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
     * Moves a rack tile within the rack and restores the snapshot when putPieceOnBoard reports no
     * change.
     */
    private boolean handleBoardRearrangement(Card pieceBeingDragged, float x, float y)
    {
        Card[] originalBoard = new Card[myPiecesArray.length];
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
     * Dragged tiles are drawn after the rack, so they appear above it.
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

    /**
     * For example, a down event at (300, 200) on a stock rect with left 280 and top 180, with the
     * finger now at (320, 260), draws the tile at (300, 240). No card is passed, and the cells
     * that would shift are highlighted first.
     */
    private void drawMovingNewPiece(Canvas canvas)
    {
        if (selectedNewPiece != null)
        {
            float x = motionPointX - (motionStartPointX - dim.rightInfoRect.left);
            float y = motionPointY - (motionStartPointY - dim.rightInfoRect.top);
            hilightPiecesForShifting(canvas, motionPointX, motionPointY);

            PieceRenderer.drawPieceAt(canvas, null, x, y, dim.cellWidth, dim.cellSize);
        }
    }

    private void drawMovingDroppedPiece(Canvas canvas)
    {
        if (selectedDroppedPiece != null)
        {
            float x = motionPointX - (motionStartPointX - dim.bottomLeftCorner.left);
            float y = motionPointY - (motionStartPointY - dim.bottomLeftCorner.top);
            hilightPiecesForShifting(canvas, motionPointX, motionPointY);
            PieceRenderer.drawPieceAt(canvas, selectedDroppedPiece, x, y, dim.cellWidth, dim.cellSize);
        }
    }

    /**
     * Keeps a flipped tile rotated while it is dragged.
     */
    private void drawMovingPieceOnBoard(Canvas canvas)
    {
        if (selectedPieceOnBoard != null)
        {
            float x = motionPointX - (motionStartPointX - selectedPieceCoordOnBoard.x);
            float y = motionPointY - (motionStartPointY - selectedPieceCoordOnBoard.y);
            hilightPiecesForShifting(canvas, motionPointX, motionPointY);
            if (upsideDownPieces.contains(selectedPieceOnBoard))
            {
                PieceRenderer.drawRotatedPiece(canvas, selectedPieceOnBoard, x, y, dim.cellWidth, dim.cellSize);
            }
            else
            {

                PieceRenderer.drawPieceAt(canvas, selectedPieceOnBoard, x, y, dim.cellWidth, dim.cellSize);
            }
        }
    }

    /**
     * Skips the dragged tile by identity so it is not drawn twice. A flipped tile takes precedence
     * over the okey highlight, which appears only when preferences.isHilightOkey() is true.
     */
    private void drawPiecesOnBoard(Canvas canvas)
    {
        for (int i = 0; i < myPiecesArray.length; i++)
        {
            Point pos = getCellCoord(i);
            Card piece = myPiecesArray[i];
            if (piece != null && piece != selectedPieceOnBoard)
            {
                if (upsideDownPieces.contains(piece))
                {
                    PieceRenderer.drawRotatedPiece(canvas, piece, pos.x, pos.y, dim.cellWidth, dim.cellSize);
                }
                else if (piece.equals(gameData.getJoker()) && preferences.isHilightOkey())
                {
                    PieceRenderer.drawPiece(canvas, piece, true, pos.x, pos.y, dim.cellWidth, dim.cellSize);
                }
                else
                {

                    PieceRenderer.drawPieceAt(canvas, piece, pos.x, pos.y, dim.cellWidth, dim.cellSize);
                }
            }
        }
    }

    /**
     * Seats are drawn from this table onward, each next one through BoardUtil.nextPlayer, into dim.bottomRightCorner,
     * dim.topRightCorner, dim.topLeftCorner and dim.bottomLeftCorner in that order.
     */
    private void drawDroppedPieces(Canvas canvas)
    {
        // Seat order comes from BoardUtil.nextPlayer, so each corner shows the top discard of the
        // seat at that position relative to this table.
        int index = tableIndex;

        PieceRenderer.drawPieceInRect(canvas, BoardUtil.topPieceInColumn(gameData, index), dim.bottomRightCorner);

        index = BoardUtil.nextPlayer(index);
        PieceRenderer.drawPieceInRect(canvas, BoardUtil.topPieceInColumn(gameData, index), dim.topRightCorner);

        index = BoardUtil.nextPlayer(index);
        PieceRenderer.drawPieceInRect(canvas, BoardUtil.topPieceInColumn(gameData, index), dim.topLeftCorner);

        index = BoardUtil.nextPlayer(index);
        PieceRenderer.drawPieceInRect(canvas, BoardUtil.topPieceInColumn(gameData, index), dim.bottomLeftCorner);
    }

    private void drawMiddlePieces(Canvas canvas)
    {
        // The stock count is drawn only while the stock is not empty, centred on dim.rightInfoRect and 5
        // pixels lower.
        PieceRenderer.drawPieceInRect(canvas, gameData.getIndicator(), dim.leftInfoRect);
        int stockLength = gameData.getStock().size();
        if (stockLength > 0)
        {
            float x = dim.rightInfoRect.left;
            float y = dim.rightInfoRect.top;
            canvas.drawBitmap(BoardMetrics.pieceBackground, x, y, null);
            BoardPaints.centerTextPaint.setTextSize(dim.rightInfoRect.height() / 2);
            canvas.drawText(String.valueOf(stockLength), dim.rightInfoRect.left + dim.rightInfoRect.width() / 2,
                    dim.rightInfoRect.top + dim.rightInfoRect.height() / 2 + 5, BoardPaints.centerTextPaint);
        }
    }

    private void drawAnimations(Canvas canvas)
    {
        if (animations.isEmpty())
        {
            return;
        }

        // Walks backwards so remove(i) does not skip the next entry. When preferences.isAnimationsDisabled() is true,
        // every entry is dropped without drawing. preferences must be set whenever animations is
        // not empty.
        for (int i = animations.size() - 1; i >= 0; i--)
        {
            Animation anim = animations.get(i);
            if (preferences.isAnimationsDisabled())
            {
                animations.remove(i);
            }
            else if (anim.isExpired())
            {
                animations.remove(i);
            }
            else
            {
                anim.draw(canvas);
                // Each live animation requests another frame, so drawing continues until all of
                // them expire.
                invalidate();
            }
        }
    }

    /**
     * Draws every corner icon except the one at the turn offset. That corner shows the indicator
     * rectangle and arrow drawn by drawTurnIndicator instead.
     */
    private void drawPlayerNames(Canvas canvas)
    {
        if (turn != 0)
        {
            PieceRenderer.drawPlayer1Icon(canvas, dim.bottomRightScore);
        }
        if (turn != 1)
        {
            PieceRenderer.drawPlayer2Icon(canvas, dim.topRightScore);
        }
        if (turn != 2)
        {
            PieceRenderer.drawPlayer3Icon(canvas, dim.topLeftScore);
        }
        if (turn != 3)
        {
            PieceRenderer.drawPlayer4Icon(canvas, dim.bottomLeftScore);
        }

    }

    /**
     * Nothing is drawn on the canvas here. Score texts for the four seats, in order from this
     * table, go to a static method of the hosting activity class on every draw.
     */
    public void drawPlayerScores(Canvas canvas)
    {
        int index0, index1, index2, index3;

        index0 = tableIndex;
        index1 = BoardUtil.nextPlayer(index0);
        index2 = BoardUtil.nextPlayer(index1);
        index3 = BoardUtil.nextPlayer(index2);
        ActivityMainOkeyDesign.designPlayerScores(BoardUtil.scoreText(game, index0), BoardUtil.scoreText(game, index1),
                BoardUtil.scoreText(game, index2), BoardUtil.scoreText(game, index3));
    }

    /**
     * Marks the cell under the finger and the cell one cellWidth to its left, the pair
     * putPieceOnBoard would push apart on release. Marking happens only inside a row's rearrange
     * band.
     */
    private void hilightPiecesForShifting(Canvas canvas, float x, float y)
    {
        int hilightAreaIndex0 = getCellIndex(x - dim.cellWidth, y);
        int hilightAreaIndex1 = getCellIndex(x, y);
        if (isInRearrangeBand(y, BoardMetrics.cellSizeF))
        {
            hilightCell(canvas, hilightAreaIndex0);
            hilightCell(canvas, hilightAreaIndex1);
        }
    }

    /**
     * True only when y lies strictly inside the band of height threshold just below the top of
     * either row (dim.offsetY, or dim.offsetY + dim.cellSize). Shifting and highlighting happen only inside these
     * bands.
     */
    private boolean isInRearrangeBand(float y, float threshold)
    {
        return (y > dim.offsetY && y < dim.offsetY + threshold) || (y > dim.offsetY + dim.cellSize && y < dim.offsetY + dim.cellSize + threshold);
    }

    /**
     * The dragged piece's own cell is never highlighted. The strip is dim.cellSize / 9 tall.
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
            int width = dim.cellWidth;
            int height = dim.cellSize / 9;

            canvas.drawRect(left, top, left + width, top + height, BoardPaints.translucentPaint);
        }
    }

    /**
     * A drop onto an empty cell places the tile there and clears a board drag's origin. Otherwise,
     * only inside a row's top band, it makes room. Free cells are counted left of the left
     * neighbour and right of the cell under the finger. If the piece is the left neighbour it
     * shifts right, if it is the right neighbour it shifts left, and otherwise it goes toward more
     * free cells, with ties going right. Returns whether the rack changed.
     */
    private boolean putPieceOnBoard(Card piece, PointF point, PointF coord0)
    {
        boolean bModified = false;
        int hilightAreaIndex0 = getCellIndex(point.x - dim.cellWidth, point.y);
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
            if (isInRearrangeBand(point.y, BoardMetrics.cellSizeF))
            {
                int freeCellsLeft = numberOfFreeCellsToTheLeft(hilightAreaIndex0);
                int freeCellsRight = numberOfFreeCellsToTheRight(hilightAreaIndex1);
                if (freeCellsRight != 0 || freeCellsLeft != 0)
                {
                    if (freeCellsRight > 0 && hilightAreaIndex0 >= 0 && myPiecesArray[hilightAreaIndex0] == piece)
                    {
                        bModified = shiftPiecesToRight(piece, hilightAreaIndex1);
                    }
                    else if (freeCellsLeft > 0 && hilightAreaIndex1 >= 0 && myPiecesArray[hilightAreaIndex1] == piece)
                    {
                        bModified = shiftPiecesToLeft(piece, hilightAreaIndex0);
                    }
                    else if (freeCellsRight >= freeCellsLeft)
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
     * Puts shiftPiece at startPoint and moves the filled run ending there one cell left. For
     * example, with cells 3 to 5 filled and 2 empty, startPoint 5 gives a run start of 3, the
     * cells move to 2 through 4, and shiftPiece lands at 5. Returns false when startPoint is empty
     * or equals the lower bound.
     */
    private boolean shiftPiecesToLeft(Card shiftPiece, int startPoint)
    {
        boolean shifted = false;
        if (myPiecesArray[startPoint] != null)
        {
            int minIndex0 = startPoint >= dim.columns ? dim.columns - 1 : 0;
            if (startPoint != minIndex0)
            {
                int startShiftAt = startPoint;
                for (int i = startPoint; i >= minIndex0; i--)
                {
                    if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
                    {
                        break;
                    }
                    startShiftAt = i;
                }
                // An origin inside the walk stops it and becomes the hole the run moves into. An
                // origin at or right of startPoint is cleared before the copy, and one further
                // left is cleared after it.
                if (selectedPieceIndexOnBoard >= 0 && selectedPieceIndexOnBoard >= startPoint)
                {
                    myPiecesArray[selectedPieceIndexOnBoard] = null;
                }
                for (int i = startShiftAt; i <= startPoint; i++)
                {
                    myPiecesArray[i - 1] = myPiecesArray[i];
                }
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
     * Puts shiftPiece at startPoint and moves the filled run starting there one cell right. For
     * example, with cells 4 and 5 filled and 6 empty, startPoint 4 moves 5 to 6 and 4 to 5, then
     * places the piece at 4. Origin handling mirrors shiftPiecesToLeft. Always returns true.
     */
    private boolean shiftPiecesToRight(Card shiftPiece, int startPoint)
    {
        boolean shifted = false;
        // The walk stays inside the row that startPoint is in: indices below dim.columns form the first
        // row, the rest form the second.
        int maxIndex1 = (dim.columns << 1) - 1;
        if (startPoint < dim.columns)
        {
            maxIndex1 = dim.columns - 1;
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
     * Walks left from i within its row, skips filled cells, then counts the first block of free
     * cells, where the origin counts as free. For example, with cells 0 to 2 empty and 3 to 5
     * filled, i 5 gives 3. Returns 0 for i -1, or when i is the origin and the cell to its left is
     * filled.
     */
    private int numberOfFreeCellsToTheLeft(int i)
    {
        int freeCellCounter = 0;
        if (i >= 0)
        {
            int minIndex0 = i >= dim.columns ? dim.columns : 0;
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
     * Mirror of numberOfFreeCellsToTheLeft, walking right up to the row's last cell. For example,
     * with dim.columns 15, cells 10 and 11 filled and 12 to 14 empty, i 10 gives 3. Returns 0 for
     * i -1, at the row's last cell, or when i is the origin.
     */
    private int numberOfFreeCellsToTheRight(int i)
    {
        int freeCellCounter = 0;
        if (i >= 0)
        {
            int maxIndex1 = (dim.columns << 1) - 1;
            if (i < dim.columns)
            {
                maxIndex1 = dim.columns - 1;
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
     * Indices from dim.columns on are drawn dim.doubleCell / 2 lower. For example, with dim.offsetX 10, dim.cellWidth 40 and
     * dim.columns 15, index 17 lands at x 90 in the second row.
     */
    private Point getCellCoord(int index)
    {
        int x0 = dim.offsetX;
        int y0 = dim.offsetY;
        int dx = dim.cellWidth;
        int x = x0 + (index % dim.columns) * dx;
        int y = y0 + (index >= dim.columns ? dim.doubleCell / 2 : 0);
        return new Point(x, y);
    }

    private int getCellIndex(PointF point)
    {
        return getCellIndex(point.x, point.y);
    }

    /**
     * Returns -1 outside dim.boardRect. The row is chosen by whether y lies more than dim.cellSize below
     * dim.boardRect.top. The column is the truncated integer division of (x - dim.offsetX) by dim.cellWidth. For
     * example, x 95, dim.offsetX 10 and dim.cellWidth 40 give column 2.
     */
    private int getCellIndex(float x, float y)
    {
        if (!dim.boardRect.contains(x, y))
        {
            return -1;
        }
        float y0 = dim.boardRect.top;
        int rowNum = y > y0 + dim.cellSize ? dim.columns : 0;
        int colNum = (int) (x - dim.offsetX) / dim.cellWidth;
        return rowNum + colNum;
    }

    /**
     * Top-left of a tile dragged out of rectangle r: r's corner moved by the finger's travel since
     * the down event.
     */
    private PointF getTopLeftCornerOfPiece(RectF r)
    {
        return new PointF(motionPointX - (motionStartPointX - r.left), motionPointY - (motionStartPointY - r.top));
    }

    /**
     * Turns an absolute seat into an offset from this table, from 0 to 3. For example, tableIndex
     * 2 and index 1 give 3, which selects dim.bottomLeftScore and dim.bottomLeftArrow. An offset outside 0 to 3 falls back to
     * seat 0.
     */
    public void displayTurnIndicator(int index)
    {
        index -= tableIndex;
        if (index < 0)
        {
            index += 4;
        }

        // Only entries of type RemainingTimeAnimation are removed. Other animations keep running.
        removeRemainingTimeAnimations();

        RectF indicatorRect = null;
        Path arrow = null;
        switch (index)
        {
        case 0:
        {
            indicatorRect = dim.bottomRightScore;
            arrow = dim.bottomRightArrow;
            break;
        }
        case 1:
        {
            indicatorRect = dim.topRightScore;
            arrow = dim.topRightArrow;
            break;
        }
        case 2:
        {
            indicatorRect = dim.topLeftScore;
            arrow = dim.topLeftArrow;
            break;
        }
        case 3:
        {
            indicatorRect = dim.bottomLeftScore;
            arrow = dim.bottomLeftArrow;
            break;
        }
        default:
        {
            indicatorRect = dim.bottomRightScore;
            arrow = dim.bottomRightArrow;
        }
        }

        turnIndicatorRect = indicatorRect;
        turnIndicatorArrow = arrow;
        turn = index;
        invalidate();
    }

    /**
     * Walks backwards so that remove(i) does not skip entries.
     */
    private void removeRemainingTimeAnimations()
    {
        for (int i = animations.size() - 1; i >= 0; i--)
        {
            Animation anim = animations.get(i);
            if (anim instanceof RemainingTimeAnimation)
            {
                animations.remove(i);
            }
        }
    }

    /**
     * Animates a tile from the stock toward another seat. Offset 1 moves right to boardWidth, 2
     * moves up to y 0, and 3 moves left to x 0. Offset 0, this seat, adds nothing. For example,
     * tableIndex 3 and ind 1 give offset 2, an upward move.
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
            animations.add(Animation.createMove(new PointF(dim.rightInfoRect.left, dim.rightInfoRect.top),
                    new PointF(dim.boardWidth, dim.rightInfoRect.top), dim.cellWidth, dim.cellSize));
            break;
        }

        case 2:
        {
            animations.add(Animation.createMove(new PointF(dim.rightInfoRect.left, dim.rightInfoRect.top), new PointF(dim.rightInfoRect.left,
                    0), dim.cellWidth, dim.cellSize));
            break;
        }
        case 3:
        {
            animations.add(Animation.createMove(new PointF(dim.rightInfoRect.left, dim.rightInfoRect.top),
                    new PointF(0, dim.rightInfoRect.top), dim.cellWidth, dim.cellSize));
            break;
        }

        }
    }

    /**
     * Splits each row into maximal runs of filled cells, treating the origin as empty. The open
     * run is closed after the first row, so no series crosses rows. For example, a row A, B,
     * empty, C with the origin at B gives [A] and [C].
     */
    private List<List<Card>> getSeries()
    {
        List<List<Card>> series = new LinkedList<List<Card>>();
        List<Card> currSeries = new LinkedList<Card>();

        for (int i = 0; i < dim.columns; i++)
        {
            if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
            {
                if (!currSeries.isEmpty())
                {
                    series.add(currSeries);
                    currSeries = new LinkedList<Card>();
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
            currSeries = new LinkedList<Card>();
        }
        for (int i = dim.columns; i < 2 * dim.columns; i++)
        {
            if (myPiecesArray[i] == null || i == selectedPieceIndexOnBoard)
            {
                if (!currSeries.isEmpty())
                {
                    series.add(currSeries);
                    currSeries = new LinkedList<Card>();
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
     * An index outside the array counts as empty, so numberOfFreeCellsToTheLeft can check i - 1 at
     * index 0 without throwing.
     */
    boolean isEmpty(int index)
    {
        if (index < 0 || index > myPiecesArray.length - 1)
        {
            return true;
        }
        return myPiecesArray[index] == null;
    }

    public void setOkeyViewListener(org.cocos2d.graphics.OkeyViewListener okeyViewListener)
    {
        this.okeyViewListener = okeyViewListener;
    }

    /**
     * Toggles a tile's flipped state. Haptic feedback fires only when a tile is under the finger,
     * and no game data is needed.
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        if (myPiecesArray == null)
            return;
        int cellIndex = getCellIndex(e.getX(), e.getY());
        if (cellIndex >= 0)
        {
            Card piece = myPiecesArray[cellIndex];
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
     * Double-tap discard works only when preferences.isDoubleTapDiscardEnabled() is true. On success the selection is
     * cleared so the upcoming up event does not move a discarded piece.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        if (preferences.isDoubleTapDiscardEnabled())
        {
            int cellIndex = getCellIndex(e.getX(), e.getY());
            if (cellIndex >= 0)
            {
                Card piece = myPiecesArray[cellIndex];
                if (piece != null)
                {
                    // Dealer decides here. A refusal leaves the rack untouched and returns false,
                    // with no toast, unlike the drag path.
                    boolean discarded = Dealer.discardCard(gameData, tableIndex, piece);
                    if (discarded)
                    {
                        myPiecesArray[cellIndex] = null;
                        displayTurnIndicator(gameData.getTurn());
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
     * After this, onDraw draws no pieces and touch-down events are ignored, while myPiecesArray
     * keeps its contents.
     */
    public void resetGameData()
    {
        this.gameData = null;
    }

    /**
     * This and the remaining detector callbacks do nothing and return false, so only long press
     * and double tap act.
     */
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
     * The hosting Context is the single-player screen or the Bluetooth game screen.
     */
    public void showInformationToastMessage(String informationToastMessage) {
    			if (con instanceof CCMOkey)
    				((CCMOkey) con).showInformationToastMessage(informationToastMessage);
    			else
    				((ActivityMainOkeyDesign) con).showInformationToastMessage(informationToastMessage);
    	}

}
