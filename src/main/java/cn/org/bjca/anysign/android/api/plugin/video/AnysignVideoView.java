/*
 * Records a short clip from the front camera into the app's internal files directory, and can play
 * it back or return it as Base64. When the SurfaceView from getView gets its surface,
 * surfaceCreated stores the holder and calls initCamera, which opens and previews the camera once.
 * initCamera then calls startVideo to set up a MediaRecorder and write anysign/anysignVideo.mp4.
 * startVideo also posts a RecordTickRunnable that counts seconds and calls stopVideo at
 * maxDuration. stopVideo releases the recorder and camera, as does surface destruction. The flags,
 * camera and Handler are package-visible so the tick runnable and dialog listeners can drive them.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class AnysignVideoView extends View implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    Context context;
    /**
     * Clip length limit in seconds; the constructor caps it at 30, which matches the recorder's
     * own limit of 30000 ms.
     */
    int maxDuration = 30;

    private static final String TAG = "AnysignVideoView";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    Camera camera;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    private Camera.Parameters cameraParameters;
    private boolean recording = false;
    private boolean playing = false;
    private String videoPath = "";
    BJCAVideoDialogLinstener dialogListener;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    /**
     * Seconds counted by RecordTickRunnable since the current recording began; startVideo resets
     * it to 0.
     */
    long elapsedSeconds = 0;
    Handler handler = new Handler();
    /**
     * True once the camera is open and its preview is running. stopVideo and the re-record
     * listener set it back to false so that the next initCamera opens the camera again.
     */
    boolean cameraReady = false;
    String message;
    /**
     * A single runnable instance, so removeCallbacks can cancel whichever tick is pending.
     */
    Runnable timerTask = new RecordTickRunnable(this);

    /**
     * Concatenates the year, 1-based month, day, 12-hour hour, minute and second with no padding
     * or separators, so the length of the text varies.
     */
    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        int oneyear = ca.get(Calendar.YEAR);
        int onemonth = ca.get(Calendar.MONTH);
        int oneday = ca.get(Calendar.DATE);
        int onehour = ca.get(Calendar.MINUTE);
        int halfday = ca.get(Calendar.HOUR);
        int second = ca.get(Calendar.SECOND);
        return oneyear + "" + (onemonth + 1) + oneday + "" + halfday + onehour + second;
    }

    public AnysignVideoView(Context context, String message, int maxDuration) {
        super(context);
        this.context = context;
        this.message = message;
        // Values of 30 or less are kept and larger ones become 30. A value of 0 or less still
        // allows one tick, so recording stops after about one second.
        if (maxDuration <= 30) {
            this.maxDuration = maxDuration;
        } else {
            this.maxDuration = 30;
        }
        this.surfaceView = new SurfaceView(this.context);
        SurfaceHolder v = this.surfaceView.getHolder();
        // Registering this object as the holder callback is what later starts the capture flow
        // through surfaceCreated.
        v.addCallback(this);
        v.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Dismisses any dialog still showing before it builds a new one. The new dialog cannot be
     * cancelled, and its title asks for camera, microphone and storage permissions, so the user
     * must pick one of its two buttons.
     */
    void showPermissionDialog() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
                dialog = null;
            }
        }
        this.dialogBuilder = new AlertDialog.Builder(context);
        this.dialogBuilder.setTitle("请打开相机、麦克风和存储权限!");
        this.dialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
        this.dialogBuilder.setPositiveButton("设置", new OpenSettingsClickListener(this));
        this.dialog = this.dialogBuilder.show();
        this.dialog.setCancelable(false);
    }

    //重要，初始化拍摄组建
    private void recreateSurfaceView() {
        // getView calls this after surfaceDestroyed has dropped the old view, so each new view
        // registers this object for its surface callbacks.
        this.surfaceView = new SurfaceView(this.context);
        SurfaceHolder v = this.surfaceView.getHolder();
        v.addCallback(this);
        v.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private Boolean hasStoragePermission() {
        // TRUE only when WRITE_EXTERNAL_STORAGE is granted; without it startVideo does not set an
        // output file.
        return ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ? Boolean.FALSE : Boolean.TRUE;
    }

    public String getSDPath(Context context) {
        // Returns the context's internal files directory, which is not on external storage.
        File file = context.getFilesDir();
        return file.toString();
    }

    /**
     * Reads the whole file written by startVideo into memory and returns it as line-wrapped Base64
     * (Base64.DEFAULT). Returns null if the file is absent, and an empty string if reading fails.
     */
    public String ReadFile() {
        String mString = "";
        try {
            File sdCardDir = new File(this.getSDPath(this.context));
            File saveFile = new File(sdCardDir, "/anysign/anysignVideo.mp4");
            if (saveFile.exists()) {
                FileInputStream fis = new FileInputStream(saveFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                while ((len = fis.read(buffer)) != -1) {
                    content.write(buffer, 0, len);
                }
                byte[] result = content.toByteArray();
                content.close();
                fis.close();
                mString = Base64.encodeToString(result, Base64.DEFAULT);
            } else {
                return null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mString;
    }


    public View getView() {
        if (surfaceView == null) this.recreateSurfaceView();
        return surfaceView;

    }

    public void initCamera() {
        // Opening is skipped when a camera is already held or marked ready. A failed open returns
        // before recording starts. With no cameras at all, the code still reaches startVideo,
        // which returns because camera is null.
        if (this.camera == null && cameraReady == false) {
            // Above API level 8 the camera is opened by id, with CAMERA_FACING_FRONT passed as
            // that id; older levels use the default Camera.open().
            if (Build.VERSION.SDK_INT > 8) {
                int cameraCount = Camera.getNumberOfCameras();
                if (cameraCount > 0) {
                    try {
                        this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } else {
                try {
                    this.camera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        if (this.camera != null && cameraReady == false) {
            this.cameraParameters = this.camera.getParameters();
            // Auto focus is set only when the device lists it. A failure to apply the parameters
            // or the preview display is only logged, and the preview still starts.
            List<String> supportedFocusModes = this.cameraParameters.getSupportedFocusModes();
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                this.cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            try {
                this.camera.setParameters(this.cameraParameters);
                this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.camera.startPreview();
            cameraReady = true;
        }
        // Runs on every call, even when the camera was already prepared, so each initCamera
        // attempts a new recording.
        this.startVideo();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts whichever player reports ready, and ignores an IllegalStateException.
        if (mp != null) {
            try {
                mp.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //播放视频文件
    public void playVideo() {
        // Marks playback as active, so the next startVideo stops and releases this player before
        // recording.
        this.playing = true;
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        // Reset puts a reused player back in the idle state, which setDataSource requires.
        this.mediaPlayer.reset();

        Uri uri = Uri.parse(this.videoPath);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setDisplay(this.surfaceHolder);

        // Preparation is synchronous; a failure is only logged, and start below is still called.
        try {
            this.mediaPlayer.setDataSource(this.context, uri);
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mediaPlayer.start();
    }


    public void setOnDialogListener(BJCAVideoDialogLinstener lis) {
        this.dialogListener = lis;
    }

    /**
     * 开始拍摄视频
     */
    public void startVideo() {

        // Playback and recording use the same surface holder, so an active player is released
        // completely first.
        if (this.playing && this.mediaPlayer != null) {
            this.playing = false;
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Nothing happens while a recording is running. Otherwise any leftover recorder is stopped
        // and released, and release still runs if stop throws.
        if (!this.recording) {
            if (this.mediaRecorder != null) {
                try {
                    this.mediaRecorder.setOnErrorListener(null);
                    this.mediaRecorder.setOnInfoListener(null);
                    this.mediaRecorder.setPreviewDisplay(null);
                    this.mediaRecorder.stop();
                    this.mediaRecorder.reset();
                    this.mediaRecorder.release();
                    this.mediaRecorder = null;
                } catch (Exception e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                    this.mediaRecorder.release();
                    this.mediaRecorder = null;
                }
            }
            this.elapsedSeconds = 0;
            if (this.camera == null) {
                int cameraCount = Camera.getNumberOfCameras();
                if (cameraCount > 0) {
                    try {
                        this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.camera == null) {
                return;
            }
            // Schedules the first tick one second ahead; it is cancelled again if recorder setup
            // fails.
            this.handler.postDelayed(this.timerTask, 1000);

            this.mediaRecorder = new MediaRecorder();
            // The camera must be unlocked before MediaRecorder can use it, and the failure path
            // below locks it back.
            this.camera.unlock();
            try {
                // MediaRecorder needs this order: sources, then output format, then encoders and
                // their settings. The bit rate is 3 × 1024 × 1024 = 3,145,728 bits per second, and
                // 270 marks the output to be rotated 270 degrees when played.
                this.mediaRecorder.setCamera(this.camera);
                this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
                this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                this.mediaRecorder.setVideoSize(640, 480);
                this.mediaRecorder.setVideoFrameRate(30);
                this.mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                this.mediaRecorder.setOrientationHint(270);
                this.mediaRecorder.setMaxDuration(30000);
            } catch (Exception e) {
                e.printStackTrace();
                this.mediaRecorder.release();
                this.mediaRecorder = null;
                this.camera.lock();
                this.handler.removeCallbacks(this.timerTask);
                return;
            }

            this.mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
            // recording becomes true before the storage check, so without that permission the
            // recorder stays configured but unstarted until stopVideo releases it.
            this.recording = true;
            Boolean permission = this.hasStoragePermission();
            if (!permission) {
                Log.e(TAG, "请开通读写权限");
            } else {
                // The file always goes to anysign/anysignVideo.mp4 under the files directory. Any
                // existing file there is deleted first, so each recording replaces the previous
                // one.
                this.videoPath = this.getSDPath(this.context);
                if (this.videoPath != null) {
                    File videoPathF = new File(this.videoPath + "/anysign");
                    if (!videoPathF.exists()) {
                        videoPathF.mkdir();
                    }
                    this.videoPath = videoPathF + "/anysignVideo.mp4";

                    File file = new File(this.videoPath);
                    if (file.exists()) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                } else {
                    return;
                }
                try {
                    // Output file, prepare and start must follow this order. An IOException is
                    // only logged and leaves recording true.
                    this.mediaRecorder.setOutputFile(this.videoPath);
                    this.mediaRecorder.prepare();
                    this.mediaRecorder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    public void stopVideo() {
        // Acts only while recording. It cancels the tick, then stops and releases the recorder,
        // with release still done if stop throws. It then releases the camera and clears
        // cameraReady so the next initCamera opens it again.
        if (this.recording) {
            this.handler.removeCallbacks(this.timerTask);
            if (this.mediaRecorder != null) {

                try {
                    this.mediaRecorder.setOnErrorListener(null);
                    this.mediaRecorder.setOnInfoListener(null);
                    this.mediaRecorder.setPreviewDisplay(null);
                    this.mediaRecorder.stop();
                    this.mediaRecorder.reset();
                    this.mediaRecorder.release();
                    this.mediaRecorder = null;
                } catch (Exception e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                    this.mediaRecorder.release();
                    this.mediaRecorder = null;
                }
            }
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
                cameraReady = false;
            }
            this.recording = false;

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only stores the current holder; the camera is not reconfigured when the size changes.
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder must be stored before initCamera, because the preview and the recorder both
        // read it.
        this.surfaceHolder = holder;
        this.initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the timer and the recording, then drops the view and holder so that getView builds
        // a new SurfaceView.
        this.handler.removeCallbacks(this.timerTask);
        this.stopVideo();
        this.surfaceView = null;
        this.surfaceHolder = null;
    }


}
