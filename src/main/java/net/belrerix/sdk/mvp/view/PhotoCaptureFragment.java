/*
 * Runs a camera screen. It builds a RecordingVideoView inside the preview holder, asks for the
 * camera permission if it is missing, saves each shot as a JPEG in an app-private temp folder and
 * shows the shot in the preview image. onViewCreated fixes the setup order (bind views, build the
 * camera, wire listeners, show any saved photo), and onResume then starts the preview stream. A
 * host activity that implements SignListener is told when the user saves by tapping the preview
 * after the validator passes, finishes, or backs out; with no host, those exit paths call onDetach
 * directly. tempDir is created in onCreate and shared by capture, preview and validation.
 */
package net.belrerix.sdk.mvp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.SignListener;
import net.belrerix.sdk.callback.StringValidator;
import net.belrerix.sdk.callback.ValidatorCallback;
import net.belrerix.sdk.handwrite.BaseHandWriteFragment;
import net.belrerix.sdk.util.CommonUtils;
import net.belrerix.sdk.util.OSSLog;
import net.belrerix.sdk.util.SoundPlayer;

public class PhotoCaptureFragment extends BaseHandWriteFragment implements
        ValidatorCallback, View.OnKeyListener {
    /**
     * Created anew on every onReset and added to previewHolder; every camera call in this class
     * goes through it.
     */
    private RecordingVideoView cameraPreview;

    private ImageView previewImage;

    private RelativeLayout previewHolder;
    private Button nextButton;

    private Button takePictureButton, changeCameraButton;

    private StringValidator captureCallback = null;
    /**
     * The host activity, set in onAttach only when it implements SignListener and cleared in
     * onDetach; while it is null the exit paths fall back to onDetach.
     */
    private SignListener hostCallback = null;

    private ProgressDialog progressDialog = null;

    /**
     * Folder under the app's internal files directory that holds the saved JPEGs; it is set in
     * onCreate, so it exists before any capture runs.
     */
    private File tempDir;
    /**
     * Counts back-key downs seen by onKey; only the first two (counts 0 and 1) trigger an exit.
     */
    private int keyPressCount = 0;
    /**
     * Result of the last validator check in previewCapturedPhoto; onPrepare sets it back to false.
     */
    private boolean captured = false;
    /**
     * Request code that onRequestPermissionsResult matches to pick out the camera request.
     */
    private int cameraPermissionRequestCode = 0x7777;

    /**
     * Must run before onReset and setupListeners, which use these views.
     */
    private void bindViews(View view) {
        previewImage = (ImageView) view.findViewById(R.id.ivImagePreview);
        previewHolder = (RelativeLayout) view.findViewById(R.id.preview_holder);
        nextButton = (Button) view.findViewById(R.id.btnNext);
        takePictureButton = (Button) view.findViewById(R.id.btnTakePicture);
        changeCameraButton = (Button) view.findViewById(R.id.btnChangeCamera);
    }

    /**
     * Back-key exit: it tells the host the user cancelled, or detaches directly when there is no
     * host.
     */
    private void exitPhotoCapture() {
        if (hostCallback != null) {
            hostCallback.onCancel();
        } else {
            onDetach();
        }
    }

    /**
     * 检查摄像头权限
     */
    private boolean checkCameraPermission() {
        boolean hasPermission = true;
        if (!CommonUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
            // Both buttons stay disabled until onRequestPermissionsResult sees the grant and the
            // publisher starts.
            disableTakePicture();
            disableChangeCamera();

            requestPermissions(new String[]{
                    Manifest.permission.CAMERA}, cameraPermissionRequestCode);

            // A false result means the request is pending; the answer arrives later in
            // onRequestPermissionsResult.
            hasPermission = false;
        }
        return hasPermission;
    }

    private void disableChangeCamera() {
        changeCameraButton.setEnabled(false);
    }

    private void disableTakePicture() {
        takePictureButton.setEnabled(false);
    }

    private void enableChangeCamera() {
        changeCameraButton.setEnabled(true);
    }

    private void enableTakePicture() {
        takePictureButton.setEnabled(true);
    }

    private void setupListeners() {
        // Re-enables Next, which its own click handler disables, so every setup starts with it
        // usable.
        nextButton.setEnabled(true);

        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OSSLog.v(PhotoCaptureFragment.class.getSimpleName(), "用户拍照");
                takePicture();
            }
        });

        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OSSLog.v(PhotoCaptureFragment.class.getSimpleName(), "用户查看图片");
                previewCapturedPhoto();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v(PhotoCaptureFragment.class.getSimpleName(), "用户结束拍照");
                // Disabled first, so further taps do nothing while the host handles the finish.
                nextButton.setEnabled(false);
                finishTakingPicture();
            }
        });

        changeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OSSLog.v(PhotoCaptureFragment.class.getSimpleName(), "用户切换摄像头");
                switchCamera();
            }
        });
    }

    /**
     * The validator judges the folder path, not a single file, and on success the host receives
     * that folder path. captureCallback starts null, so accept must be called before
     * the preview image is tapped.
     */
    private void previewCapturedPhoto() {
        captured = captureCallback.test(tempDir.getPath());
        if (captured) {
            hostCallback.onSaved(tempDir.getPath());
        } else {
            // When the check fails the host is not called; the user only sees a toast.
            showToast("未拍照");
        }
    }

    /**
     * Called from onResume; a false result from startPublishing means the preview failed, and it
     * is reported with a long toast rather than an exception.
     */
    private void ensurePreviewStarted() {
        boolean preview = cameraPreview.startPublishing();

        if (!preview) {
            Toast.makeText(getContext(), "预览启动失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the camera stream and only logs an exception, so onDetach still finishes its teardown
     * if stopping fails.
     */
    private void startCameraSafely() {
        try {
            cameraPreview.stopPublishing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchCamera() {
        cameraPreview.switchCamera();
    }

    @SuppressLint("StaticFieldLeak")
    private void takePicture() {
        // The capture runs off the UI thread: onPreExecute plays the shutter sound on the UI
        // thread, doInBackground writes the JPEG, and onPostExecute shows it.
        AsyncTask<Object, String, String> takeQrCodePictureTask = new AsyncTask<Object, String, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "doInBackground: ");

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The picture is first encoded into memory and then written to the file in one
                // call.
                cameraPreview.savePicture(out);
                // The name is pic_ plus six random characters, e.g. tempDir/pic_ab12cd.jpg; a file
                // that already has that name is reused and overwritten.
                String path = tempDir.getPath() + File.separator + "pic_" + CommonUtils.randomString(6) + ".jpg";
                File file = new File(path);
                try {
                    if (!file.exists()) {
                        boolean create = file.createNewFile();

                        if (!create) {
                            // An empty string tells onPostExecute that no photo was saved.
                            return "";
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(out.toByteArray());
                    } finally {
                        // Closed in finally, so a failed write does not leave the stream open.
                        fileOutputStream.close();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A partly written file is removed, so it is not left for onPrepare to show.
                    file.delete();
                    return "";
                }

                return path;
            }

            @Override
            protected void onPostExecute(String s) {
                OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "onPostExecute: " + s);

                super.onPostExecute(s);
                // Runs on the UI thread, where the ImageView may be updated.
                showPhotoPreview(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "onPreExecute: ");

                SoundPlayer.playSound(getContext(), R.raw.camera_click);
            }
        };

        takeQrCodePictureTask.execute();
    }

    /**
     * Next-button path: it tells the host to clear, or detaches directly when there is no host.
     */
    private void finishTakingPicture() {
        if (hostCallback != null) {
            hostCallback.onClear();
        } else {
            onDetach();
        }
    }

    @Override
    public void accept(StringValidator callback) {
        this.captureCallback = callback;
    }

    /**
     * 准备工作
     */
    @Override
    public void onPrepare() {
        super.onPrepare();

        // A new session starts unconfirmed until the validator passes again.
        captured = false;

        nextButton.setText("完成");

        // Same folder as tempDir; the first .jpg that listFiles returns is shown, and that order
        // is not defined, so with several photos any one of them may appear.
        File tempFolder = new File(getContext().getFilesDir() + File.separator + "on_site_signing_sdk_temp");

        if (tempFolder.exists()) {
            File[] files = tempFolder.listFiles();
            // An empty folder, or a listing error that gives null, leaves the preview blank.
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (file.getAbsolutePath().endsWith(".jpg")) {
                    // Skips decoding when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        previewImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }

                    return;
                }
            }
        }
    }

    @Override
    public void onReset() {
        super.onReset();

        cameraPreview = new RecordingVideoView(getContext());
        cameraPreview.swapPerfectSize();
        cameraPreview.hideControls();


        // Without the permission the request goes out and the view is still added below, so the
        // layout is in place when the grant arrives.
        if (checkCameraPermission()) {
            boolean publisher = cameraPreview.initPublisher();

            if (!publisher) {
                OSSLog.e(PhotoCaptureFragment.class.getSimpleName(), "初始化时发生异常");

                showToast("预览启动失败");
                // If the publisher cannot start, the method returns before the view is added to
                // previewHolder.
                return;
            } else {
                try {
                    // The publisher is initialized but stopped here; onResume restarts it through
                    // ensurePreviewStarted.
                    cameraPreview.stopPublishing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        previewHolder.addView(cameraPreview);
    }

    public void showPhotoPreview(String path) {
        OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "setFirstVideoPath: path: " + path);

        // Skips a null path and a missing file; decodeFile returns null for data it cannot decode,
        // which leaves the image empty.
        if (path != null && new File(path).exists()) {
            if (getActivity() != null) {
                previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SignListener leaves hostCallback null.
        if (context instanceof SignListener) {
            hostCallback = (SignListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed mkdirs is only logged; createNewFile in takePicture then fails on the missing
        // folder, and the capture returns an empty path.
        tempDir = new File(getContext().getFilesDir().getPath() + File.separator + "on_site_signing_sdk_temp");
        try {
            if (!tempDir.exists()) {
                boolean created = tempDir.mkdirs();

                if (!created) {
                    OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "onCreate: 未能创建临时目录");
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "ERROR! 未能创建临时目录", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_capture, container, false);
    }

    @Override
    public void onDetach() {
        // Cleared first, so any exit path reached after this falls back to onDetach.
        hostCallback = null;
        startCameraSafely();
        super.onDetach();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down half is acted on, so one press is not also counted by its key-up
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Post-increment: counts 0 and 1 pass, so the first two back presses exit; from the
            // third press on, the key is left unhandled and goes to default handling.
            if (keyPressCount++ > 1) {
                return handled;
            }
            OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "On key back press");
            OSSLog.v(PhotoCaptureFragment.class.getSimpleName(), "用户点击回退键，退出拍照");
            exitPhotoCapture();

            handled = true;
        }

        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Granted only for this request code with a non-empty result whose entries are all
        // PERMISSION_GRANTED; an empty array counts as refused.
        boolean granted = requestCode == this.cameraPermissionRequestCode && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        if (granted) {
            // The same start-then-stop as in onReset; the buttons are re-enabled only when the
            // init succeeds.
            boolean publisher = cameraPreview.initPublisher();

            if (!publisher) {
                OSSLog.e(PhotoCaptureFragment.class.getSimpleName(), "初始化时发生异常");

                showToast("预览启动失败");
            } else {
                try {
                    cameraPreview.stopPublishing();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                enableChangeCamera();
                enableTakePicture();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        OSSLog.d(PhotoCaptureFragment.class.getSimpleName(), "On resume");

        // Restarts the stream each time the fragment returns to the foreground.
        ensurePreviewStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: views are bound before onReset uses previewHolder and the buttons, and
        // listeners are wired before onPrepare fills the preview.
        bindViews(view);

        onReset();

        setupListeners();

        onPrepare();

        // The root view takes focus so that onKey receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this);
    }
}
