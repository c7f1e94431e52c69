/*
 * Touch callback from the pages view whose only visible effect is logging under the PDFActivity04
 * tag. It logs the start of a touch with its mode number and the end of a touch. Up, double-tap
 * and move events are left empty, and nothing here changes the view or the activity.
 */
package com.example.pdfactivity04;

import android.util.Log;
import android.view.MotionEvent;

import com.neusoft.android.pdf.view.IPagesView;

final class PageTouchListener implements IPagesView.OnPageTouchListener {
    final PDFActivity04 activity;

    PageTouchListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onTouchStart(int touchMode) {
        Log.d("PDFActivity04", "onTouchStart mode:" + String.valueOf(touchMode));
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
    }

    @Override
    public final void onTouchEnd() {
        Log.d("PDFActivity04", "onTouchEnd");
    }

    @Override
    public final void onTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
    }

    @Override
    public final void onTouchDouble(MotionEvent event) {
    }

    @Override
    public final void onTouchMove(MotionEvent event) {
    }
}
