/*
 * Transparent overlay on the camera preview that draws a list of CanvasOverlay items, shows
 * detected faces and turns a tap into a focus request. onDraw redraws every overlay, then
 * schedules the next redraw about 33 ms later for only the union of the bounds the overlays
 * returned. The low byte of focusState holds the focus state: a tap sets it busy and asks the
 * CameraController to focus on the FocusMarker's area. FocusStateCallback clears that byte when
 * focusing ends, and the upper bits are left unchanged.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraController;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCover;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CanvasOverlay;

import java.util.ArrayList;

public final class FaceFocusView extends View implements CameraCover {
    private static final int MAX_FACE_COUNT = 30;
    private static final int REDRAW_INTERVAL_MS = 33;
    private static final int FOCUS_STATE_BUSY = 1;
    private static final int FOCUS_STATE_IDLE = 0;
    /**
     * Masks the low byte; -256 equals ~255, so 0x101 & -256 gives 0x100, which clears the state
     * and keeps the upper bits.
     */
    private static final int FOCUS_STATE_MASK = 255;
    FaceIndicator faceDrawer;
    FocusMarker focusMarker;
    private CameraController cameraController;
    int focusState = FOCUS_STATE_IDLE;
    ArrayList<CanvasOverlay> overlays = new ArrayList<>();
    private Rect dirtyRect = new Rect();

    public FaceFocusView(Context context) {
        super(context);
        scheduleInit();
    }

    private FaceFocusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scheduleInit();
    }

    private FaceFocusView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        scheduleInit();
    }

    /**
     * Initialization is posted to the view's message queue, so it runs after construction instead
     * of inside it.
     */
    private void scheduleInit() {
        post(new ViewInitializer(this));
    }

    private void triggerAutoFocus() {
        this.cameraController.autoFocus(FocusMarker.getFocusArea(), new FocusStateCallback(this));
    }

    @Override
    public final void setCameraController(CameraController controller) {
        this.cameraController = controller;
    }

    @Override
    public final void showFaces(Camera.Face[] faces) {
        boolean mirror = true;
        if (this.faceDrawer != null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraController.getCameraId(), cameraInfo);
            FaceIndicator indicator = this.faceDrawer;
            // Face positions are mirrored only for a front-facing camera.
            if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mirror = false;
            }
            indicator.setFaces(faces, mirror);
            invalidate();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = this.dirtyRect;
        // The rect is reused across frames and emptied first, so the previous frame's area is not
        // carried over.
        rect.setEmpty();
        ArrayList<CanvasOverlay> arrayList = this.overlays;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Rect bounds = arrayList.get(i).draw(canvas);
            if (bounds != null) {
                rect.union(bounds);
            }
            i++;
        }
        // If every overlay returned null, the rect stays empty and the delayed invalidate covers
        // no area.
        postInvalidateDelayed(REDRAW_INTERVAL_MS, rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                int x = Math.round(motionEvent.getX());
                int y = Math.round(motionEvent.getY());
                // Taps are ignored while a focus is in progress or before a controller is set.
                if ((this.focusState & FOCUS_STATE_MASK) == FOCUS_STATE_IDLE && this.cameraController != null) {
                    this.focusState = (this.focusState & -256) | FOCUS_STATE_BUSY;
                    this.focusMarker.setPosition(x, y);
                    this.focusMarker.startFocus();
                    this.cameraController.autoFocus(FocusMarker.getFocusArea(), new FocusStateCallback(this));
                }
            }
        } catch (Exception e) {
            // Resetting the low byte here lets later taps start a new focus after a failure.
            AnySignLogger.e("Please wait for the page to load before your operation");
            this.focusState &= ~FOCUS_STATE_MASK;
        }
        invalidate();
        // Returning true consumes every touch, so the view keeps receiving the gesture through
        // ACTION_UP.
        return true;
    }
}
