/*
 * Camera capture screen that shows a RecordingVideoView preview, saves each shot as a JPEG in the
 * app's on_site_signing_sdk_temp folder and reports to the hosting activity through SignListener.
 * onViewCreated runs setup in a fixed order: bindViews, then onReset (camera view and permission
 * check), then bindListeners, then onPrepare (thumbnail of an existing shot). The preview runs
 * from onResume until onStop or onDetach. When camera permission is missing, the buttons stay
 * disabled until onRequestPermissionsResult initialises the publisher. Finish, back and thumbnail
 * taps hand control to photoCallback through onClear, onCancel or onSaved.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

/**
 * accept comes from ValidatorCallback, and onKey from OnKeyListener, which handles the back key
 * once the root view has focus.
 */
public class CaptureFragment extends BaseHandWriteFragment implements ValidatorCallback, View.OnKeyListener {

    private ImageView previewImage;
    private Button takePictureButton;
    private Button takePictureButtonNew;
    private Button changeCameraButton;
    private Button changeCameraButtonNew;
    private RelativeLayout previewHolder;
    /**
     * A new instance replaces this on every onReset call; it is added to previewHolder only when
     * initialisation did not fail.
     */
    private RecordingVideoView cameraView;
    private Button nextButton;
    private StringValidator captureCallback = null;
    private ProgressDialog progressDialog = null;
    /**
     * This is never reset, so it counts back presses over the whole life of the fragment; see
     * onKey.
     */
    private int backPressCount = 0;
    /**
     * openPreview writes this and onPrepare clears it; no other code in this class reads it.
     */
    private boolean hasCapturedPicture = false;
    /**
     * onCreate creates this temp folder. takePicture writes into it, openPreview validates its
     * path, and PhotoActivity reads and deletes its jpg files.
     */
    private File photoDir;

    /**
     * This is set in onAttach only when the host implements SignListener. onDetach clears it so
     * the fragment no longer holds the host.
     */
    private SignListener photoCallback = null;

    /**
     * This request code is passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 0x7777;

    /**
     * This must run before onReset, bindListeners and onPrepare, which all use these fields.
     */
    private void bindViews(View rootView) {
        previewImage = rootView.findViewById(R.id.ivImagePreview);
        previewHolder = rootView.findViewById(R.id.preview_holder);
        nextButton = rootView.findViewById(R.id.btnNext);
        takePictureButton = rootView.findViewById(R.id.btnTakePicture);
        changeCameraButton = rootView.findViewById(R.id.btnChangeCamera);
        takePictureButtonNew = rootView.findViewById(R.id.btnTakePicture_new);
        changeCameraButtonNew = rootView.findViewById(R.id.btnChangeCamera_new);
    }

    /**
     * On the back-key path the host cancels the flow. With no host listener, onDetach runs
     * directly to stop the camera.
     */
    private void exitCapture() {
        if (photoCallback != null) {
            photoCallback.onCancel();
        } else {
            onDetach();
        }
    }

    /**
     * Returns true only when permission is already held. Otherwise it disables both capture
     * buttons and both switch buttons and asks for the permission; the buttons come back only if
     * onRequestPermissionsResult initialises the publisher.
     */
    private boolean checkCameraPermission() {
        //check runtime permission
        if (!CommonUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
            disableTakePictureButtons();
            disableChangeCameraButtons();
            requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    private void disableChangeCameraButtons() {
        changeCameraButton.setEnabled(false);
        changeCameraButtonNew.setEnabled(false);
    }

    private void disableTakePictureButtons() {
        takePictureButton.setEnabled(false);
        takePictureButtonNew.setEnabled(false);
    }

    private void enableChangeCameraButtons() {
        changeCameraButton.setEnabled(true);
        changeCameraButtonNew.setEnabled(true);
    }

    private void enableTakePictureButtons() {
        takePictureButton.setEnabled(true);
        takePictureButtonNew.setEnabled(true);
    }

    /**
     * The old and new take-picture buttons share one action, and so do the two switch buttons.
     */
    private void bindListeners() {
        //init state
        nextButton.setEnabled(true);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v("CaptureFragment", "用户拍照");
                takePicture();
            }
        });
        takePictureButtonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v("CaptureFragment", "用户拍照");
                takePicture();
            }
        });
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v("CaptureFragment", "用户查看图片");
                openPreview();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v("CaptureFragment", "用户结束拍照");
                // Disabling the button first means a second tap cannot start
                // finishCaptureFromFragment again.
                nextButton.setEnabled(false);
                finishCaptureFromFragment();
            }
        });
        changeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v("CaptureFragment", "用户切换摄像头");
                switchCamera();
            }
        });
        changeCameraButtonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.v("CaptureFragment", "用户切换摄像头");
                switchCamera();
            }
        });
    }

    /**
     * The validator checks the whole temp folder, not one file. If it passes, the host gets the
     * folder path through onSaved; PhotoActivity then opens a review screen for it.
     */
    private void openPreview() {
        // captureCallback must be set through accept before the thumbnail is tapped.
        hasCapturedPicture = captureCallback.test(photoDir.getPath());
        if (hasCapturedPicture) {
            photoCallback.onSaved(photoDir.getPath());
        } else {
            showToast("未拍照");
        }
    }

    private void checkPreviewStarted() {
        // startPublishing returns false when the preview cannot start, and the only response is a
        // toast.
        boolean started = cameraView.startPublishing();

        if (!started) {
            Toast.makeText(getContext(), "预览启动失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exceptions are swallowed so that onStop and onDetach always complete. Both of them call
     * this, so stopPublishing can run twice in a row.
     */
    private void releaseCamera() {
        try {
            cameraView.stopPublishing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchCamera() {
        cameraView.switchCamera();
    }

    @SuppressLint("StaticFieldLeak")
    private void takePicture() {
        // The capture and the file write run on the background thread. onPreExecute and
        // onPostExecute run on the UI thread, before and after them.
        new AsyncTask<Object, String, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                OSSLog.d("CaptureFragment", "doInBackground: ");
                // The frame is captured into memory first and written to disk afterwards.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                cameraView.savePicture(baos);
                // The name is pic_ followed by six characters from CommonUtils.randomString, plus
                // .jpg, inside photoDir. If that name already exists, creation is skipped and the
                // write below overwrites the file.
                String fileName = photoDir.getPath() + File.separator + "pic_" + CommonUtils.randomString(6) + ".jpg";
                File file = new File(fileName);
                try {
                    // An empty string tells onPostExecute that nothing was saved. If createNewFile
                    // throws instead, the write below is still attempted.
                    if (!file.exists() && !file.createNewFile()) {
                        return "";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(baos.toByteArray());
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written file is removed, so the folder holds only complete jpg
                    // files for onClear to encode.
                    file.delete();
                    return "";
                }

                // Returned only when writing succeeded; showThumbnail checks that the file exists.
                return fileName;
            }

            @Override
            protected void onPostExecute(String s) {
                OSSLog.d("CaptureFragment", "onPostExecute: " + s);
                super.onPostExecute(s);
                // showThumbnail ignores names whose file does not exist, so a failed save leaves
                // the current thumbnail.
                showThumbnail(s);
                // The new file path is passed through onError; PhotoActivity's onError does
                // nothing. An empty name (nothing saved) is not passed on.
                if (photoCallback != null && !s.isEmpty())
                    photoCallback.onError(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                OSSLog.d("CaptureFragment", "onPreExecute: ");
                // The shutter sound plays on the UI thread before the background capture starts.
                SoundPlayer.playSound(getContext(), R.raw.camera_click);
            }
        }.execute();

    }

    /**
     * Stores the validator that openPreview calls.
     */
    @Override
    public void accept(StringValidator callback) {
        this.captureCallback = callback;
    }

    /**
     * Shows the first jpg found in the temp folder, in listFiles order, as the thumbnail, so shots
     * left from an earlier run appear when the screen opens. It also clears hasCapturedPicture and
     * sets the finish button label.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        hasCapturedPicture = false;
        nextButton.setText("完成");
        File temp = new File(getContext().getFilesDir() + File.separator + "on_site_signing_sdk_temp");
        if (temp.exists()) {
            File[] files = temp.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    if (path.endsWith(".jpg")) {
                        // Decoding is skipped once the fragment has no activity.
                        if (getActivity() != null)
                            previewImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh camera view on each call. With permission, the publisher is initialised and
     * stopped at once so that onResume starts it. Without permission, the view is still added and
     * initialisation waits for onRequestPermissionsResult. If initialisation fails, the method
     * returns before addView and leaves the holder empty.
     */
    @Override
    public void onReset() {
        super.onReset();

        cameraView = new RecordingVideoView(getContext());
        cameraView.swapPerfectSize();
        cameraView.hideControls();
        //check permission
        if (checkCameraPermission()) {
            boolean init = cameraView.initPublisher();
            if (!init) {
                OSSLog.e("CaptureFragment", "初始化时发生异常");
                showToast("预览启动失败");
                return;
            } else {
                //只初始化，不立即开始镜头预览；可以在合适的时机(onResume)才开始预览
                try {
                    cameraView.stopPublishing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        previewHolder.addView(cameraView);
    }

    /**
     * 设置预览图
     */
    public void showThumbnail(String fileName) {
        OSSLog.d("CaptureFragment", "setFirstVideoPath: path: " + fileName);
        // A null name, a missing file or a detached fragment leaves the current thumbnail
        // unchanged.
        if (fileName != null && new File(fileName).exists() && getActivity() != null) {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement SignListener leave photoCallback null. The exit paths then
        // fall back to onDetach.
        if (context instanceof SignListener) {
            photoCallback = (SignListener) context;
        }
    }

    /**
     * The temp folder is created before any view exists. A mkdirs failure is only logged; later
     * saves then fail and return an empty name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查temp dir
        photoDir = new File(getContext().getFilesDir().getPath() + File.separator + "on_site_signing_sdk_temp");
        try {
            if (!photoDir.exists()) {
                boolean processResult = photoDir.mkdirs();
                if (!processResult)
                    OSSLog.d("CaptureFragment", "onCreate: 未能创建临时目录");
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "ERROR! 未能创建临时目录", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_capture, container, false);
    }

    @Override
    public void onDetach() {
        //防止和activity中的callback对象之间的循环引用
        photoCallback = null;
        //关闭相机进程
        releaseCamera();
        super.onDetach();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // The count is compared before it is incremented. Presses 1 and 2 (count 0 and 1) call
        // exitCapture and consume the event. From the third press on, the method returns false and
        // the event falls through to default handling. Only key-down events count.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressCount++ <= 1) {
                OSSLog.d("CaptureFragment", "On key back press");
                OSSLog.v("CaptureFragment", "用户点击回退键，退出拍照");
                exitCapture();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Repeats onReset's initialise-then-stop step. The buttons are re-enabled only when
     * initialisation succeeds; a denial leaves them disabled and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;
        // Results for other request codes count as granted; an empty grantResults counts as denied.
        if (requestCode == permissionRequestCode) {
            result = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }

        if (result) {
            boolean init = cameraView.initPublisher();
            if (!init) {
                OSSLog.e("CaptureFragment", "初始化时发生异常");
                showToast("预览启动失败");
            } else {
                //只初始化，不立即开始镜头预览；可以在合适的时机(onResume)才开始预览
                try {
                    cameraView.stopPublishing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                enableChangeCameraButtons();
                enableTakePictureButtons();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OSSLog.d("CaptureFragment", "On resume");
        // The preview starts on every resume; onStop and onDetach stop it.
        checkPreviewStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseCamera();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because onReset disables buttons and adds the camera to
        // previewHolder.
        bindViews(view);
        //onReset只能在这里执行，因为onCreateView过程可能出现无法初始化view的问题
        onReset();
        bindListeners();
        onPrepare();
        //view焦点处理
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        //view按键监听
        getView().setOnKeyListener(this);
    }

    /**
     * The host's onClear (in PhotoActivity) encodes and deletes the temp jpg files and ends the
     * flow. Without a host listener, only the fragment's own cleanup runs.
     */
    public void finishCaptureFromFragment() {
        if (photoCallback != null) {
            photoCallback.onClear();
        } else {
            onDetach();
        }
    }
}
