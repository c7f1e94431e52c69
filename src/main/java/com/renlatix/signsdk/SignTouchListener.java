/*
 * Turns page-view touches into signing actions for SignFileActivity. onTouchDown and onTouchMove
 * record times that onTouchUp uses to tell a quick tap from a drag. In fixed mode a tap or double
 * tap picks the signature field under the finger; outside fixed mode a double tap starts signing
 * at the touched point. When SecSeal reports device login, signing opens the signature view or
 * places the default image; otherwise login starts with the sign action, using
 * Global.defaultCertPwd when it isn't empty.
 */
package com.renlatix.signsdk;

import android.graphics.Point;
import android.view.MotionEvent;

import com.renlatix.model.SignPointClass;
import com.renlatix.secseal.SecSeal;
import com.renlatix.utils.LogUtils;
import com.neusoft.android.pdf.view.IPagesView;

import java.io.File;

final class SignTouchListener implements IPagesView.OnPageTouchListener {
    final SignFileActivity activity;
    /**
     * Times in ms, with zero meaning unset: the two move times span the moves since the last down,
     * downTime marks that down, and lastClickTime alternates between zero and the time of a
     * handled tap.
     */
    long firstMoveTime;
    long lastMoveTime;
    long downTime;
    long lastClickTime;
    Point firstMovePoint;
    Point lastMovePoint;

    SignTouchListener(SignFileActivity activity) {
        this.activity = activity;
        this.firstMoveTime = 0;
        this.lastMoveTime = 0;
        this.downTime = 0;
        this.lastClickTime = 0;
        this.firstMovePoint = new Point(0, 0);
        this.lastMovePoint = new Point(0, 0);
    }

    @Override
    public final void onTouchStart(int i) {
        LogUtils.v("SignFileActivity", "onTouchStart");
    }

    @Override
    public final void onTouchEnd() {
        LogUtils.v("SignFileActivity", "onTouchEnd");
    }

    @Override
    public final void onTouchUp(MotionEvent motionEvent) {
        LogUtils.v("SignFileActivity", "onTouchUp");
        // Only ACTION_UP counts. A down at 1000, moves at 1010 and 1050, and an up at 1080 give 80
        // < 100 and a move span of 40 < 80, so this is a tap. With no moves the span is 0, and
        // with one move lastMoveTime stays zero, so the span is negative and also passes.
        if (motionEvent.getAction() == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            // a short tap with little movement counts as a click
            if (this.downTime != 0 && currentTimeMillis - this.downTime < 100 && this.lastMoveTime - this.firstMoveTime < 80) {
                // Qualifying taps are handled alternately: when lastClickTime is zero the tap is
                // recorded and processed, and the next qualifying tap only resets it to zero.
                if (this.lastClickTime == 0) {
                    this.lastClickTime = currentTimeMillis;
                    // A field is picked only in fixed mode, and not when isOnceSign and
                    // defaultFlag are both true, when a field was already chosen (signCancelled),
                    // or when titleMode is on.
                    if (this.activity.fixedShow.booleanValue()) {
                        if (this.activity.isOnceSign.booleanValue() && this.activity.defaultFlag.booleanValue()) {
                            return;
                        }
                        if (this.activity.signCancelled.booleanValue()) {
                            return;
                        }
                        if (this.activity.titleMode.booleanValue()) {
                            return;
                        }
                        int i;
                        int size = this.activity.signPoints.size();
                        // Each field's upper-left and lower-right corners bound a box in PDF
                        // coordinates, and the touch must lie strictly inside. For a box from
                        // 100,200 to 300,260, the point 150,230 hits but 100,230 misses. The first
                        // hit wins.
                        for (i = 0; i < size; i++) {
                            int x = (int) motionEvent.getX();
                            int y = (int) motionEvent.getY();
                            int[] convertToPDFCoords = this.activity.pageController.convertToPDFCoords(new int[]{x, y});
                            int left = ((SignPointClass) this.activity.signPoints.get(i)).getxUpperLeftPoint();
                            int top = ((SignPointClass) this.activity.signPoints.get(i)).getyUpperLeftPoint();
                            int right = ((SignPointClass) this.activity.signPoints.get(i)).getxLowerRightPoint();
                            int bottom = ((SignPointClass) this.activity.signPoints.get(i)).getyLowerRightPoint();
                            if (convertToPDFCoords[0] > left && convertToPDFCoords[1] > top && convertToPDFCoords[0] < right && convertToPDFCoords[1] < bottom) {
                                // Setting signCancelled blocks later taps and double taps from
                                // choosing another field; movePoint takes the field's x and y
                                // point.
                                this.activity.movingSign = Boolean.valueOf(true);
                                this.activity.signCancelled = Boolean.valueOf(true);
                                this.activity.signKey = ((SignPointClass) this.activity.signPoints.get(i)).getKeyString();
                                this.activity.movePoint[0] = ((SignPointClass) this.activity.signPoints.get(i)).getxPoint();
                                this.activity.movePoint[1] = ((SignPointClass) this.activity.signPoints.get(i)).getyPoint();
                                // When logged in, the signature view opens for the first field
                                // hit. Otherwise login starts, using the stored default
                                // password when there is one.
                                if (SecSeal.isDeviceLogin()) {
                                    LogUtils.i("SignFileActivity", "onSingleClick Orvale selectSign");
                                    this.activity.startSignView();
                                    return;
                                } else if (Global.defaultCertPwd.isEmpty()) {
                                    this.activity.startLogin("sign");
                                    return;
                                } else {
                                    this.activity.loginAction = "sign";
                                    this.activity.loginWithPassword(Global.defaultCertPwd);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    this.lastClickTime = 0;
                }
            }
            // The early returns above skip this reset; the next onTouchDown clears the move times
            // and sets downTime anyway.
            this.firstMoveTime = 0;
            this.lastMoveTime = 0;
            this.downTime = 0;
        }
    }

    @Override
    public final void onTouchDouble(MotionEvent motionEvent) {
        LogUtils.v("SignFileActivity", "onTouchDouble");
        // Acts on the ACTION_UP of a double tap unless titleMode is on; pendingPoint keeps the tap
        // converted to PDF coordinates.
        if (!this.activity.titleMode.booleanValue() && motionEvent.getAction() == 1) {
            LogUtils.v("SignFileActivity", "ACTION_UP");
            this.activity.pendingSign = Boolean.valueOf(true);
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int[] touchPoint = new int[]{(int) x, (int) y};
            this.activity.pendingPoint = this.activity.pageController.convertToPDFCoords(touchPoint);
            // In fixed mode the same once-sign and signCancelled guards as a tap apply, and a
            // double tap outside every field returns without any action.
            if (this.activity.fixedShow.booleanValue()) {
                if (this.activity.isOnceSign.booleanValue() && this.activity.defaultFlag.booleanValue()) {
                    return;
                }
                if (this.activity.signCancelled.booleanValue()) {
                    return;
                }
                this.activity.movingSign = Boolean.valueOf(false);
                int i = 0;
                int size = this.activity.signPoints.size();
                while (i < size) {
                    int left = ((SignPointClass) this.activity.signPoints.get(i)).getxUpperLeftPoint();
                    int top = ((SignPointClass) this.activity.signPoints.get(i)).getyUpperLeftPoint();
                    int right = ((SignPointClass) this.activity.signPoints.get(i)).getxLowerRightPoint();
                    int bottom = ((SignPointClass) this.activity.signPoints.get(i)).getyLowerRightPoint();
                    // The test is inverted: the loop moves on when the point lies on or past any
                    // edge, so only strictly inside points reach the else branch.
                    if (this.activity.pendingPoint[0] <= left || this.activity.pendingPoint[1] <= top || this.activity.pendingPoint[0] >= right || this.activity.pendingPoint[1] >= bottom) {
                        i++;
                    } else {
                        this.activity.signCancelled = Boolean.valueOf(true);
                        this.activity.signKey = ((SignPointClass) this.activity.signPoints.get(i)).getKeyString();
                        // Unlike a single tap, this stores the field point in lastPoint and leaves
                        // movingSign false.
                        this.activity.lastPoint[0] = ((SignPointClass) this.activity.signPoints.get(i)).getxPoint();
                        this.activity.lastPoint[1] = ((SignPointClass) this.activity.signPoints.get(i)).getyPoint();
                        if (SecSeal.isDeviceLogin()) {
                            // With a default signature image enabled, the sign layout replaces the
                            // top bar and page turning is turned off while dragging stays on. The
                            // default image is then placed directly, skipping the signature view.
                            if (Global.bDefalut.booleanValue()) {
                                this.activity.signLayout.setVisibility(0);
                                this.activity.topLayout.setVisibility(8);
                                this.activity.pageController.setTouchTurnPageEnable(false);
                                this.activity.pageController.setDragPDF(true);
                                this.activity.signPicPath = Global.DefaultSignPicPath;
                                this.activity.placeSignImage();
                                return;
                            }
                            LogUtils.i("SignFileActivity", "onTouchDouble Orvale selectSign");
                            this.activity.startSignView();
                            return;
                        } else if (Global.defaultCertPwd.isEmpty()) {
                            this.activity.startLogin("sign");
                            return;
                        } else {
                            this.activity.loginAction = "sign";
                            this.activity.loginWithPassword(Global.defaultCertPwd);
                            return;
                        }
                    }
                }
                return;
            } else if (!new File(Global.DefaultSignPicPath).exists()) {
                Global.bDefalut = false;
                Global.DefaultSignPicPath = "";
                Global.editSignImageConif();
            }
            if (SecSeal.isDeviceLogin()) {
                // finishDoubleClick allows one placement: it is set after the first, so later
                // double taps while logged in do nothing while it stays true.
                if (!(this.activity.finishDoubleClick.booleanValue() || this.activity.fixedShow.booleanValue())) {
                    if (Global.bDefalut.booleanValue()) {
                        this.activity.signLayout.setVisibility(0);
                        this.activity.topLayout.setVisibility(8);
                        this.activity.pageController.setTouchTurnPageEnable(false);
                        this.activity.pageController.setDragPDF(true);
                        this.activity.signPicPath = Global.DefaultSignPicPath;
                        this.activity.placeSignImage();
                    } else {
                        LogUtils.i("SignFileActivity", "onTouchDouble selectSign");
                        this.activity.startSignView();
                    }
                    this.activity.finishDoubleClick = Boolean.valueOf(true);
                }
            } else if (Global.defaultCertPwd.isEmpty()) {
                this.activity.startLogin("sign");
            } else {
                this.activity.loginAction = "sign";
                this.activity.loginWithPassword(Global.defaultCertPwd);
            }
        }
    }

    @Override
    public final void onTouchDown(MotionEvent motionEvent) {
        LogUtils.v("SignFileActivity", "onTouchDown");
        // ACTION_DOWN starts a new gesture; clearing the move times makes the tap test in
        // onTouchUp see only moves after this down.
        if (motionEvent.getAction() == 0) {
            this.firstMoveTime = 0;
            this.lastMoveTime = 0;
            this.downTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onTouchMove(MotionEvent motionEvent) {
        LogUtils.v("SignFileActivity", "onTouchMove");
        if (motionEvent.getAction() == 2) {
            long currentTimeMillis = System.currentTimeMillis();
            Point point = new Point();
            point.x = (int) motionEvent.getX();
            point.y = (int) motionEvent.getY();
            // The first move after a down sets firstMoveTime and firstMovePoint, and each later
            // move updates lastMoveTime and lastMovePoint.
            if (this.firstMoveTime == 0) {
                this.firstMoveTime = currentTimeMillis;
                this.firstMovePoint = point;
                return;
            }
            this.lastMoveTime = currentTimeMillis;
            this.lastMovePoint = point;
        }
    }
}
