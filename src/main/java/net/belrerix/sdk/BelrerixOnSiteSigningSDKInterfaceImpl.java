/*
 * Implements the on-site signing SDK entry points on Android by checking caller input, keeping
 * per-process state in the PenSettings and GlobalData singletons, and launching the matching
 * capture or signing activity. newProcess must be called first: it clears the private temp
 * directory, copies the form file into it, and stores a fresh processId and timeToken. The capture
 * methods and consolidateProcess accept only that stored processId, save the caller's callback
 * globally, and start an activity. consolidateProcess zips the cached form file together with the
 * extra files before launching the signing screen. resultVerify stands apart: it writes the
 * returned package to a temp zip and posts it with the signature to the TSP server for
 * verification.
 */
package net.belrerix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.belrerix.sdk.activity.ConsolidateProcessActivity;
import net.belrerix.sdk.activity.HandWriteActivity;
import net.belrerix.sdk.activity.HandWriteAndCaptureActivity;
import net.belrerix.sdk.common.Contant;
import net.belrerix.sdk.common.GlobalData;
import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.mvp.view.PhotoActivity;
import net.belrerix.sdk.util.OSSLog;
import net.belrerix.sdk.util.CommonUtils;
import net.belrerix.sdk.util.FileUtil;
import net.belrerix.sdk.util.PenSettings;

import net.belrerix.sdk.tsp.TspClient;
import net.belrerix.sdk.tsp.model.TspVerifyResult;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds one piece of instance state, the cached form file path, so createZipFile only finds the
 * form file when newProcess and consolidateProcess run on the same instance.
 */
public class BelrerixOnSiteSigningSDKInterfaceImpl implements BelrerixOnSiteSigningSDKInterface{

    private static final String TAG = "OnSiteSigningSDKInterface";

    // 表单数据文件在本地缓存目录中的路径（用于后续生成压缩包）
    private String mCacheFormDataFilePath = "";

    /**
     * Rejects a null or empty list, or a list whose arrays all have length zero; otherwise every
     * non-null array is scanned for null or missing files.
     */
    private void checkOtherData(List<File[]> otherData) throws BelrerixOnSiteSigningSDKException {
        if(otherData == null || otherData.size() == 0){
            throw new BelrerixOnSiteSigningSDKException("其他额外补充的数据为空");
        }

        // At least one array must hold an entry, so [[], []] is refused while [[], [a]] passes
        // this step.
        boolean notEmptyOtherData = false;
        for(File[] fileArray : otherData){
            if(fileArray.length > 0){
                notEmptyOtherData = true;
                break;
            }
        }
        if(!notEmptyOtherData){
            throw new BelrerixOnSiteSigningSDKException("其他额外补充的数据为空");
        }

        OSSLog.i(TAG, "otherData长度："+ otherData.size());
        // The scan does not stop at the first problem; for missing files only the last one found
        // is named in the message.
        boolean notExists = false;
        boolean existsEmptyFile = false;
        String notExistsFileName = "";
        String notExistsFilePath = "";
        for(File[] fileArray : otherData){
            if(fileArray != null){
                OSSLog.i(TAG, "otherData每一项的长度："+ fileArray.length);
                for(File file : fileArray){
                    if(file == null){
                        existsEmptyFile = true;
                    }else{
                        if(!file.exists()){
                            notExistsFileName = file.getName();
                            notExistsFilePath = file.getAbsolutePath();
                            notExists = true;
                        }
                    }
                }
            }
        }
        // A null file entry is reported before a missing file, even when both kinds are present.
        if(existsEmptyFile){
            throw new BelrerixOnSiteSigningSDKException("其他额外补充的数据存在空文件");
        }
        if(notExists){
            throw new BelrerixOnSiteSigningSDKException("其他额外补充的数据异常，文件["+ notExistsFileName +"]不存在，文件路径："+ notExistsFilePath);
        }
    }

    private void checkActivityNotNull(Activity activity) throws BelrerixOnSiteSigningSDKException {
        if(activity == null){
            throw new BelrerixOnSiteSigningSDKException("应用上下文（即：activity）为空");
        }
    }

    /**
     * Only the processId most recently created by newProcess is accepted, because PenSettings
     * keeps a single id and each new process overwrites it.
     */
    private void checkProcessId(String processId) throws BelrerixOnSiteSigningSDKException {
        if(TextUtils.isEmpty(processId)){
            throw new BelrerixOnSiteSigningSDKException("签署标识(即：processId)为空");
        }
        // An id from an earlier newProcess call, or any call before newProcess, fails here with
        // the "create a process first" error.
        String _processId = PenSettings.getInstance().getProcessId();
        if(TextUtils.isEmpty(_processId) || !_processId.equals(processId)){
            throw new BelrerixOnSiteSigningSDKException("不存在该签署标识，请先创建业务流");
        }
    }

    /**
     * 压缩文件
     * @param zipFileString 压缩文件路径
     * @param otherData 包含所有需要压缩的文件
     * @throws BelrerixOnSiteSigningSDKException
     */
    private void createZipFile(String zipFileString, List<File[]> otherData) throws BelrerixOnSiteSigningSDKException {
        // Both streams are declared outside the try so the finally block can close whichever one
        // is still open after a failure.
        ZipOutputStream outZip = null;
        FileInputStream fis = null;
        try {
            // 创建Zip包
            OSSLog.i(TAG, "createZipFile. zipFileString: "+ zipFileString);
            // Any existing zip at this path is overwritten, because FileOutputStream truncates it.
            outZip = new ZipOutputStream(new FileOutputStream(new File(zipFileString)));

            // 先添加Form表单数据文件
            File formFile = new File(mCacheFormDataFilePath);
            // Depends on newProcess having set mCacheFormDataFilePath; this exception is caught by
            // the catch below and rethrown with the compression-failure prefix.
            if(!formFile.exists()){
                throw new BelrerixOnSiteSigningSDKException("SDK内部错误，无法读取缓存的表单数据文件");
            }
            ZipEntry calendarEntry = new ZipEntry(formFile.getName());
            fis = new FileInputStream(formFile);
            outZip.putNextEntry(calendarEntry);
            // Copies in 4096-byte chunks; read returns -1 at end of file, so an empty form file
            // still yields an empty entry.
            byte[] bytes = new byte[4096];
            int len;
            while ((len = fis.read(bytes)) != -1) {
                outZip.write(bytes, 0, len);
            }
            outZip.closeEntry();
            fis.close();

            // 再添加其他需要签名的数据
            for(File[] fileArray : otherData){
                // Entries are named by file name alone, so two files with the same name, or one
                // named like the form file, make putNextEntry throw a ZipException, which is
                // reported as a compression failure.
                for(File file : fileArray){
                    calendarEntry = new ZipEntry(file.getName());
                    fis = new FileInputStream(file);
                    outZip.putNextEntry(calendarEntry);
                    bytes = new byte[4096];
                    len = 0;
                    while ((len = fis.read(bytes)) != -1) {
                        outZip.write(bytes, 0, len);
                    }
                    outZip.closeEntry();
                    fis.close();
                }
            }
            // 保存并关闭资源
            outZip.finish();
            // After this close the finally block closes again, which has no effect on a closed
            // stream; the finally closes matter when an exception interrupts the copy.
            outZip.close();
        } catch (Exception e) {
            throw new BelrerixOnSiteSigningSDKException("压缩文件失败，失败原因："+ e.getMessage());
        } finally {
            // Close errors are swallowed so they cannot replace the exception already being
            // thrown.
            try { if(fis != null) fis.close(); } catch (Exception ignored) {}
            try { if(outZip != null) outZip.close(); } catch (Exception ignored) {}
        }
    }

    // 创建一个业务流(包含创建签署标识、timeToken)，并将表单文件缓存至私有文件目录下
    @Override
    public String newProcess(File formDataFile) throws BelrerixOnSiteSigningSDKException {
        // The form file must exist now because it is copied right away; later changes to the
        // source do not reach the cache.
        if(formDataFile == null){
            throw new BelrerixOnSiteSigningSDKException("表单数据为空");
        }

        if(!formDataFile.exists()){
            OSSLog.i(TAG, "表单数据文件不存在，文件绝对路径："+ formDataFile.getAbsolutePath());
            throw new BelrerixOnSiteSigningSDKException("表单数据文件不存在");
        }

        // 清空临时文件目录
        Context context = GlobalData.getInstance().getContext();
        if(context == null){
            throw new BelrerixOnSiteSigningSDKException("SDK内部异常，无法获取Context，请尝试重新进行初始化");
        }

        // Only direct children of the temp directory are deleted, so files cached by an earlier
        // process, including its form copy, are gone before the new copy is made.
        File tempFileDir = new File(context.getFilesDir(), "on_site_signing_sdk_temp");
        if(tempFileDir.exists()){
            File[] tempFiles = tempFileDir.listFiles();
            if(tempFiles != null && tempFiles.length > 0){
                for(File tempFile : tempFiles){
                    tempFile.delete();
                }
                OSSLog.i(TAG, "删除临时文件成功");
            }
        }else{
            tempFileDir.mkdirs();
        }
        OSSLog.i(TAG, "临时目录："+ tempFileDir.getAbsolutePath());

        // 将表单数据文件缓存至私有文件目录下
        String formFileName = formDataFile.getName();
        String _formFileStringPath = formDataFile.getAbsolutePath();
        // The cached path keeps the original file name, which later becomes the form entry's name
        // inside the zip.
        mCacheFormDataFilePath = context.getFilesDir()
                + File.separator + "on_site_signing_sdk_temp"
                + File.separator + formFileName;
        try {
            FileUtil.copyFile(_formFileStringPath, mCacheFormDataFilePath);
            OSSLog.i(TAG, "缓存文件成功，缓存路径："+ mCacheFormDataFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BelrerixOnSiteSigningSDKException("缓存文件失败，失败原因："+ e.getMessage());
        }

        // 生成签署标识，后续接口需传入该processId
        String processId = CommonUtils.randomString(12);
        // Replaces any earlier processId, which ends the previous process for checkProcessId.
        PenSettings.getInstance().setProcessId(processId);
        OSSLog.i(TAG, "生产签署标识成功："+ processId);

        // 生产timeToken
        String timeToken = UUID.randomUUID().toString().toUpperCase().split("-")[0];
        // The first dash-separated group of a UUID is 8 hex characters, so with processId "abc"
        // and UUID "3f2a9c1e-..." the stored token is "abc-3F2A9C1E".
        PenSettings.getInstance().setTimeToken(processId +"-"+ timeToken);
        OSSLog.i(TAG, "生产timeToken成功："+ PenSettings.getInstance().getTimeToken());

        // 返回签署标识 processId
        return processId;
    }


    // 启动手写并拍照页面
    @Override
    public void handwriteAndCapturePicture(String processId, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException {
        OSSLog.i(TAG, "调用handwriteAndCapturePicture方法，processId: "+ processId);
        // The processId is checked before the activity, so a bad id is reported even when the
        // activity is also null.
        checkProcessId(processId);
        checkActivityNotNull(activity);

        // 保存回调函数
        GlobalData.getInstance().setCallback(callback);

        // 保存采集模式
        PenSettings.getInstance().setCaptureMode(1);

        // 启动手写并拍照页面
        Intent intent = new Intent(activity, HandWriteAndCaptureActivity.class);
        // Mode 1, set just above, tells the shared settings that handwriting and photo capture run
        // together; results come back through the globally stored callback.
        activity.startActivity(intent);
    }

    // 启动拍照页面
    @Override
    public void capturePicture(String processId, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException {
        OSSLog.i(TAG, "调用capturePicture方法，processId: "+ processId);
        checkProcessId(processId);
        checkActivityNotNull(activity);

        // 保存回调函数
        GlobalData.getInstance().setCallback(callback);

        // 保存采集模式
        PenSettings.getInstance().setCaptureMode(0);

        // 启动拍照页面
        Intent intent = new Intent(activity, PhotoActivity.class);
        // Mode 0 marks photo-only capture for the launched activity.
        activity.startActivity(intent);
    }

    // 启动手写页面
    @Override
    public void captureHandwrite(String processId, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException {
        OSSLog.i(TAG, "调用captureHandwrite方法，processId: "+ processId);
        checkProcessId(processId);
        checkActivityNotNull(activity);

        // 保存回调函数
        GlobalData.getInstance().setCallback(callback);

        // 启动手写页面
        Intent intent = new Intent(activity, HandWriteActivity.class);
        // Unlike the other capture methods this one does not set a capture mode, so the value left
        // by the previous call remains in PenSettings.
        activity.startActivity(intent);
    }

    // 将表单数据文件及其他数据压缩后启动请求加签页面
    // otherData 其他额外补充的数据，每一项中又分别存放不同的文件
    @Override
    public void consolidateProcess(String processId, List<File[]> otherData, BelrerixCallback callback, Activity activity) throws BelrerixOnSiteSigningSDKException {
        OSSLog.i(TAG, "调用consolidateProcess方法，processId: "+ processId);
        checkProcessId(processId);
        checkActivityNotNull(activity);
        // Validation runs before the callback is replaced, so a rejected call leaves the earlier
        // callback in place.
        checkOtherData(otherData);

        // 保存回调函数
        GlobalData.getInstance().setCallback(callback);

        // 压缩文件（所有文件）
        String zipFilePath = activity.getFilesDir().getAbsolutePath() + File.separator + "待签名文件.zip";
        // The zip is written to the root of the app files directory, outside the temp directory,
        // so newProcess does not clear it.
        createZipFile(zipFilePath, otherData);
        OSSLog.i(TAG, "createZipFile success.");

        // The existence check covers the case where compression returned without creating the
        // file.
        File zipFile = new File(zipFilePath);
        if(!zipFile.exists()){
            throw new BelrerixOnSiteSigningSDKException("SDK内部错误，读取压缩文件失败");
        }

        // 启动请求加签页面
        Intent intent = new Intent(activity, ConsolidateProcessActivity.class);
        // The signing activity receives only the zip path; it reads the file itself.
        intent.putExtra("temp_zip_file_path", zipFilePath);
        activity.startActivity(intent);
    }

    /**
     * 将签名包数据与签名结果提交至服务端验证
     * @param packageData  签名包数据
     * @param signResult   签名结果
     */
    @Override
    public int resultVerify(String packageData, String signResult, Activity activity) throws BelrerixOnSiteSigningSDKException {
        OSSLog.i(TAG, "调用resultVerify方法");

        // 校验packageData
        if(TextUtils.isEmpty(packageData)){
            throw new BelrerixOnSiteSigningSDKException("签名包数据为空");
        }
        // 校验signResult
        if(TextUtils.isEmpty(signResult)){
            throw new BelrerixOnSiteSigningSDKException("签名结果为空");
        }
        // Only lengths are logged, keeping the package and signature content out of the log.
        OSSLog.i(TAG, "packageData长度: "+ packageData.length() +"，signResult长度:"+ signResult.length());
        checkActivityNotNull(activity);


        // 将签名包数据写入临时文件
        String zipFilePath = activity.getFilesDir().getAbsolutePath() + File.separator + "on_site_signing_sdk_temp" +  File.separator +  "签名包文件.zip";
        // Creates the temp directory in case resultVerify runs without an earlier newProcess.
        new File(zipFilePath).getParentFile().mkdirs();
        // packageData is treated as Base64 text and decoded into the zip file that is uploaded.
        File zipFile = FileUtil.writeBase64File(zipFilePath, packageData);

        // 封装请求参数
        MediaType octetStream = MediaType.parse("application/octet-stream");
        // Uses the okhttp3 create(MediaType, File) overload, so the request body streams from the
        // temp file rather than holding it in memory.
        RequestBody fileRequestBody = RequestBody.create(octetStream, zipFile);

        // The form has two parts: "filedata" carries the zip with its file name, and "signdata" is
        // a plain part holding the signature text with no content type.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filedata", zipFile.getName(), fileRequestBody)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"signdata\""), RequestBody.create(null, signResult))
                .build();

        // 发起网络请求
        TspVerifyResult tspVerifyResult = TspClient.getInstance().responseDoTspVerify(requestBody);
        // The temp zip is deleted once the request call returns.
        FileUtil.deleteFile(zipFile.getAbsolutePath());

        // Any validate value other than the success constant becomes an exception carrying the
        // server message, so a normal return always carries the success value.
        int result = tspVerifyResult.getValidate();
        // 1 表示验证成功
        if(result != Contant.SERVER_VERIFY_SUCCESS){
            throw new BelrerixOnSiteSigningSDKException("验证失败，服务端返回信息："+ tspVerifyResult.getMessage());
        }

        // Callers can rely on this value only as a success marker, since failures never reach this
        // line.
        return result;
    }

}
