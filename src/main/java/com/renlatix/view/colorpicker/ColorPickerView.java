/*
 * Draws a field of colours and reports the colour under each touch to the registered listener.
 * onDraw paints the field with colorAt, and onTouchEvent uses colorAt for the touched point, so
 * the colour reported matches the colour drawn there.
 */
package com.renlatix.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: hue across, from full colour at the top to dark at the bottom.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int colorAt(float x, float y) {
        // Hue grows from left to right, and x is clamped to the last pixel so hue stays below 360;
        // for example, width 400 and x 100 give hue 90. Value falls from 1 at the top to 0 at the
        // bottom, and saturation is always full. The max(1, …) avoids division by zero before
        // layout.
        float hue = 360f * Math.max(0, Math.min(x, getWidth() - 1)) / Math.max(1, getWidth());
        float value = 1f - Math.max(0, Math.min(y, getHeight())) / Math.max(1, getHeight());
        return Color.HSVToColor(new float[]{hue, 1f, value});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The field is drawn in 4-pixel blocks, each coloured by its top-left corner.
        int step = 4;
        for (int x = 0; x < getWidth(); x += step) {
            for (int y = 0; y < getHeight(); y += step) {
                paint.setColor(colorAt(x, y));
                canvas.drawRect(x, y, x + step, y + step, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onColorChanged(colorAt(event.getX(), event.getY()));
        }
        // Claiming every event keeps the move events of the gesture coming, so the listener hears
        // each point the finger passes over.
        return true;
    }
}
