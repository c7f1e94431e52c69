/*
 * Camera preview surface that opens an android.hardware.Camera when its surface is created and
 * releases it when the surface is destroyed. Opening picks a camera by facing, turns flash off,
 * selects auto focus and the JPEG quality, and sets the display orientation from the screen
 * rotation. configureSize then picks the preview size, scales this view's layout to that aspect
 * ratio and picks the picture size nearest the target. As a CameraController it serves autofocus
 * requests one at a time through the focusing flag, installs a face listener and takes pictures.
 * Open failures are reported through CameraCallback.onCamerInit(false).
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraController;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCover;

import java.util.ArrayList;
import java.util.List;

public class Preview extends SurfaceView implements SurfaceHolder.Callback, CameraController {
    /**
     * Requested facing; surfaceCreated honours it only when CameraSupport reports a front camera.
     */
    private boolean useFrontCamera;
    private Context context;
    /**
     * JPEG quality passed to the camera, kept within 1 to 100, with 100 as the default.
     */
    private int jpegQuality;
    /**
     * Index of the opened camera, -1 until openCamera has chosen one.
     */
    private int cameraId;
    private CameraCallback cameraCallback;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * True while an autofocus request is outstanding; autoFocus refuses new requests until it is
     * cleared.
     */
    boolean focusing;
    /**
     * mHeight and mWidth hold the preview size that configureSize last passed to setPreviewSize
     * and setFixedSize.
     */
    public int mHeight;
    public int mWidth;
    CameraCover cameraCover;
    /**
     * Set in openCamera from the autofocus system feature; BaseCameraAgent skips autofocus when it
     * is false.
     */
    public boolean supportAutoCamera;
    /**
     * Requested picture size, 1280 by 720 unless the constructor receives positive values.
     */
    private int targetWidth;
    private int targetHeight;

    public Preview(Context context, int targetWidth, int targetHeight, boolean useFrontCamera, int jpegQuality) {
        super(context);
        this.mWidth = 0;
        this.mHeight = 0;
        this.supportAutoCamera = false;
        this.useFrontCamera = false;
        this.jpegQuality = 100;
        this.cameraId = -1;
        this.focusing = false;
        this.targetWidth = 1280;
        this.targetHeight = 720;
        // A quality outside 1 to 100, such as 0 or 150, leaves the default of 100.
        if (jpegQuality > 0 && jpegQuality <= 100) {
            this.jpegQuality = jpegQuality;
        }
        this.context = context;
        this.useFrontCamera = useFrontCamera;
        this.holder = getHolder();
        // Registering this callback lets the surface lifecycle open and release the camera.
        this.holder.addCallback(this);
        // SurfaceView skips drawing by default; this enables calls to draw and onDraw.
        setWillNotDraw(false);
        if (targetWidth > 0) {
            this.targetWidth = targetWidth;
        }
        if (targetHeight > 0) {
            this.targetHeight = targetHeight;
        }
    }

    /**
     * Layout-inflation constructor: back camera, quality 100 and the default 1280 by 720 target.
     */
    public Preview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mWidth = 0;
        this.mHeight = 0;
        this.supportAutoCamera = false;
        this.useFrontCamera = false;
        this.jpegQuality = 100;
        this.cameraId = -1;
        this.focusing = false;
        this.targetWidth = 1280;
        this.targetHeight = 720;
        this.context = context;
        this.holder = getHolder();
        this.holder.addCallback(this);
        setWillNotDraw(false);
    }

    /**
     * Converts the screen rotation into the camera display orientation and applies it. A front
     * camera also compensates for its mirrored preview: orientation 270 on a screen rotated 90
     * gives (360 - 0) % 360 = 0. A back camera with orientation 90 on an unrotated screen gives
     * 90.
     */
    private static int applyDisplayOrientation(Context context, int cameraId, Camera camera) {
        int displayRotation;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            default:
                displayRotation = 0;
                break;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayRotation = (360 - ((displayRotation + cameraInfo.orientation) % 360)) % 360;
        } else {
            displayRotation = ((cameraInfo.orientation - displayRotation) + 360) % 360;
        }
        camera.setDisplayOrientation(displayRotation);
        return displayRotation;
    }

    @SuppressLint({"NewApi"})
    private void configureSize(Camera.Parameters parameters, boolean rotated) {
        int width = 0;
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT > 12) {
            defaultDisplay.getSize(point);
        } else {
            point.x = defaultDisplay.getWidth();
            point.y = defaultDisplay.getHeight();
        }
        // The usable area is the screen minus the system bar height reported by ConfigManager.
        point.y -= ConfigManager.getInstance(context).getSystemBarHeight();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        parameters.setWhiteBalance("auto");
        int height = 0;
        // Keeps the supported size with the largest height, stored with width and height swapped:
        // from 1920x1080 and 1280x720 this gives width 1080 and height 1920. When heights are
        // equal, the first size is kept.
        for (Camera.Size size : supportedPreviewSizes) {
            if (size.height > width) {
                width = size.height;
                height = size.width;
            }
        }
        // When the display orientation is 0 or 180, the pair is swapped back, giving 1920 by 1080
        // in the example.
        if (!rotated) {
            int swap = width;
            width = height;
            height = swap;
        }
        parameters.setPreviewSize(width, height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A positive layout size overrides the screen area; switchToCamera zeroes it so that the
        // screen area is used again.
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            point.x = layoutParams.width;
            point.y = layoutParams.height;
        }
        // scale the view to the preview's aspect ratio within the available area
        if (height <= point.y && width <= point.x) {
            // Both dimensions fit, so the aspect ratios are compared and whichever side is tighter
            // is filled. A 640 by 480 preview in a 1080 by 1800 area has 0.75 <= 1.67, so the view
            // becomes 1080 by 810.
            if (!((float) height / width <= (float) point.y / point.x)) {
                layoutParams.width = (int) ((float) (point.y * width) / height);
                layoutParams.height = point.y;
                setLayoutParams(layoutParams);
            } else {
                layoutParams.width = point.x;
                layoutParams.height = (int) ((float) (point.x * height) / width);
                setLayoutParams(layoutParams);
            }
        } else if (height > point.y && width > point.x) {
            // Both dimensions exceed the area, and the same ratio test scales the view down while
            // keeping the aspect ratio.
            if (!((float) height / width <= (float) point.y / point.x)) {
                layoutParams.width = (int) ((float) (point.y * width) / height);
                layoutParams.height = point.y;
                setLayoutParams(layoutParams);
            } else {
                layoutParams.width = point.x;
                layoutParams.height = (int) ((float) (point.x * height) / width);
                setLayoutParams(layoutParams);
            }
        } else if (height > point.y) {
            // Only the height exceeds, so the height is fitted: a 1080 by 1920 preview in a 1080
            // by 1800 area becomes 1012 by 1800.
            layoutParams.width = (int) ((float) (point.y * width) / height);
            layoutParams.height = point.y;
            setLayoutParams(layoutParams);
        } else {
            // Only the width exceeds, so the width is filled and the height scaled to keep the
            // ratio.
            layoutParams.width = point.x;
            layoutParams.height = (int) ((float) (point.x * height) / width);
            setLayoutParams(layoutParams);
        }
        SurfaceHolder holder = this.holder;
        mWidth = width;
        mHeight = height;
        // The surface buffers take the preview size, while the layout computed above only sets how
        // large the view is shown.
        holder.setFixedSize(width, height);
        ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // pick the picture size closest to the requested target size
        int bestDiff = Integer.MAX_VALUE;
        // The distance sums the signed width and height differences before taking the absolute
        // value. For a 1280 by 720 target, 1280x720 scores 0, 640x480 scores 880 and 1920x1080
        // scores 1000. Ties keep the earlier size, and with an empty list the preview dimensions
        // are used.
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            int diff = Math.abs(targetWidth - size.width + targetHeight - size.height);
            if (diff < bestDiff) {
                height = size.height;
                width = size.width;
            } else {
                // bestDiff always ends up as the smallest distance seen so far.
                diff = bestDiff;
            }
            bestDiff = diff;
        }
        parameters.setPictureSize(width, height);
    }

    /**
     * Lets package code end an autofocus cycle; flag is ignored and false is always returned.
     */
    static boolean clearFocusing(Preview preview, boolean flag) {
        preview.focusing = false;
        return false;
    }

    @SuppressLint("NewApi")
    private boolean openCamera(boolean useFront) {
        // Releases any camera already held, so reopening for another facing never holds two
        // instances.
        if (camera != null) {
            camera.setPreviewCallback(null);
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    // Errors from stopping face detection are only printed, so that the release
                    // continues.
                    camera.stopFaceDetection();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (Build.VERSION.SDK_INT > 8) {
            int cameraCount = Camera.getNumberOfCameras();
            cameraId = -1;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // Takes the first camera with the wanted facing. When none matches, cameraId ends at
            // the last index, so with two back cameras and useFront true, camera 1 is opened.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (!useFront && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                } else if (useFront && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                } else {
                    cameraId = i;
                }
            }
            try {
                camera = Camera.open(cameraId);
            } catch (Throwable e) {
                if (cameraCallback != null) {
                    cameraCallback.onCamerInit(false);
                }
                return false;
            }
        } else {
            // Before API 9 only the default camera is opened, and cameraId keeps its previous
            // value.
            try {
                camera = Camera.open();
            } catch (Throwable e) {
                if (cameraCallback != null) {
                    cameraCallback.onCamerInit(false);
                }
                return false;
            }
        }
        // Camera.open can return null, which is handled like an open failure.
        if (camera == null) {
            if (cameraCallback != null) {
                cameraCallback.onCamerInit(false);
            }
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // Flash is switched off only when the device lists that mode.
        if (supportedFlashModes != null) {
            for (String mode : supportedFlashModes) {
                if (mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
        }
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes != null) {
            for (String mode : supportedFocusModes) {
                if (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
        }
        List<Integer> supportedPictureFormats = parameters.getSupportedPictureFormats();
        // The picture format is set only if the device lists it.
        if (supportedPictureFormats != null) {
            for (Integer format : supportedPictureFormats) {
                if (format.intValue() == 256) {
                    parameters.setPictureFormat(256);
                }
            }
        }
        parameters.setJpegQuality(jpegQuality);
        // Read here because BaseCameraAgent chooses between autofocus and an immediate capture
        // from this flag.
        supportAutoCamera = context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int displayRotation;
        // Same orientation calculation as applyDisplayOrientation, done inline.
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            default:
                displayRotation = 0;
                break;
        }
        int internalOrientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            internalOrientation = (360 - (displayRotation + info.orientation) % 360) % 360;
        } else {
            internalOrientation = (info.orientation - displayRotation + 360) % 360;
        }
        camera.setDisplayOrientation(internalOrientation);
        // An orientation of 90 or 270 means the preview is shown rotated against the sensor, so
        // configureSize keeps its swapped width and height.
        configureSize(parameters, internalOrientation == 90 || internalOrientation == 270);
        try {
            // A rejected parameter set is only printed, and opening continues.
            camera.setParameters(parameters);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        boolean isSuccess;
        try {
            // Only failures reach cameraCallback; success is reported only through the return
            // value. On failure the camera is released and cleared.
            camera.setPreviewDisplay(holder);
            if (camera != null) {
                camera.startPreview();
            }
            isSuccess = true;
        } catch (Throwable e) {
            camera.release();
            camera = null;
            e.printStackTrace();
            if (cameraCallback != null) {
                cameraCallback.onCamerInit(false);
            }
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean autoFocus(Rect focusRect, Camera.AutoFocusCallback autoFocusCallback) {
        // Only one autofocus may run at a time. focusing stays set until clearFocusing clears it.
        if (this.focusing) {
            return false;
        }
        this.focusing = true;
        // Without a camera, the caller is told of failure at once and the flag is cleared again.
        if (this.camera == null) {
            autoFocusCallback.onAutoFocus(false, this.camera);
            this.focusing = false;
            return false;
        }
        Throwable error = null;
        // A focus area needs API 14, a non-null rect and device support; otherwise the camera
        // focuses on its default area.
        if (Build.VERSION.SDK_INT >= 14 && focusRect != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                try {
                    ArrayList<Camera.Area> focusAreas = (ArrayList<Camera.Area>) parameters.getFocusAreas();
                    if (focusAreas == null) {
                        focusAreas = new ArrayList<>();
                    }
                    focusAreas.clear();
                    // Camera.Area rects use the -1000 to 1000 driver coordinate space, and 1000 is
                    // the highest allowed weight.
                    focusAreas.add(new Camera.Area(focusRect, 1000));
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    parameters.setFocusAreas(focusAreas);
                    this.camera.setParameters(parameters);
                } catch (Throwable e) {
                    error = e;
                }
            }
        }
        // An error while setting the area skips the focus request entirely and falls through to
        // the failure path.
        if (error == null) {
            try {
                // Returns true once the request is handed to the camera, and focusing stays set
                // after this return.
                this.camera.autoFocus(new PreviewFocusCallback(this, autoFocusCallback));
                return true;
            } catch (Throwable e) {
                error = e;
            }
        }
        // Failure path: the error is printed, false is reported to the caller, and the flag is
        // cleared so the next request can run.
        error.printStackTrace();
        autoFocusCallback.onAutoFocus(false, this.camera);
        this.focusing = false;
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public CameraCallback getCameraCallback() {
        return this.cameraCallback;
    }

    @Override
    public int getCameraId() {
        return this.cameraId;
    }

    @Override
    public Camera getCameraInstance() {
        return this.camera;
    }

    @Override
    @SuppressLint("NewApi")
    public int getMaximumSupportedDetectableFaces() {
        // Returns 0 when no camera is open or the platform is older than API 14.
        return (this.camera == null || Build.VERSION.SDK_INT < 14) ? 0 : this.camera.getParameters().getMaxNumDetectedFaces();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    @Override
    public void setCameraCover(CameraCover cameraCover) {
        this.cameraCover = cameraCover;
    }

    @Override
    @SuppressLint("NewApi")
    public void setFaceDetection(boolean enabled) {
        // Only installs PreviewFaceListener, when a camera is open on API 14 or later and supports
        // face detection. enabled is not read, and detection is not started here.
        if (this.camera != null && Build.VERSION.SDK_INT >= 14 && this.camera.getParameters().getMaxNumDetectedFaces() > 0) {
            this.camera.setFaceDetectionListener(new PreviewFaceListener(this));
        }
    }

    @Override
    public void stopPreview() {
        if (this.camera != null) {
            this.camera.stopPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Uses the front camera only when it is both requested and available; otherwise the back
        // camera is used.
        openCamera(this.useFrontCamera && CameraSupport.hasFrontCamera());
    }

    @Override
    @SuppressLint("NewApi")
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Same release steps as openCamera; clearing the field makes later calls see no camera.
        if (this.camera != null) {
            this.camera.setPreviewCallback(null);
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    this.camera.stopFaceDetection();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    public boolean switchToCamera(boolean useFront) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Zeroed sizes make configureSize fall back to the screen area when it sizes the view
            // for the new camera.
            layoutParams.width = 0;
            layoutParams.height = 0;
        }
        return openCamera(useFront);
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Does nothing when no camera is open.
        if (this.camera != null) {
            this.camera.takePicture(shutterCallback, raw, jpeg);
        }
    }
}
