/*
 * Activity that hosts the photo flow. It first makes sure the camera permission is held, then
 * shows PhotoCaptureFragment wired to a CameraPresenter. As the SignListener of its fragments, it
 * swaps to PhotoReviewFragment with a PreviewPresenter on onSaved and back to capture on onRetry.
 * It ends the flow on onClear or onCancel. Every exit reports through the callback held by
 * GlobalData and then finishes, so that callback must be set before this activity starts. The
 * fragments and this activity share the on_site_signing_sdk_temp folder: onClear encodes its jpg
 * files to Base64 and deletes them, and onCancel deletes them.
 */
package net.belrerix.sdk.mvp.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.SignListener;
import net.belrerix.sdk.common.Contant;
import net.belrerix.sdk.common.GlobalData;
import net.belrerix.sdk.file2.FileManager;
import net.belrerix.sdk.preview.CameraPresenter;
import net.belrerix.sdk.preview.PreviewPresenter;
import net.belrerix.sdk.util.CommonUtils;
import net.belrerix.sdk.util.FileUtil;
import net.belrerix.sdk.util.OSSLog;

public class PhotoActivity extends AppCompatActivity implements SignListener {

    //图片列表界面
    private PhotoCaptureFragment listFragment;
    //图片预览界面
    private PhotoReviewFragment previewFragment;
    //拍照界面 presenter
    private CameraPresenter capturePresenter;
    //预览界面 presenter
    private PreviewPresenter previewPresenter;
    //共享数据
    private GlobalData sdkManager = GlobalData.getInstance();
    //文件 Manager
    private FileManager fileManager = FileManager.getInstance();
    //用于读取并删除临时照片
    protected ExecutorService executor = Executors.newFixedThreadPool(1);
    //相机权限申请 request code
    private int cameraRequestCode = 0x6666;
    //loading view
    private LinearLayout loadingView;

    /**
     * 检查权限，未授权时发起申请
     *
     * @return 是否已有相机权限
     */
    private boolean checkCameraPermission() {
        //check runtime permission
        if (!CommonUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // Runtime requests exist only from API level M. The answer arrives in
            // onRequestPermissionsResult, which either shows the list or fails the flow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * 展示拍照页面
     */
    private void showPhotoList() {
        // Each call builds a new fragment and presenter; the presenter constructor links itself to
        // the fragment. The loading view stays visible until this runs.
        listFragment = new PhotoCaptureFragment();
        capturePresenter = new CameraPresenter(listFragment, fileManager);
        // commitAllowingStateLoss lets the replace go through even after onSaveInstanceState.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlContent, listFragment).commitAllowingStateLoss();
        loadingView.setVisibility(View.GONE);
    }

    /* SignListener callbacks */
    @Override
    public void onCancel() {
        //清理临时照片
        File file = new File(getFilesDir(), "on_site_signing_sdk_temp");
        // listFiles returns null when the folder does not exist, and the guard covers that case.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.getAbsolutePath().endsWith(".jpg"))
                    FileUtil.deleteRecursively(f);
            }
        }
        // The host is told the user cancelled, with code 0 and an empty list.
        sdkManager.getCallback().onCallback(0, "用户取消", new ArrayList<>());
        finish();
    }

    /**
     * 结束拍照：把临时目录中的 jpg 读成 Base64 回调，并删除临时文件
     */
    @Override
    public void onClear() {
        OSSLog.i("PhotoActivity","onTakePictureDone: ");
        final File tempFile = new File(getFilesDir(), "on_site_signing_sdk_temp");
        final File[] files = tempFile.listFiles();
        // No files at all, or no folder, is still reported with the success code but with the
        // no-photo message and an empty list.
        if (files == null || files.length == 0) {
            sdkManager.getCallback().onCallback(Contant.CALLBACK_CODE_SUCCESS, "未拍摄照片", new ArrayList<>());
            finish();
        } else {
            // The single worker thread keeps Base64 reading and deletion off the UI thread; the
            // files array was listed before the task starts.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<String> files64 = new ArrayList<>();
                    for (File file : files) {
                        String path = file.getAbsolutePath();
                        // Non-jpg entries are skipped. A folder holding only other files therefore
                        // yields a success callback with an empty list.
                        if (path.endsWith(".jpg")) {
                            String result64 = FileUtil.readFileBase64(file);
                            files64.add(result64);
                            // Each file is deleted right after it is encoded, so a repeated
                            // onClear finds only the files not yet handled.
                            boolean success = file.delete();
                            if (!success)
                                OSSLog.i("PhotoActivity", "onTakePictureDone: 删除临时文件：" + path + "失败");
                        }
                    }
                    // The result is delivered and the activity finished on the UI thread, after
                    // every file has been processed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sdkManager.getCallback().onCallback(Contant.CALLBACK_CODE_SUCCESS, "成功", files64);
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSaved(String filePath) {
        // Each saved path gets a new review fragment and presenter, which replace the capture
        // screen in the same container.
        previewFragment = new PhotoReviewFragment(filePath);
        previewPresenter = new PreviewPresenter(previewFragment, fileManager);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlContent, previewFragment).commitAllowingStateLoss();
    }

    @Override
    public void onRetry() {
        // Going back from review builds a fresh capture screen through showPhotoList.
        OSSLog.i("PhotoActivity","onPicturePreviewBack: ");
        showPhotoList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(net.belrerix.sdk.R.layout.activity_capture);
        loadingView = findViewById(R.id.ll_loading);
        // The window is made full screen after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //权限检查
        if (checkCameraPermission())
            showPhotoList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean cancel = false;
        if (requestCode == cameraRequestCode) {
            // An empty grantResults array (interrupted request) counts as denied.
            cancel = grantResults.length == 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    cancel = true;
                    break;
                }
            }
        }

        // Results for other request codes leave cancel false, so they also lead to showPhotoList.
        if (cancel) {
            Toast.makeText(this, "获取相机权限失败", Toast.LENGTH_SHORT).show();
            sdkManager.getCallback().onCallback(Contant.CALLBACK_CODE_FAIL, "获取相机权限失败", new ArrayList<>());
            finish();
        } else {
            showPhotoList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an encoding task already submitted finish but accepts no new ones.
        executor.shutdown();
    }
}
