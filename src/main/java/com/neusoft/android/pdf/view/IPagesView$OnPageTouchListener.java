package com.neusoft.android.pdf.view;

import android.view.MotionEvent;

/**
 * Raw touch phases arrive with their MotionEvent. onTouchStart and onTouchEnd bracket the page
 * animation.
 */
public interface IPagesView$OnPageTouchListener {

		public void onTouchUp(MotionEvent me);

		public void onTouchDown(MotionEvent me);

		public void onTouchMove(MotionEvent me);

		/**
		 * 两指触摸屏幕时触发事件
		 * @param me
		 */
		public void onTouchDouble(MotionEvent me);

		/**
		 * 页面动画结束后触发事件
		 */
		public void onTouchEnd();

		/**
		 * 页面开始动画时触发事件
		 * @param pageIndex 当前页面索引
		 */
		public void onTouchStart(int pageIndex);

}
