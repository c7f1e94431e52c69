/*
 * Draws a swatch as an outer rectangle in a frame colour, with the fill colour inset over it. Each
 * setter stores its value and calls invalidate so onDraw repaints. The frame uses pressColor when
 * pressed, else selColor when selected, else borderColor.
 */
package com.renlatix.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One colour swatch of the pen colour popup, framed in its normal, selected or pressed colour.
 */
public class ColorPickerPanelView extends View {

    private int color = 0xff000000;
    private int borderColor = 0xff6e6e6e;
    private int selColor = 0xff0099cc;
    private int pressColor = 0xff0099cc;
    private boolean sel;
    private boolean pressed;
    /**
     * One anti-aliased Paint is reused for both rectangles, with its colour set before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A selected or pressed swatch gets a 4-pixel frame instead of 2; on a 40x40 view the fill
        // then spans 4..36 instead of 2..38.
        int border = sel || pressed ? 4 : 2;
        // Pressed wins over selected, so when both are true the frame uses pressColor.
        paint.setColor(pressed ? pressColor : sel ? selColor : borderColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(color);
        canvas.drawRect(border, border, getWidth() - border, getHeight() - border, paint);
    }

    public int getColor() { return color; }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public boolean getSel() { return sel; }

    public void setSel(boolean sel) {
        this.sel = sel;
        invalidate();
    }

    public void setPressState(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setSelColor(int color) {
        selColor = color;
        invalidate();
    }

    public void setPressColor(int color) {
        pressColor = color;
        invalidate();
    }
}
