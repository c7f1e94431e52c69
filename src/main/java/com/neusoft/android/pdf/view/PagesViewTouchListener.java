/*
 * Routes each touch event to the PagesView's GestureDetector and returns whether the detector
 * handled it.
 */
package com.neusoft.android.pdf.view;

import android.view.MotionEvent;
import android.view.View;

class PagesViewTouchListener implements View.OnTouchListener {
	final PagesView pagesView;

	PagesViewTouchListener(PagesView pagesView) {
		this.pagesView = pagesView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return pagesView.mGestureDetector.onTouchEvent(event);
	}
}
