/*
 * Runs a camera preview inside an overlay view and drives a publisher object through preview,
 * publishing, recording and teardown, stamping a timestamp watermark onto the preview while
 * publishing. initPublisher must run before startPublishing, switchCamera or savePicture, because
 * those call the publisher it creates without a null check; startRecording and stopRecording
 * return false instead. startPublishing sizes the preview, starts the camera and publishing, and
 * schedules a timer task that rebuilds the watermark bitmap; stopPublishing and release undo this.
 * Attaching to a window hides the action bar and goes fullscreen, and detaching releases
 * everything, calls the close callback and restores the window.
 */
package net.belrerix.sdk.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.seu.magicfilter.utils.MagicFilterType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.ViewCallback;
import net.belrerix.sdk.util.CommonUtils;
import net.belrerix.sdk.util.ErrorLog;
import net.belrerix.sdk.util.PenSettings;
import net.belrerix.sdk.util.WatermarkUtil;
import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.h;

public class RecordingVideoView extends OverlayView implements View.OnClickListener, SrsCameraView.e, h.a, net.ossrs.yasea.c.a {

    private SrsCameraView cameraView;
    private Button recordButton;
    private Button closeButton;
    private Button takePhotoButton;

    /**
     * Callbacks fired by this view: onPreviewStart from startPublishing before the camera starts,
     * onRecordFinished from stopRecording with the newest pushed path, and onTerminate at the end
     * of a release that succeeds.
     */
    public interface RecordingListener {
        /**
         * 释放录制资源后回调
         */
        void onTerminate();

        /**
         * Preview开始前，回调处理
         */
        void onPreviewStart(RecordingVideoView rvView);

        /**
         * 录制结束后，回调处理
         */
        void onRecordFinished(RecordingVideoView rvView, String fileFullPath);
    }

    private final String tag = RecordingVideoView.class.getName();

    private View contentView;

    /**
     * Collects every output path that startRecording generates, newest on top; only stopRecording
     * reads it, and it reads only the top entry.
     */
    private Stack<String> recordedFiles;
    /**
     * Returned by getBackKeyPressActions; initStacks seeds it with one placeholder object, so it
     * is not empty after construction.
     */
    private Stack<Object> backKeyActions;
    /**
     * startRecording builds each new file path by appending a generated name to this directory.
     */
    private String outputDir;//录制的文件保存路径
    /**
     * 设备摄像头的最佳分辨率
     */
    private int defaultWidth = 640;
    /**
     * adjustPreviewSize asks for defaultWidth x defaultHeight first and, if the publisher returns
     * null, asks for the swapped pair, 360 x 640.
     */
    private int defaultHeight = 360;
    /**
     * 共用录制界面显示数据，需要适应设备，计算出最佳的高和宽
     */
    private int perfectHeight = 640;
    /**
     * Starts at 360 wide by 640 high. adjustPreviewSize replaces both with the size the publisher
     * grants, swapPerfectSize sets them to 640 x 360, and the watermark task sizes its bitmap from
     * them.
     */
    private int perfectWidth = 360;
    /**
     * Read from PenSettings once, at construction. switchCamera toggles it between 0 and 1, the
     * watermark task treats 1 as the front camera, and initPublisher forces 1 on one device model.
     */
    private int cameraId = PenSettings.getInstance().getCameraId();
    /**
     * Added to the preview orientation the publisher reports; it is set to -90 for two device
     * models only and is not reset afterwards.
     */
    private int rotationOffset = 0;
    /**
     * Set from the return value of startRecording in onClick. stopPublishing throws while it is
     * true, and release calls stopRecording when it is true.
     */
    private boolean isRecording = false;

    /**
     * Keeps startPublishing from running twice and makes stopPublishing do nothing when it is
     * false; the watermark task also returns early once it is false.
     */
    private boolean isPublishing = false;

    /**
     * The default listener only logs, so every callback site can call it without a null check;
     * setListener ignores null so that this stays true.
     */
    private RecordingListener listener = new RecordingListener() {
        @Override
        public void onTerminate() {
            Log.d(this.getClass().getName(), "RecordingVideoOperateViewEx On Terminate");
        }

        @Override
        public void onPreviewStart(RecordingVideoView rvView) {
            Log.d(this.getClass().getName(), "RecordingVideoOperateViewEx On Preview Start");
        }

        @Override
        public void onRecordFinished(RecordingVideoView rvView, String fileFullPath) {
            Log.d(this.getClass().getName(), "RecordingVideoOperateViewEx On Record Finished");
        }

    };

    /**
     * Created in initPublisher; null until that method runs.
     */
    private net.ossrs.yasea.f publisher;

    /**
     * Created by startPublishing and cancelled by stopPublishing and release.
     */
    private Timer watermarkTimer;

    /**
     * Does nothing by default, so onDetachedFromWindow can call accept without a null check;
     * setOnCloseListener replaces it.
     */
    private ViewCallback closeListener = new ViewCallback() {
        @Override
        public void accept(View v) {

        }
    };

    /**
     * Inflates the layout, wires the buttons and then creates the stacks. The publisher is not
     * created here, so initPublisher has to be called before publishing starts.
     */
    public RecordingVideoView(@NonNull Context context) {
        super(context);
        initViews();
        initStacks();
    }

    private void initStacks() {
        recordedFiles = new Stack<>();
        backKeyActions = new Stack<>();

        backKeyActions.push(new Object() {
        });
    }

    private void initViews() {
        // With a null root the attachToRoot flag has no effect, so the inflated tree is added to
        // this view explicitly on the next line.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recordvideo_ex, null, true);
        this.addView(contentView);

        closeButton = (Button) findViewById(R.id.btn_close);
        recordButton = (Button) findViewById(R.id.btn_record);
        takePhotoButton = (Button) findViewById(R.id.button_takePhoto);
        cameraView = (SrsCameraView) findViewById(R.id.preview_recordvideo);

        // All three buttons start out hidden; hideControls sets the same state again.
        closeButton.setVisibility(GONE);
        recordButton.setVisibility(GONE);
        takePhotoButton.setVisibility(GONE);

        closeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
    }

    /**
     * 根据设备摄像头的最佳分辨率适应版面
     */
    private void adjustPreviewSize() {
        // A null result means the requested size was not granted, so the swapped pair is tried
        // next; for example, 640x360 is refused and 360x640 is then requested.
        int[] size = publisher.setPreviewResolution(defaultWidth, defaultHeight);
        if (size == null) {
            size = publisher.setPreviewResolution(defaultHeight, defaultWidth);
        }
        int previewOrientation = publisher.getPreviewOrientation();
        String model = Build.MODEL;
        ErrorLog.logError("Device Model =" + model);
        // On two device models the preview rotation is shifted by -90 degrees; for example, a
        // reported orientation of 90 becomes 0.
        if (model.equals("M70") || model.equals("M30")) {
            rotationOffset = -90;
        }
        publisher.customPreviewRotation(previewOrientation + rotationOffset);

        // The layout below is fitted to the size actually granted, if any, not to the requested default.
        if (size != null) {
            perfectWidth = size[0];
            perfectHeight = size[1];
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();

        @SuppressLint("WrongViewCast") SrsCameraView cameraView = RecordingVideoView.this.cameraView;
        // The context must be an Activity, otherwise this cast throws.
        Activity activity = (Activity) RecordingVideoView.this.getContext();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
        layoutParams.width = perfectWidth;
        layoutParams.height = perfectHeight;
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Fits the preview to the screen and keeps its aspect ratio: it first scales to the full
        // screen width and, if that would be taller than the screen, scales to the full height
        // instead. Example with a 360x640 preview: on a 1080x1920 screen the scale is 3.0 and the
        // height of 1920 fits, so the result is 1080x1920; on a 1080x1800 screen 1920 is more than
        // 1800, so the result is 1012x1800 (360*1800/640).
        float scale = screenWidth / (float) perfectWidth;
        if (perfectHeight * scale > screenHeight) {
            layoutParams.width = (int) (perfectWidth * (screenHeight / (float) perfectHeight));
            layoutParams.height = screenHeight;
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (perfectHeight * scale);
        }
        cameraView.setLayoutParams(layoutParams);
    }

    /**
     * This override and the others down to the frame-data method have empty bodies, so calls that
     * arrive through the implemented interfaces have no effect here.
     */
    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void a(IOException e) {

    }

    @Override
    public void b(IllegalArgumentException e) {

    }

    @Override
    public void a(IllegalArgumentException e) {

    }

    @Override
    public void a(String msg) {

    }

    @Override
    public void b(String msg) {

    }

    @Override
    public void a(byte[] data, int width, int height) {

    }


    public void hideControls() {
        closeButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        takePhotoButton.setVisibility(GONE);
    }

    /**
     * Builds the publisher around the camera view and passes this view to both handlers it
     * creates, then picks the camera id and sizes the preview. It always returns true.
     */
    public boolean initPublisher() {
        publisher = new net.ossrs.yasea.f(cameraView);
        publisher.setIsFullScreen(false);
        publisher.initFlv();
        publisher.setEncodeHandler(new net.ossrs.yasea.c(this));
        publisher.setRecordHandler(new h(this));

        // On one device model camera 1 is used whatever the setting says.
        if (Build.MODEL.equals("M70")) {
            cameraId = 1;
        }

        publisher.setCameraId(cameraId);
        adjustPreviewSize();

        ErrorLog.logError("PerfectWidth = " + perfectWidth + " ,PerfectHeight = " + perfectHeight);
        return true;
    }

    @Override
    public Stack<?> getBackKeyPressActions() {
        return backKeyActions;
    }

    public int getPerfectHeight() {
        return perfectHeight;
    }

    public int getPerfectWidth() {
        return perfectWidth;
    }

    /**
     * Does nothing while publishing is already flagged. Otherwise it resizes the preview, fires
     * onPreviewStart before the camera starts, starts the camera and then publishing, and restarts
     * the watermark timer. It returns true in both cases.
     */
    public boolean startPublishing() {
        if (!isPublishing) {
            adjustPreviewSize();
            listener.onPreviewStart(this);
            publisher.startCamera();

            publisher.startPublish();
            isPublishing = true;

            // Any timer left over is cancelled first, so that only one watermark task runs at a
            // time.
            if (watermarkTimer != null) {
                watermarkTimer.cancel();
                watermarkTimer = null;
            }
            watermarkTimer = new Timer();
            // Runs first after 200 ms and then every 100 ms on the timer's thread, building the
            // watermark from the current time, the time token and the current preview orientation.
            watermarkTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Returns early once publishing has stopped, so a run already queued does
                    // nothing.
                    if (!isPublishing) {
                        return;
                    }
                    int currentPreviewOrientation = publisher.getPreviewOrientation();
                    String dateString = null;
                    int backColor = Color.WHITE;
                    //日期格式化失败时改用设备时间，并以红色标出
                    try {
                        dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    } catch (Exception ex) {
                    }
                    if (dateString == null) {
                        dateString = "错误！正在使用设备时间：" + CommonUtils.formatDate(new Date());
                        backColor = Color.RED;
                    }
                    String content = dateString + "\nTimeToken=" + PenSettings.getInstance().getTimeToken();
                    // Camera id 1 is passed to the watermark builder as the front camera.
                    boolean isFrontCamera = cameraId == 1;
                    Bitmap watermarkBitmap = WatermarkUtil.createWatermarkBitmap(perfectWidth, perfectHeight,
                            20, 20, content, 18, backColor, currentPreviewOrientation, isFrontCamera);

                    // On one device model the bitmap is mirrored horizontally: an x-scale of -1
                    // flips it from left to right.
                    if (Build.MODEL.equals("M30")) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1, 1);
                        watermarkBitmap = Bitmap.createBitmap(watermarkBitmap, 0, 0, watermarkBitmap.getWidth(),
                                watermarkBitmap.getHeight(), matrix, true);
                    }

                    // When setWaterMarkBitmap returns false, the camera filter is switched to the
                    // watermark type instead.
                    if (!publisher.setWaterMarkBitmap(watermarkBitmap)) {
                        publisher.switchCameraFilter(MagicFilterType.WATHERMARK);
                    }
                }
            }, 200, 100);
        }
        return isPublishing;
    }

    public boolean startRecording() {
        if (publisher == null) {
            return false;
        }
        // The path is the output directory plus video_ plus eight random upper-case characters,
        // for example video_A3K9QZ2M.mp4.
        String path = outputDir + "/video_" + CommonUtils.randomString(8) + ".mp4";
        // A new recording starts only if the publisher status reports none running, but the path
        // is pushed either way.
        if (!publisher.getSrsPublisherStatus().isVideoRecording()) {
            publisher.startRecord(path);
        }
        recordedFiles.push(path);
        return true;
    }

    /**
     * Returns true at once when not publishing. It throws while isRecording is true, so recording
     * has to be stopped first; otherwise it cancels the watermark timer, stops publishing and then
     * the camera, and clears the flag.
     */
    public boolean stopPublishing() throws Exception {
        if (!isPublishing) {
            return true;
        } else {
            if (isRecording) {
                throw new Exception("Stop record first！");
            }
            if (watermarkTimer != null) {
                watermarkTimer.cancel();
            }
            publisher.stopPublish();
            publisher.stopCamera();
            isPublishing = false;
            return true;
        }
    }

    /**
     * Stops publishing and then recording, and passes the newest path in recordedFiles to the
     * listener; when no path has been recorded the listener is not called. It leaves the
     * isRecording and isPublishing flags unchanged.
     */
    public boolean stopRecording() {
        if (publisher == null) {
            return false;
        }
        publisher.stopPublish();
        publisher.stopRecord();
        if (!recordedFiles.empty()) {
            String recordedFile = recordedFiles.peek();
            listener.onRecordFinished(this, recordedFile);
        }
        return true;
    }

    /**
     * Toggles the camera id between 0 and 1 first, then stops publishing, switches the camera face
     * and starts publishing again. Any exception, including the one stopPublishing throws while
     * recording, shows a toast and makes the method return false.
     */
    public boolean switchCamera() {
        boolean ret = true;
        if (cameraId == 1) {
            cameraId = 0;
        } else {
            cameraId = 1;
        }
        try {
            stopPublishing();
            publisher.switchCameraFace(cameraId);
            startPublishing();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, ex.getMessage());
            Toast.makeText(getContext(), "切换摄像头时发生异常情况", Toast.LENGTH_LONG).show();
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //显示时隐藏标题栏并全屏
        final AppCompatActivity activity = (AppCompatActivity) getContext();
        // The cast above requires an AppCompatActivity; the action bar may be absent, hence the
        // null check.
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            removeFromParent();
        } else if (v.getId() == recordButton.getId()) {
            // The record button toggles on isRecording. The first press starts recording and
            // relabels the button; the second press hides this view, stops recording and calls
            // startPublishing, which does nothing while isPublishing is still true.
            if (!isRecording) {
                isRecording = startRecording();
                if (isRecording) {
                    recordButton.setText("停止");
                }
            } else {
                setVisibility(View.INVISIBLE);
                stopRecording();

                startPublishing();
                Toast.makeText(getContext(), "start stop capture", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == takePhotoButton.getId()) {
            // The photo button writes a JPEG under a fixed name at the root of external storage,
            // so each photo replaces the previous one.
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            String file = sdcard + File.separator + "TAKEPICTURE_SAMPLE.JPG";
            OutputStream os;
            try {
                os = new FileOutputStream(file);
                savePicture(os);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(RecordingVideoView.class.getName(), "onConfigurationChanged");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.v(RecordingVideoView.class.getName(), "onDetachedFromWindow");
        // Releases the recording and preview resources before the close callback runs, then shows
        // the action bar again and clears fullscreen, undoing onAttachedToWindow.
        release();
        closeListener.accept(this);

        final AppCompatActivity activity = (AppCompatActivity) getContext();
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch event delivered to this view.
        return true;
    }

    //释放录制与预览资源
    public boolean release() {
        // Cancels the timer, stops recording if it is flagged, then stops publishing. If
        // stopPublishing throws, which it does whenever isRecording is true, the method returns
        // false and onTerminate is not called.
        if (watermarkTimer != null) {
            watermarkTimer.cancel();
            watermarkTimer = null;
        }
        if (isRecording) {
            stopRecording();
        }
        if (isPublishing) {
            try {
                stopPublishing();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        listener.onTerminate();
        return true;
    }

    /**
     * 创建截屏对象并返回截屏是否成功
     */
    public boolean savePicture(OutputStream out) {
        // Returns false when the publisher gives no bitmap; otherwise it writes a JPEG at quality
        // 100 to out. The stream is left open, and closing it is up to the caller.
        final Bitmap bitmap = publisher.tackPicture();
        boolean ret = false;
        if (bitmap == null)
            ret = false;
        else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            ret = true;
        }
        return ret;
    }

    public void swapPerfectSize() {
        // The next adjustPreviewSize overwrites these values whenever the publisher returns a
        // size.
        this.perfectHeight = 360;
        this.perfectWidth = 640;
    }

    /**
     * 设置录制视频时的回调事件处理
     */
    public void setListener(RecordingListener listener) {
        // A null argument keeps the current listener, so the callback sites never see null.
        if (listener != null)
            this.listener = listener;
    }

    /**
     * 关闭按钮点击事件的回调
     *
     * @param listener 事件处理实例
     */
    @Override
    @Deprecated
    public void setOnCloseListener(ViewCallback listener) {
        closeListener = listener;
    }
}
