package net.belrerix.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class WatermarkUtil {

    /**
     * A transparent width x height bitmap with the lines of content written at (left, top) on a
     * box of backColor, turned by the preview orientation (and mirrored for the front camera) so it
     * reads upright on the picture.
     */
    public static Bitmap createWatermarkBitmap(int width, int height, int left, int top, String content,
                                               int textSize, int backColor, int orientation, boolean isFrontCamera) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        String[] lines = content.split("\n");
        float lineHeight = textPaint.getFontSpacing();
        float boxWidth = 0;
        for (String line : lines) {
            boxWidth = Math.max(boxWidth, textPaint.measureText(line));
        }
        Paint boxPaint = new Paint();
        boxPaint.setColor(backColor);
        canvas.drawRect(left, top, left + boxWidth + 8, top + lineHeight * lines.length + 8, boxPaint);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], left + 4, top + 4 + lineHeight * (i + 1) - textPaint.descent(), textPaint);
        }
        if (orientation % 360 == 0 && !isFrontCamera) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (isFrontCamera) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
