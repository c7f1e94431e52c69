/*
 * Draws a translucent rectangle and lets the user drag it with one finger. Drawing and touch
 * handling share one Rect, and each move shifts that Rect and redraws.
 */
package com.example.pdfactivity04;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 *     <code> 签章区域</code>
 * 
 */
public class AreaView extends View {

	private Rect bounds = new Rect(0, 0, 300, 300);
	private Paint fillPaint = new Paint();
	private int lastX = 0;
	private int lastY = 0;

	public AreaView(Context context){
		this(context, null);
	}

	public AreaView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public AreaView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);

		// Set the fill color
		fillPaint.setColor(0x5500FF00);
	}

	/** get签章区域 */
	public final Rect getBounds(){
		// Returns the live Rect, so changes a caller makes also move the drawn area.
		return bounds;
	}

	/** 画区域 */
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawRect(bounds, fillPaint);
	}

	/** 触屏事件监听 */
	@Override
	public boolean onTouchEvent(MotionEvent event){

		boolean doit = false;

		/* 判断按下 */
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				/* 为移动准备 */
				lastX = (int) event.getX();
				lastY = (int) event.getY();

				// Returning false for a press outside the rectangle means the platform sends no
				// later move events for that gesture, so a drag only starts inside it.
				if (bounds.contains(lastX, lastY)){
					doit = true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				doit = true;
				// Moving from (100, 100) to (110, 95) gives dx 10 and dy -5, so bounds 0,0,300,300
				// become 10,-5,310,295.
				int dx = (int) (event.getX() - lastX);
				int dy = (int) (event.getY() - lastY);
				bounds.left += dx;
				bounds.right += dx;
				bounds.top += dy;
				bounds.bottom += dy;

				// 重新记录
				lastX = (int) event.getX();
				lastY = (int) event.getY();

				invalidate(); // 刷新
				break;

			case MotionEvent.ACTION_UP:
				doit = true;
				break;

			default:
				break;
		}// ~switch

		return doit;// true：消费掉了
	}// ~onTouchEvent

}// ~AreaView
