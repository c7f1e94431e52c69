/*
 * Color picker view that is a fixed 240x165 pixels. It draws a horizontal hue gradient, lays a
 * vertical transparent-to-black gradient over it, and draws a marker bitmap at the touch point. On
 * press and drag, onTouchEvent turns x and y into fractions of the width and height. It runs
 * interpColor on the hue table first, which fills mArgbMany, then on the two-stop table, which
 * fills mArgbTow. mixColor then combines both arrays into mColorArgb and the returned color. The
 * listener gets reset once per press, then colorChanged and colorArgb on each down, move and up.
 */
package com.neusoft.android.sign.painttoolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.android.sign.R;
import com.neusoft.android.sign.util.Util;

public class ColorPalette extends View {
    private OnColorChangedListener mListener;
    
    private Paint mPaintMany;
    private Paint mCenterPaint;
    private Paint mPaintTwo;
    private Paint mPaintCircle;
    
    private Bitmap mBitmapSrc;
    
    /**
     * The stops are spread evenly both by the shader (null positions) and by mixColorMany, so a
     * picked color matches the drawn one; the last two stops are equal, so the rightmost sixth is
     * flat yellow.
     */
    private final int[] mColorsMany = new int[] {
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
            0xFFFFFF00, 0xFFFFFF00
    };
    
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; ACTION_UP notifies the listener only while it
     * is set.
     */
    private boolean mTrackingCenter;
    private boolean mHighlightCenter;
    
    private float mX;
    private float mY;
    
    /**
     * Holds the [a, r, g, b] of the last mixed color; mixColor allocates a new array on every mix,
     * so an array already handed to the listener keeps its values.
     */
    private int[] mColorArgb;
    
    /**
     * True from press to release and passed as the touch flag of colorChanged.
     */
    private boolean mToutch = false;
    
    public ColorPalette(Context context, AttributeSet attrs) {
        super(context,attrs);
        
        Shader sMany = new LinearGradient(0, 0, 240, 0, mColorsMany,
                null, Shader.TileMode.MIRROR);
        
        // mColorsTwo is declared further down but is already set here, because field initializers
        // run before the constructor body.
        Shader sTwo = new LinearGradient(0, 0, 0, 165, mColorsTwo, null,
                Shader.TileMode.MIRROR);
        
        mPaintMany = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintTwo = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        mPaintMany.setShader(sMany);
        mPaintTwo.setShader(sTwo);

        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setColor(0xFF000000);
        mCenterPaint.setStrokeWidth(5);
        
        mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircle.setColor(Color.WHITE);
        mPaintCircle.setStrokeWidth(4);
        
        mBitmapSrc = null;
        mBitmapSrc = BitmapFactory.decodeResource(getResources(), R.drawable.draw_point, null);
    }
    
    /**
     * Linear step from s to d, rounded; e.g. s=0, d=255, p=0.5 gives 0 + round(127.5) = 128.
     */
    private int ave(int s, int d, float p) {
        return s + Math.round(p * (d - s));
    }
    
    /**
     * Arrays longer than three go to mixColorMany, shorter ones to mixColorTwo; either way
     * mixColor needs both arrays, so the result only reflects the point once both tables have been
     * sampled.
     */
    private int interpColor(int[] colors, float unit) {
        if (unit < 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        
        if (colors.length > 3) {
            mixColorMany(colors, unit);
            return mixColor();
        } else {
            mixColorTwo(colors, unit);
            return mixColor();
        }
    }
    
    /**
     * Returns transparent until both arrays exist; e.g. a vertical alpha of 51 gives colorUnit
     * 0.8, so a red of 255 becomes 204 while alpha keeps the hue's value.
     */
    private int mixColor() {
        int result = Color.TRANSPARENT;
        
        if (mArgbMany != null && mArgbTow != null) {
            mColorArgb = null;
            mColorArgb = new int[4];
            mColorArgb[0] = mArgbMany[0];
            // 用上下渐变色彩表的alpha值把横向色彩调暗
            float colorUnit = (255 - mArgbTow[0]) * 1.0f / 255;
            mColorArgb[1] = (int) (mArgbMany[1] * colorUnit);
            mColorArgb[2] = (int) (mArgbMany[2] * colorUnit);
            mColorArgb[3] = (int) (mArgbMany[3] * colorUnit);
            
             result = Color.argb(mColorArgb[0], mColorArgb[1], mColorArgb[2], mColorArgb[3]);
       
        }
        
        return result;
    }
    
    private int[] mArgbMany;
    private int[] mArgbTow;
    
    /**
     * unit is below 1 here, so i is at most length-2 and i+1 stays in range; e.g. unit 0.5 on
     * seven stops gives p=3.0, i=3 and fraction 0, which yields 0xFF00FFFF.
     */
    private void mixColorMany(int[] colors, float unit) {
        
        mArgbMany = new int[4];
        
        // 位置
        float p = unit * (colors.length - 1);
        int i = (int) p;

        p -= i;
        
        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        mArgbMany[0] = a;
        mArgbMany[1] = r;
        mArgbMany[2] = g;
        mArgbMany[3] = b;

    }
    
    /**
     * With two stops, unit 0.5 gives i=0 and p=0.5, so the alpha comes out at 128 between the
     * transparent and black stops.
     */
    private void mixColorTwo(int[] colors, float unit) {
        
        mArgbTow = new int[4];
        
        // 位置
        float p = unit * (colors.length - 1);
        int i = (int) p;

        p -= i;
        
        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        mArgbTow[0] = a;
        mArgbTow[1] = r;
        mArgbTow[2] = g;
        mArgbTow[3] = b;

    }    
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        
        /**
         * Draw first color.
         */
        canvas.drawRect(0, 0, 240, 165, mPaintMany);
        // Same bounds as the hue rect, so the black gradient darkens the hue more and more toward
        // the bottom.
        canvas.drawRect(0, 0, 240, 165, mPaintTwo);
        
        if (mTrackingCenter) {
            int color = mCenterPaint.getColor();
            mCenterPaint.setStyle(Paint.Style.STROKE);
            
            if (mHighlightCenter) {
                mCenterPaint.setAlpha(0xFF);
            } else {
                mCenterPaint.setAlpha(0x80);
            }

            mCenterPaint.setStyle(Paint.Style.FILL);
            mCenterPaint.setColor(color);
        }

        /**
         * 判断是否超出颜色板范围，做限制
         */
        mY = Util.setTouchPointY(mY);
        mX = Util.setTouchPointX(mX);

        // The bitmap's top-left corner, not its center, is placed at the point adjusted just
        // above.
        if (mBitmapSrc != null) {
            canvas.drawBitmap(mBitmapSrc, mX, mY, mPaintCircle);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored; the fixed size matches the gradient spans, so getWidth() and
        // getHeight() in onTouchEvent divide by 240 and 165.
        setMeasuredDimension(240, 165);
    }
    /**
     * 色彩表底部的Y坐标界限
     */
    private float temp = 146;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taken from every event, ACTION_UP included, so onDraw always places the marker at the
        // last raw point it adjusts.
        mX = event.getX();
        mY = event.getY();
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTrackingCenter = true;
                if (mListener != null) {
                    mListener.reset();
                }
                mToutch = true;
                /**
                 * 按下时判断是否在色彩表的范围内,重新设定坐标
                 */
                mY = Util.setTouchPointY(mY);
                mX = Util.setTouchPointX(mX);

                y = mY;
                /**
                 * 判断移动到色彩表最下面时坐标等于背景高度
                 */
                if (y >= temp) {
                    // At or below the temp line the row counts as the full height, e.g. y=150
                    // gives 165/165 = 1, which is then clamped to 0.999, next to full black.
                    y = getHeight();
                }
                
                float unit = mX / getWidth();
                float unit1 = y / getHeight();
                
                // 0.999 keeps interpColor interpolating instead of returning the end stop; a
                // negative fraction wraps, e.g. -0.1 becomes 0.9.
                if (unit >= 1) {
                    unit = 0.999f;
                } else if (unit < 0) {
                    unit += 1.0f;
                }
                if (unit1 >= 1) {
                    unit1 = 0.999f;
                } else if (unit1 < 0) {
                    unit1 += 1.0f;
                }
                
                // The return value is dropped; this call only refreshes mArgbMany and must come
                // before the next line, whose mixColor reads it.
                interpColor(mColorsMany, unit);
                mCenterPaint.setColor(interpColor(mColorsTwo, unit1));
                
                if (mListener != null) {
                    mListener.colorChanged(mCenterPaint.getColor(), mToutch);
                    mListener.colorArgb(mColorArgb);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 移动时判断是否在色彩表的范围内
                 */
                mY = Util.setTouchPointY(mY);
                mX = Util.setTouchPointX(mX);
                y = mY;
                /**
                 * 判断移动到色彩表最下面时坐标等于背景高度
                 */
                if (y >= temp) {
                    y = getHeight();
                }
                
                float unit2 = mX / getWidth();
                float unit3 = y / getHeight();
                
                if (unit2 >= 1) {
                    unit2 = 0.999f;
                } else if (unit2 < 0) {
                    unit2 += 1.0f;
                }
                if (unit3 >= 1) {
                    unit3 = 0.999f;
                } else if (unit3 < 0) {
                    unit3 += 1.0f;
                }
                
                // Same sampling as on press, but without reset, so the listener sees one
                // continuous gesture.
                interpColor(mColorsMany, unit2);
                mCenterPaint.setColor(interpColor(mColorsTwo, unit3));
                
                if (mListener != null) {
                    mListener.colorChanged(mCenterPaint.getColor(), mToutch);
                    mListener.colorArgb(mColorArgb);
                    invalidate();
                }
                
                break;
            case MotionEvent.ACTION_UP:
                if (mTrackingCenter) {
                    if (mListener != null) {
                        // Resends the last color with the touch flag still true, and clears the
                        // flag only afterwards.
                        mListener.colorChanged(mCenterPaint.getColor(), mToutch);
                        mListener.colorArgb(mColorArgb);
                        invalidate();
                    }
                    mToutch = false;
                    mTrackingCenter = false;
                    invalidate();
                }
                break;
        }
        return true;
    }
    
    /**
     * Alpha rises from 0 at the top to 255 at the bottom; mixColor uses only this alpha, to darken
     * the hue.
     */
    private final int[] mColorsTwo = new int[] { 0x00000000, 0xFF000000 };
    
    public void setChangeColorListener(OnColorChangedListener l) {
        mListener = l;
    }

    /**
     * reset comes first on each press; colorChanged and colorArgb then follow as a pair for the
     * same color.
     */
    public interface OnColorChangedListener {
        void colorArgb(int[] cArgbColors);

        // 函数回调，参数color表示已经选中的颜色值
        void colorChanged(int color, boolean touch);

        void reset();
    }
}
