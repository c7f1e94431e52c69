/*
 * Runs one on-site patient signing flow against the signing SDK through a chain of calls.
 * initialization stores the settings and starts the SDK, then newProcess writes the sign data to a
 * cache file and opens a process whose id every later SDK call uses. For "signWithHandwriting" a
 * photo capture runs first and its success callback starts handwriting capture; any other type
 * goes straight to handwriting. The handwriting callback calls consolidateProcess, which saves all
 * images to a temp folder, hands them to the SDK and, on success, caches the returned package on a
 * background thread and reports a result map to the callback.
 */
package com.soldevik.mobile.ca.wztca;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorravan.mpt.view.util.ToastUtil;
import com.soldevik.mobile.ca.utils.BitmapUtil;
import com.soldevik.mobile.ca.utils.FileUtil;
import com.soldevik.mobile.ca.utils.ToolUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.belrerix.sdk.BelrerixCallback;
import net.belrerix.sdk.BelrerixOnSiteSigningSDKFactory;
import net.belrerix.sdk.BelrerixOnSiteSigningSDKInterface;
import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * CA患者签名，包含手写签名和意见签名
 */
public class WZTCAPatientSign {

    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private static final int PERMISSION_CODE_STORAGE = 1;

    private static final String ZIP_FILE_NAME = "belrerix_onSiteSigningSDK.zip";

    private static final String TEST_FOLDER_PATH = "belrerix_formal" + File.separator + "onSiteSigningSDK";

    private static final String TEST_TEMP_PIC_PATH = "belrerix" + File.separator + "onSiteSigningSDK"
        + File.separator + "temp_pic";

    /**
     * Set only after the SDK initialization call returns without throwing; newProcess refuses to
     * start while it is false.
     */
    private boolean hasInit = false;

    private BelrerixOnSiteSigningSDKInterface mBelrerixOnSiteSigningSDKInterface;

    private WZTPatientSignSetting signSetting;

    /**
     * The cache-directory file holding the sign data for the current process; deleted when
     * starting the process fails and again after consolidation.
     */
    private File file;

    private String fileNames;

    /**
     * Set by newProcess and read by every later capture and consolidate call, so those calls only
     * make sense after a successful newProcess.
     */
    private String mProcessId;

    private WZTMobileCACallBack callBack;

    /**
     * Both lists are replaced wholesale by the lists the SDK callbacks deliver, not appended to.
     */
    private List<String> mCaptureList = new ArrayList<>();
    private List<String> mHandwriteList = new ArrayList<>();

    /**
     * One worker thread, so package writes from cacheFile run one at a time, in submission order,
     * off the caller's thread.
     */
    private ExecutorService mSingleThreadExe = Executors.newFixedThreadPool(1);

    public void initialization(String signType, WZTPatientSignSetting signSetting, WZTMobileCACallBack wztMobileCALocalCallBack) {
        this.signSetting = signSetting;
        this.callBack = wztMobileCALocalCallBack;
        mBelrerixOnSiteSigningSDKInterface = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        Log.i("WZTCA", "地址 " + signSetting.getSdkHost() + ":" + signSetting.getSdkPort());
        try {
            BelrerixOnSiteSigningSDKFactory.initialization(signSetting.getSdkHost(),
                    signSetting.getSdkPort(), signSetting.getAppId(), signSetting.getAppKey(), signSetting.getContext());
            hasInit = true;
        } catch (BelrerixOnSiteSigningSDKException e) {
            e.printStackTrace();
            ToastUtil.showByString("初始化异常，异常信息：" + e.getMessage());
        }
        // Runs even when SDK initialization threw; newProcess then stops at its hasInit check
        // after showing a toast.
        this.newProcess(signType);
    }

    /**
     * 发起业务流程
     */
    private void newProcess(String signType) {
        if (!hasInit) {
            ToastUtil.showByString("失败，未初始化");
            return;
        }
        // When the permission is missing, a request dialog is raised and the flow ends here; this
        // class does not resume it after a grant, so the signing call has to be made again.
        if (!requestStoragePermission()) {
            return;
        }
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), TEST_FOLDER_PATH);
        if (!f.exists() && !f.isDirectory()) {
            boolean isMkd = f.mkdirs();
            Log.i("WZTCA", "创建" + TEST_FOLDER_PATH + "保存目录" + isMkd);
        }
        //写入文件
        String savefileName = UUID.randomUUID().toString() + ".txt";
        // A random UUID name gives each process its own sign-data file in the app cache directory.
        ToolUtils.saveFile(signSetting.getSignData(), signSetting.getContext().getCacheDir().getAbsolutePath() + "/" + savefileName);

        // The existence check stands in for a result from saveFile, which reports nothing here;
        // without the file there is nothing to start a process with.
        file = new File(signSetting.getContext().getCacheDir(), savefileName);
        if (!file.exists()) {
            Log.i("WZTCA", "失败，文件[" + savefileName + "]不存在");
            return;
        }
        //删除缓存
        FileUtil.deleteDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                TEST_TEMP_PIC_PATH));
        // If this throws, the flow stops here and no capture step runs.
        try {
            //业务发起处理
            mProcessId = mBelrerixOnSiteSigningSDKInterface.newProcess(file);
            Log.i("WZTCA", "发起业务成功，签署标识：" + mProcessId);
        } catch (BelrerixOnSiteSigningSDKException e) {
            e.printStackTrace();
            Log.e("WZTCA", "失败，发生异常，异常信息：" + e.getMessage());
            file.delete();
            return;
        }
        // The SDK calls and the permission request below cast the context to Activity, so the
        // context in the settings must be an Activity or those casts throw ClassCastException.
        Log.i("WZTCA", "signSetting.getContext()：" + (Activity) signSetting.getContext());
        // Only the "signWithHandwriting" type adds the photo step; every other type, such as
        // "signOpinion", collects only the handwritten signature.
        if ("signWithHandwriting".equals(signType)) {
            //拍照处理
            capturePicture(signType);
        } else {
            captureHandwrite(signType);
        }
    }

    /**
     * 申请存储读写权限
     *
     * @return true-已拥有权限，false-未拥有权限
     */
    private boolean requestStoragePermission() {
        // Returns true at once when storage write permission is already granted; otherwise it asks
        // for it and returns false.
        if (ContextCompat.checkSelfPermission(signSetting.getContext(),
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) signSetting.getContext(),
                    new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * 缓存文件
     */
    private void cacheFile(final String fileName, final String data) {
        //文件写入卡操作
        mSingleThreadExe.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The package goes into the long-lived SDK folder that newProcess creates, not
                    // the temp picture folder that is wiped after consolidation.
                    final File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                            TEST_FOLDER_PATH + File.separator + fileName);
                    // An existing file is reused and overwritten, so each run replaces the
                    // previous cached package of the same name.
                    if (f.exists() || f.createNewFile()) {
                        FileUtil.base64ToFile(f.getAbsolutePath(), data);
                        Log.i("WZTCA", "缓存签名包文件成功，缓存路径：" + f.getAbsolutePath());
                    } else {
                        Log.i("WZTCA", "创建签名包缓存文件失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 现场拍照
     */
    private void capturePicture(final String signType) {
        // Without a process id from newProcess there is nothing to attach the photos to.
        if (TextUtils.isEmpty(mProcessId)) {
            ToastUtil.showByString("失败，未发起业务");
            return;
        }
        try {
            mBelrerixOnSiteSigningSDKInterface.capturePicture(mProcessId, new BelrerixCallback() {
                @Override
                public void onCallback(int errorCode, String errorMessage, List<String> list) {
                    Log.i("WZTCA", "拍照回调信息：code: " + errorCode
                            + ", message: " + errorMessage + ", 拍照图片长度: %d" + list.size());
                    // Only code 1 counts as success; any other code ends the flow here with just
                    // the log line.
                    if (errorCode == 1) {
                        // An empty photo list stops the flow before handwriting, so no signature
                        // is collected without a photo in this mode.
                        if (list.size() < 1) {
                            return;
                        }
                        //保存拍照图片
                        mCaptureList = list;
                        //手写签名采集
                        captureHandwrite(signType);
                    }
                }
            }, (Activity) signSetting.getContext());
        } catch (BelrerixOnSiteSigningSDKException e) {
            e.printStackTrace();
            Log.e("WZTCA", "失败，发生异常，异常信息：" + e.getMessage());
        }
    }

    /**
     * 手写签名
     */
    private void captureHandwrite(final String signType) {
        try {
            // No process id check here: the only callers are newProcess after it has set the id
            // and capturePicture after its own check.
            mBelrerixOnSiteSigningSDKInterface.captureHandwrite(mProcessId, new BelrerixCallback() {
                @Override
                public void onCallback(int errorCode, String errorMessage, List<String> outData) {
                    Log.i("WZTCA", "手写板回调信息：code: " + errorCode + ", message: " + errorMessage
                            + ", 签名图片长度: %d" + outData.size());
                    if (errorCode == 1) {
                        if (outData.size() < 1) {
                            return;
                        }
                        //保存签名图片
                        mHandwriteList = outData;
                        // Only the first signature image is checked; consolidation is reached
                        // whenever that one is non-null.
                        String base64 = outData.get(0);
                        if (base64 != null) {
                            //时间戳固化
                            consolidateProcess(signType);
                        } else {
                            Log.i("WZTCA", "手写签名失败");
                        }
                    }
                }
            }, (Activity) signSetting.getContext());
        } catch (BelrerixOnSiteSigningSDKException e) {
            e.printStackTrace();
            Log.e("WZTCA", "失败，发生异常，异常信息：" + e.getMessage());
        }
    }

    /**
     * 时间戳固化
     */
    private void consolidateProcess(final String signType) {
        String fs = File.separator;
        // Same temp folder that newProcess clears, so after that clearing it holds only the images
        // saved below.
        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + fs
                + TEST_TEMP_PIC_PATH;
        // Groups are added in a fixed order: the photo array first, only for
        // "signWithHandwriting", then the handwriting array.
        List<File[]> otherData = new ArrayList<>();
        if ("signWithHandwriting".equals(signType)) {
            if (mCaptureList.size() == 0) {
                ToastUtil.showByString("失败，未完成现场拍照");
                return;
            }
            for (String base64 : mCaptureList) {
                // Photos are saved as JPG and handwriting as PNG, and the file extension is what
                // later tells the two groups apart in the shared folder.
                BitmapUtil.saveImage(folderPath, BitmapUtil.getBitmapFromBase64(base64), 100, "JPG", "capture_");
            }
            // The array is sized to the number of photos, e.g. 2 Base64 strings give a 2-slot
            // array filled by the .jpg files found in the folder listing.
            File[] capture = new File[mCaptureList.size()];
            int index = 0;
            File folder = new File(folderPath);
            File[] listFiles = folder.listFiles();
            for (File file : listFiles) {
                String fileName = file.getName();
                if (fileName.endsWith(".jpg")) {
                    capture[index] = file;
                    index++;
                }
            }
            otherData.add(capture);
        }
        //保存手写签名图片
        if (mHandwriteList.size() == 0) {
            ToastUtil.showByString("失败，未完成手写签名采集");
            return;
        }
        // Handwriting images go into the same folder as the photos; the .png filter below keeps
        // the photos out of this group.
        for (String base64 : mHandwriteList) {
            BitmapUtil.saveImage(folderPath, BitmapUtil.getBitmapFromBase64(base64), 100, "PNG", "handwrite_");
        }

        File[] handwrite = new File[mHandwriteList.size()];
        int handwriteIndex = 0;
        File folder = new File(folderPath);

        File[] listFiles = folder.listFiles();
        // An empty or unreadable folder means the images were not written, so no SDK call is made.
        if (listFiles == null || listFiles.length == 0) {
            ToastUtil.showByString("失败：找不到签名文件");
            return;
        }

        for (File file : listFiles) {
            String fileName = file.getName();
            if (fileName.endsWith(".png")) {
                handwrite[handwriteIndex] = file;
                handwriteIndex++;
            }
        }
        // For "signWithHandwriting" otherData now holds two arrays, photos then handwriting; for
        // other types it holds only the handwriting array.
        otherData.add(handwrite);
        // The temp picture folder and the sign data file are deleted in finally, once the
        // consolidate call returns or throws.
        try {
            //多文件处理
            mBelrerixOnSiteSigningSDKInterface.consolidateProcess(mProcessId, otherData, new BelrerixCallback() {
                @Override
                public void onCallback(int errorCode, String errorMessage, final List<String> outData) {
                    Log.i("WZTCA", "时间戳固化回调信息：code: " + errorCode
                            + ", message: " + errorMessage + ", 图片长度: %d" + outData.size());
                    // In the returned list, index 1 is the signing package and index 0 is the
                    // time-stamp content, as the map keys below show.
                    if (errorCode == 1) {
                        //缓存固化之后的签名包
                        cacheFile(ZIP_FILE_NAME, outData.get(1));
                        if (callBack != null) {
                            Map<String, String> result = new HashMap<>();
                            //参数规则
                            //signature：签名包
                            //timeStampContent：时间戳
                            //image：手写签名
                            //faceImage：拍照
                            result.put("signature", outData.get(1));
                            // The image values come from the in-memory Base64 lists, not from the
                            // temp files that the finally block deletes.
                            result.put("timeStampContent", outData.get(0));
                            result.put("image", mHandwriteList.get(0));
                            // faceImage is put in the map only in photo mode, so for other types
                            // the caller's lookup of that key finds nothing.
                            if ("signWithHandwriting".equals(signType)) {
                                result.put("faceImage", mCaptureList.get(0));
                            }
                            callBack.onSuccessResult(result);
                        }
                    }
                }
            }, (Activity) signSetting.getContext());
        } catch (BelrerixOnSiteSigningSDKException e) {
            e.printStackTrace();
            Log.e("WZTCA", "失败，发生异常，异常信息：" + e.getMessage());
        } finally {
            //删除缓存
            FileUtil.deleteDir(new File(folderPath));
            // Deletes the sign-data file, whose path newProcess stored in the field.
            file.delete();
        }
    }
}
