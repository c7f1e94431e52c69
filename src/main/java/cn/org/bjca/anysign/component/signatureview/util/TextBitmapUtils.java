/*
 * Renders text into a new ARGB bitmap at one of five anchor positions, and builds compact random
 * ids. The two methods share no state.
 */
package cn.org.bjca.anysign.component.signatureview.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.org.bjca.anysign.component.signatureview.consts.AnySignBgWordLocType;

import java.util.UUID;

public class TextBitmapUtils {
    /**
     * The position is chosen from locType, and Paint's text alignment makes x the text's centre,
     * left edge or right edge. For null or empty text, or any locType not listed, x and y stay 0.
     */
    public static Bitmap createTextBitmap(String text, int width, int height, int color, float fontSize,
                                          AnySignBgWordLocType locType) {
        float x = 0;
        float y = 0;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be null.");
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x0FFF);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        if (text != null && text.length() != 0) {

            if (locType == AnySignBgWordLocType.CENTER) {
                paint.setTextAlign(Paint.Align.CENTER);
                // Font top is negative, so this puts the text's vertical middle on the bitmap
                // centre. For height 100, top -30 and bottom 8: 50 + 15 - 4 = 61. The height is
                // halved with integer division before the float parts are added.
                y = (int) ((canvas.getHeight() / 2) - top / 2 - bottom / 2);
                x = (canvas.getWidth() / 2);
            } else if (locType == AnySignBgWordLocType.BOTTOM_LEFT) {
                paint.setTextAlign(Paint.Align.LEFT);
                // The baseline sits one full line height above the bottom edge. With the same
                // metrics, 100 - 38 = 62.
                y = height - (bottom - top);
            } else if (locType == AnySignBgWordLocType.BOTTOM_RIGHT) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = canvas.getWidth();
                y = height - (bottom - top);
            } else if (locType == AnySignBgWordLocType.TOP_LEFT) {
                paint.setTextAlign(Paint.Align.LEFT);
                // The baseline is one line height (38 in the example) below the top, so the glyph
                // tops stay inside the bitmap.
                y = (bottom - top);
            } else if (locType == AnySignBgWordLocType.TOP_RIGHT) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = canvas.getWidth();
                y = (bottom - top);
            }
        }

        canvas.drawText(text, x + 0, y + 0, paint);
        return bitmap;
    }

    /**
     * Cuts out the four hyphens at indices 8, 13, 18 and 23 of the 36-character UUID string,
     * leaving 32 hexadecimal characters.
     */
    public static String generateUuid() {
        String tem = UUID.randomUUID().toString();
        return tem.substring(0, 8) + tem.substring(9, 13) + tem.substring(14, 18) + tem.substring(19, 23) + tem.substring(24);
    }

}
