/*
 * Uploads the zip file named by the "temp_zip_file_path" extra on one background thread, then
 * reports the outcome to the globally registered callback. The file is sent as a multipart form
 * part named "filedata" through TspClient.requestDoTsp. When the server returns signing data, the
 * callback gets a success code and a list holding that data followed by the zip file's Base64.
 * When the data is missing or the call throws, the callback gets a failure code instead. Both
 * paths then delete the SDK temp directory and finish the activity on the UI thread.
 */
package net.belrerix.sdk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.belrerix.sdk.BelrerixCallback;
import net.belrerix.sdk.R;
import net.belrerix.sdk.common.Contant;
import net.belrerix.sdk.common.GlobalData;
import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.tsp.TspClient;
import net.belrerix.sdk.tsp.model.SignDataResult;
import net.belrerix.sdk.util.FileUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ConsolidateProcessActivity extends AppCompatActivity {
    /**
     * Single worker thread that runs the upload. onDestroy shuts it down, which stops new tasks
     * but lets a running upload complete.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置去掉标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A window feature must be requested before any content is set, so this has to come before
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate_process);

        //设置屏幕自适应
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //临时压缩文件路径
        String tempZipFilePath = getIntent().getStringExtra("temp_zip_file_path");

        // If the extra is missing, the path is null and the File constructor throws
        // NullPointerException before any upload starts.
        File file = new File(tempZipFilePath);
        // The callback is read once here on the main thread and captured by both UI-thread
        // branches below. Each branch null-checks it before use.
        BelrerixCallback callback = GlobalData.getInstance().getCallback();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");

                    // Builds a form-encoded multipart body with a single part that streams the zip
                    // file as application/octet-stream.
                    MultipartBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("filedata", file.getName(),
                                    RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file))
                            .build();

                    // A null result is treated like empty sign data, so both cases take the
                    // failure branch below.
                    SignDataResult result = TspClient.getInstance().requestDoTsp(requestBody);
                    String signData = result != null ? result.getSignData() : "";
                    // The callback, the cleanup and finish() are posted back to the main thread
                    // rather than run on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                List<String> signInfoList = new ArrayList<>();
                                if (TextUtils.isEmpty(signData)) {
                                    callback.onCallback(Contant.CALLBACK_CODE_FAIL, "SDK内部错误，无法获取服务端返回的签名数据", signInfoList);
                                } else {
                                    // The result list order is fixed: index 0 holds the server's
                                    // sign data and index 1 holds the Base64 of the uploaded zip.
                                    signInfoList.add(signData);
                                    signInfoList.add(FileUtil.readFileBase64(file));
                                    callback.onCallback(Contant.CALLBACK_CODE_SUCCESS, "成功", signInfoList);
                                }
                            }
                            // Cleanup runs after the zip has been read for the callback and still
                            // runs when no callback is registered.
                            FileUtil.deleteRecursively(new File(getFilesDir(), "on_site_signing_sdk_temp"));
                            finish();
                        }
                    });
                } catch (BelrerixOnSiteSigningSDKException e) {
                    // Only this SDK exception type is caught here. Its message is appended to the
                    // failure text, and it gets the same cleanup and finish as the normal path.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onCallback(Contant.CALLBACK_CODE_FAIL, "发生异常：" + e.getMessage(), new ArrayList<>());
                            }
                            FileUtil.deleteRecursively(new File(getFilesDir(), "on_site_signing_sdk_temp"));
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Shuts the executor down so its thread does not outlive the activity.
        executor.shutdown();
        super.onDestroy();
    }
}
