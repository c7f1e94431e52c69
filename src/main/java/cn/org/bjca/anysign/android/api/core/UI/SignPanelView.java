/*
 * Lets the user write freely onto an offscreen bitmap that is shown over a white background, with
 * a grid of character cells in Scrollable mode. Touch events draw the strokes, widen a bounding
 * box around them and log their points as text; lifting the pen marks the panel as signed and,
 * when recognition is enabled, sends the point log with the expected commitment text to the OCR
 * service on a background thread. getBitmap returns the strokes cut to their box, getScrollBitmap
 * the full width down to the last stroke, and clear resets all of this state.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.grid.WordGridConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

/**
 * The free writing area of the comment dialog (WhiteBoard and Scrollable): strokes are drawn onto
 * a bitmap over a grid of character cells. The image handed back is cut to the written strokes.
 * With recognition on, each lifted pen sends the strokes to the OCR service to check the
 * commitment.
 */
public class SignPanelView extends View {
    private final CommentInputType type;
    private final SignDialogAttribute attribute;
    private final WordGridConfig grid;
    private final Paint pen = new Paint();
    private final Paint gridPaint = new Paint();
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    /**
     * Union of every touched point padded by half the pen width plus one pixel; empty until the
     * first touch.
     */
    private final RectF bounds = new RectF();
    /**
     * Point log as "x,y," pairs in whole pixels, with "-1,0," after each stroke.
     */
    private final StringBuilder strokes = new StringBuilder();
    private boolean signed = false;
    /**
     * Volatile because a background thread writes it while the UI thread reads it through
     * isRecognized.
     */
    private volatile boolean recognized = false;
    private final Object recognizeLock = new Object();
    /**
     * Generation counter: only the recognition started last may set the result, and clear bumps it
     * so pending results are dropped.
     */
    private int recognizeSeq = 0;
    private float lastX;
    private float lastY;

    public SignPanelView(CommentInputType type, Context context, ViewGroup.LayoutParams params,
                         SignDialogAttribute attribute, WordGridConfig grid) {
        super(context);
        this.type = type;
        this.attribute = attribute;
        this.grid = grid;
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        pen.setAntiAlias(true);
        pen.setColor(attribute.penColor);
        pen.setStrokeWidth(attribute.penSize);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        // LayoutParams of MATCH_PARENT or WRAP_CONTENT are negative, so the bitmap then falls back
        // to 1 pixel on that side.
        int width = params.width > 0 ? params.width : 1;
        int height = params.height > 0 ? params.height : 1;
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn under the strokes, with lines at each multiple of the cell size: cells
        // of 100 in a 350-wide view give lines at 100, 200 and 300.
        if (type == CommentInputType.Scrollable && grid.wordWidth > 0 && grid.wordHeight > 0) {
            for (int x = grid.wordWidth; x < getWidth(); x += grid.wordWidth)
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
            for (int y = grid.wordHeight; y < getHeight(); y += grid.wordHeight)
                canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        if (canvasBitmap != null)
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After release there is no canvas, so touches are no longer consumed.
        if (drawCanvas == null)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // A dot is drawn on touch-down so a tap without movement still leaves a mark and a
                // point in the log.
                drawCanvas.drawPoint(x, y, pen);
                include(x, y);
                strokes.append((int) x).append(',').append((int) y).append(',');
                break;
            case MotionEvent.ACTION_MOVE:
                drawCanvas.drawLine(lastX, lastY, x, y, pen);
                lastX = x;
                lastY = y;
                include(x, y);
                strokes.append((int) x).append(',').append((int) y).append(',');
                break;
            case MotionEvent.ACTION_UP:
                strokes.append("-1,0,");
                signed = true;
                // Recognition runs after each lifted pen, on the whole log so far, not just the
                // last stroke.
                if (attribute.isdistinguish)
                    recognize();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void include(float x, float y) {
        // With pen size 4 the pad is 3, so a touch at (10, 20) gives the box (7, 17, 13, 23).
        float half = attribute.penSize / 2f + 1;
        if (bounds.isEmpty())
            bounds.set(x - half, y - half, x + half, y + half);
        else
            bounds.union(x - half, y - half, x + half, y + half);
    }

    private void recognize() {
        // A copy of the log closed with "-1,-1", so strokes added while the thread runs do not
        // change what is sent.
        final StringBuilder points = new StringBuilder(strokes).append("-1,-1");
        final String text = attribute.commitment;
        final int seq;
        synchronized (recognizeLock) {
            seq = ++recognizeSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Recognition counts as passed only when the service's result equals its SUCCESS
                // value.
                boolean ok = BJCAAnySignOCRObj.getSingleton().SUCCESS
                        .equals(BJCAAnySignOCRObj.getSingleton().recognition(points, text));
                synchronized (recognizeLock) {
                    if (seq == recognizeSeq)
                        recognized = ok;
                }
            }
        }).start();
    }

    public boolean hasSignature() {
        return signed;
    }

    public boolean isRecognized() {
        return recognized;
    }

    public void clear() {
        // Erased to transparent, so the view's white background shows through again.
        if (canvasBitmap != null)
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        bounds.setEmpty();
        strokes.setLength(0);
        signed = false;
        synchronized (recognizeLock) {
            recognizeSeq++;
            recognized = false;
        }
        invalidate();
    }

    /**
     * The written strokes, cut to their bounds; null before anything is written.
     */
    public Bitmap getBitmap() {
        // Null until a pen has been lifted at least once, or after release.
        if (!signed || canvasBitmap == null)
            return null;
        // The left and top are floored by the int cast and the right and bottom rounded up: a box
        // of (7.5, 17, 13.2, 23) gives a crop 7 wide from x 7 to 14, clamped to the bitmap.
        int left = Math.max(0, (int) bounds.left);
        int top = Math.max(0, (int) bounds.top);
        int right = Math.min(canvasBitmap.getWidth(), (int) Math.ceil(bounds.right));
        int bottom = Math.min(canvasBitmap.getHeight(), (int) Math.ceil(bounds.bottom));
        if (right <= left || bottom <= top)
            return null;
        return Bitmap.createBitmap(canvasBitmap, left, top, right - left, bottom - top);
    }

    /**
     * The whole written area, top to the last written line.
     */
    public Bitmap getScrollBitmap() {
        if (!signed || canvasBitmap == null)
            return null;
        int bottom = Math.min(canvasBitmap.getHeight(), (int) Math.ceil(bounds.bottom));
        // At least one row is returned, even when the strokes end at the top edge.
        return Bitmap.createBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), Math.max(1, bottom));
    }

    /**
     * Keeps the written image in the config manager's buffer.
     */
    public void saveSignature() {
        // Stores the cropped image, so nothing is buffered before the first stroke is finished.
        Bitmap image = getBitmap();
        if (image != null)
            ConfigManager.getInstance(getContext()).setBitmapBuffer(image);
    }

    public void release() {
        // Dropping the canvas makes later touches ignored and both bitmap getters return null.
        canvasBitmap = null;
        drawCanvas = null;
    }
}
