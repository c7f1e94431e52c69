/*
 * Shows the characters already written on the comment board as a single row of square images, left
 * to right in the order they were added. Adding or removing a bitmap repaints the row; null
 * bitmaps are ignored and removing from an empty row does nothing.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The row of characters already written on the comment board, newest last.
 */
public class SignBoardView extends View {
    private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final int boardHeight;

    public SignBoardView(Context context, int width, int height) {
        super(context);
        this.boardHeight = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setBackgroundColor(Color.WHITE);
    }

    public void addBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmaps.add(bitmap);
            invalidate();
        }
    }

    public void removeLast() {
        if (!bitmaps.isEmpty()) {
            bitmaps.remove(bitmaps.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the height is still 0, so the height given at construction is used as the
        // square size.
        int size = getHeight() > 0 ? getHeight() : boardHeight;
        int left = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each bitmap is scaled into a square as tall as the view: with height 80 the third
            // one fills x 160 to 240.
            canvas.drawBitmap(bitmap, null, new Rect(left, 0, left + size, size), null);
            left += size;
        }
    }
}
