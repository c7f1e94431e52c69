/*
 * Handles touches on the PDF page view for the multi-mode activity. On the release of a double
 * tap, it stores the PDF position as the stamp position. Then, if the device is not logged in, it
 * starts the login or PIN flow; otherwise it either places the default signature or opens the
 * signature picker. Down, move and up events record times in this listener's fields to tell quick
 * taps apart from drags.
 */
package com.renlatix.signsdk;

import android.graphics.Point;
import android.view.MotionEvent;

import com.renlatix.secseal.SecSeal;
import com.renlatix.utils.LogUtils;
import com.neusoft.android.pdf.view.IPagesView;

import java.io.File;

final class PdfTouchListener implements IPagesView.OnPageTouchListener {
    final SignFileMultiModeActivity activity;
    /**
     * Points from the first and the latest move event of the current gesture.
     */
    Point firstMovePoint;
    Point lastMovePoint;
    /**
     * Time of the last counted tap, or 0 when no tap is pending; each counted tap toggles it.
     */
    long lastTapTime;
    /**
     * Times in milliseconds, where 0 means the event has not yet been seen in the current gesture.
     */
    long moveEndTime;
    long moveStartTime;
    long touchDownTime;

    PdfTouchListener(SignFileMultiModeActivity activity) {
        firstMovePoint = new Point(0, 0);
        lastMovePoint = new Point(0, 0);
        this.activity = activity;
        moveStartTime = 0;
        moveEndTime = 0;
        touchDownTime = 0;
        lastTapTime = 0;
    }

    @Override
    public void onTouchDouble(MotionEvent event) {
        LogUtils.v("SignFileActivity", "onTouchDouble");
        // Ignored in title mode, or once a signature has been started, since isFinishedClick is
        // set below.
        if (!(activity.isTitleMode || activity.isFinishedClick)) {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP, so only the release of the double
                // tap acts.
                case 0:
                    return;
                case 1:
                    LogUtils.v("SignFileActivity", "ACTION_UP");
                    activity.isDoubleClick = Boolean.valueOf(true);
                    int[] pointArray = {(int) event.getX(), (int) event.getY()};
                    // The tapped screen point goes through convertToPDFCoords, and the result
                    // becomes stampSize.
                    activity.stampSize = activity.pagesInterface.convertToPDFCoords(pointArray);
                    // If the default signature image file no longer exists, the default flag and
                    // path are cleared and editSignImageConif is called, so the picker opens
                    // instead.
                    if (!new File(Global.DefaultSignPicPath).exists()) {
                        Global.bDefalut = false;
                        Global.DefaultSignPicPath = "";
                        Global.editSignImageConif();
                    }
                    // With no stored PIN the login screen opens for signing; with one,
                    // pendingAction records sign before the PIN login. isFinishedClick is not set
                    // on this path.
                    if (!SecSeal.isDeviceLogin()) {
                        if (Utils.isEmpty(Global.defaultCertPwd)) {
                            LogUtils.printLog_Error("SignFileMultiModeActivity onTouchDouble loginDialog() \n");
                            activity.openLogin("sign");
                        } else {
                            activity.pendingAction = "sign";
                            LogUtils.printLog_Error("SignFileMultiModeActivity onTouchDouble checkPassword() \n");
                            activity.loginWithPin(Global.defaultCertPwd);
                            return;
                        }
                    } else if (!activity.isFinishedClick && !activity.isDirty) {
                        if (Global.bDefalut) {
                            LogUtils.printLog_Error("SignFileMultiModeActivity onTouchDouble Global.bDefalut true \n");
                            activity.pagesInterface.setTouchTurnPageEnable(false);
                            activity.pagesInterface.setDragPDF(true);
                            activity.signPicPath = Global.DefaultSignPicPath;
                            activity.placeSignature(0, activity.signPicPath);
                        } else {
                            LogUtils.i("SignFileActivity", "onTouchDouble selectSign");
                            LogUtils.printLog_Error("SignFileMultiModeActivity onTouchDouble selectSign() \n");
                            activity.openSignSelector();
                        }
                        activity.isFinishedClick = Boolean.valueOf(true);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onTouchStart(int currentPageNumber) {
        LogUtils.v("SignFileActivity", "onTouchStart");
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        LogUtils.v("SignFileActivity", "onTouchMove");
        // Action 2 is ACTION_MOVE. The first move of a gesture sets the start time and point, and
        // later moves update the end time and point.
        if (event.getAction() == 2) {
            long moveTime = System.currentTimeMillis();
            Point movePoint = new Point();
            movePoint.x = (int) event.getX();
            movePoint.y = (int) event.getY();
            if (moveStartTime == 0) {
                moveStartTime = moveTime;
                firstMovePoint = movePoint;
                return;
            }
            moveEndTime = moveTime;
            lastMovePoint = movePoint;
        }
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        LogUtils.v("SignFileActivity", "onTouchUp");
        if (event.getAction() == 1) {
            long currentTime = System.currentTimeMillis();
            long touchTime = currentTime - touchDownTime;
            // A short press with little movement counts as a tap
            if (touchDownTime != 0 && touchTime < 100 && moveEndTime - moveStartTime < 80) {
                // For example, a press at 1000 ms released at 1070 ms, with moves spanning 50 ms,
                // counts as a tap. Every second tap clears lastTapTime back to 0.
                if (lastTapTime == 0) {
                    lastTapTime = currentTime;
                } else {
                    lastTapTime = 0;
                }
            }
            // Reset after each release so the next gesture starts from zero.
            moveStartTime = 0;
            moveEndTime = 0;
            touchDownTime = 0;
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        LogUtils.v("SignFileActivity", "onTouchDown");
        // Clears move timing so that moves from an earlier gesture are not counted.
        if (event.getAction() == 0) {
            moveStartTime = 0;
            moveEndTime = 0;
            touchDownTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onTouchEnd() {
        LogUtils.v("SignFileActivity", "onTouchEnd");
    }
}
