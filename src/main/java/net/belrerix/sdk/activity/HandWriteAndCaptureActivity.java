/*
 * Full-screen host for HandWriteCaptureFragment, which combines a signature pad with a camera. The
 * fragment is shown only once camera permission is held. Captured picture paths arrive through
 * onError and are added to capturedPaths. The fragment's delete button removes them again through
 * onCapturePictureFileDelete. When the fragment calls accept, the handwriting and every remaining
 * picture are packed into one list for the global callback, and the activity finishes.
 */
package net.belrerix.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.SignListener;
import net.belrerix.sdk.callback.StringCallback;
import net.belrerix.sdk.common.Contant;
import net.belrerix.sdk.common.GlobalData;
import net.belrerix.sdk.handwrite.HandWriteCaptureFragment;
import net.belrerix.sdk.util.CommonUtils;
import net.belrerix.sdk.util.FileUtil;
import net.belrerix.sdk.util.OSSLog;

public class HandWriteAndCaptureActivity extends AppCompatActivity implements SignListener, StringCallback {
    private GlobalData belrerixManager = GlobalData.getInstance();
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int cameraRequestCode = 0x6667;
    private HandWriteCaptureFragment captureFragment;
    /**
     * Paths of the pictures still attached to the result, in capture order. accept reads the files
     * when it builds the callback list.
     */
    private List<String> capturedPaths = new ArrayList<>();

    /**
     * Returns true only when the permission is already held. Otherwise it starts an asynchronous
     * request on API 23 and above and returns false, and onRequestPermissionsResult later decides
     * whether to show the fragment.
     */
    private boolean checkCameraPermission() {
        boolean isGranted = false;
        if (!CommonUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    private void showCaptureFragment() {
        captureFragment = new HandWriteCaptureFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rlContent, captureFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCancel() {
        // Cancel is reported with literal code 0 and an empty list, and the activity closes with
        // RESULT_OK.
        belrerixManager.getCallback().onCallback(0, "用户取消", new ArrayList<String>());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void accept(String data) {
        boolean hasHandWrite = !TextUtils.isEmpty(data);
        boolean hasCapturePicture = capturedPaths.size() > 0 ? true : false;
        String resultMessage;
        List<String> signDataList = new ArrayList<>();
        if (hasHandWrite) {
            signDataList.add(data);
            if (hasCapturePicture) {
                for (String capturePicturePath : capturedPaths) {
                    File file = new File(capturePicturePath);
                    signDataList.add(FileUtil.readFileBase64(file));
                }
                resultMessage = "成功，有手写签名图片，有拍照照片";
            } else {
                resultMessage = "成功，有手写签名图片，无拍照照片";
            }
        } else {
            if (hasCapturePicture) {
                signDataList.add("");
                for (String capturePicturePath : capturedPaths) {
                    File file = new File(capturePicturePath);
                    signDataList.add(FileUtil.readFileBase64(file));
                }
                resultMessage = "成功，无手写签名图片，有拍照照片";
            } else {
                resultMessage = "成功，无手写签名图片，无拍照照片";
            }
        }
        belrerixManager.getCallback().onCallback(Contant.CALLBACK_CODE_SUCCESS, resultMessage, signDataList);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onSaved(String data) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onError(String pictureFilePath) {
        // Despite its name, this receives the path of a newly taken picture. It shows the picture
        // in the fragment's preview and records the path here.
        OSSLog.i("HandWriteAndCaptureActi", "onTakePicture: pictureFilePath: " + pictureFilePath);
        captureFragment.onPictureTake(pictureFilePath);
        // The path is recorded here whether or not the fragment's onPictureTake accepted it for
        // preview.
        capturedPaths.add(pictureFilePath);
    }

    /**
     * Called by the fragment's delete button. It removes only the first entry equal to the given
     * path, so a duplicated path needs one call per copy.
     */
    public void onCapturePictureFileDelete(String pictureFilePath) {
        OSSLog.i("HandWriteAndCaptureActi", "onCapturePictureFileDelete: pictureFilePath: " + pictureFilePath);
        Iterator<String> iterator = capturedPaths.iterator();
        while (iterator.hasNext()) {
            String temp = iterator.next();
            if (pictureFilePath.equals(temp)) {
                iterator.remove();
                break;
            }
        }
        OSSLog.i("HandWriteAndCaptureActi", "onCapturePictureFileDelete: last capturePictureFileSize: " + capturedPaths.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_handwrite_capture);
        //设置屏幕自适应
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When permission is missing, the fragment is shown from onRequestPermissionsResult
        // instead.
        if (checkCameraPermission()) {
            showCaptureFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        if (requestCode == cameraRequestCode) {
            // A cancelled request delivers an empty results array, which counts as denied.
            granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        // Results for other request codes leave granted true, so they also show the fragment.
        if (!granted) {
            Toast.makeText(this, "获取相机权限失败", Toast.LENGTH_SHORT).show();
            // A denial is reported with the failure code and an empty list, and the activity
            // finishes without a result code.
            belrerixManager.getCallback().onCallback(Contant.CALLBACK_CODE_FAIL, "获取相机权限失败", new ArrayList<String>());
            finish();
        } else {
            showCaptureFragment();
        }
    }
}
