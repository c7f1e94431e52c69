/*
 * An Android screen that shows an image from a path in the launching intent inside a crop view
 * with a fixed aspect ratio, then writes the cropped area to a second path as a JPEG. start() puts
 * both paths and the ratio into intent extras and launches the screen for a result. onCreate sets
 * up a full-screen window, then initContentView reads and checks the extras and loads the image.
 * Tapping the right title-bar image calls save(). save() crops on the UI thread, then writes the
 * file on a new thread and reports each outcome through Utils.backActivity with code 1199.
 */
package com.renlatix.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.renlatix.signsdk.Utils;
import com.renlatix.ui.camera.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪界面
 */
public class ImageCropActivity extends Activity {

    /**
     * Set to a fixed text in initContentView and shown in the title bar.
     */
    protected String title;

    //裁剪图片启动requestCode
    public static final int REQUEST_CODE = 2;
    //裁剪图片成功resultCode
    public static final int RESULT_CODE_SUCCESS = 6;
    //裁剪图片路径
    private static final String KEY_EXTRA_CROP_PHOTO_PATH = "ImageCropActivity.KEY_EXTRA_CROP_PHOTO_PATH";
    //裁剪图片保存路径
    private static final String KEY_EXTRA_CROP_SAVE_PATH = "ImageCropActivity.KEY_EXTRA_CROP_SAVE_PATH";
    //宽度裁剪比率
    private static final String KEY_EXTRA_CROP_RATIO_WIDTH = "ImageCropActivity.KEY_EXTRA_CROP_RATIO_WIDTH";
    //高度裁剪比率
    private static final String KEY_EXTRA_CROP_RATIO_HEIGHT = "ImageCropActivity.KEY_EXTRA_CROP_RATIO_HEIGHT";

    /**
     * Assigned in onCreate before initContentView runs, so every backActivity call, including
     * those from the worker thread, receives this activity.
     */
    Activity mActivity;
    private String photoPath; //要被裁剪的图片路径
    String savePath; //要被保存的图片路径
    private int cropRatioHeight, cropRatioWidth;  //裁剪比例
    /**
     * Set at the start of save() and not cleared in the code shown, so after the first tap later
     * taps return at once.
     */
    private boolean isCropping; //是否在裁剪图片

    private CropImageView cropView;

    /**
     * The caller gets the result in onActivityResult under REQUEST_CODE. The two ratio ints form
     * the crop box shape; for example, 3 and 2 give a 3:2 box.
     */
    public static void start(Activity activity, String cropPhotoPath, String cropSavePath
            , int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(KEY_EXTRA_CROP_PHOTO_PATH, cropPhotoPath);
        intent.putExtra(KEY_EXTRA_CROP_SAVE_PATH, cropSavePath);
        intent.putExtra(KEY_EXTRA_CROP_RATIO_WIDTH, ratioWidth);
        intent.putExtra(KEY_EXTRA_CROP_RATIO_HEIGHT, ratioHeight);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    protected void initContentView(Bundle savedInstanceState) {
        setContentView(Utils.getDrawableId(this, "renlatix_activity_image_crop", "layout"));
        //标题
        title = "图片裁剪";
        TextView titleMes = (TextView) findViewById(Utils.getDrawableId(this, "titleMes", "id"));
        titleMes.setText(title);
        //返回键
        View titleBtn = findViewById(Utils.getDrawableId(this, "titleBtn", "id"));
        titleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置右边的功能
        ImageView rightFunc = (ImageView) findViewById(Utils.getDrawableId(this, "otherImg", "id"));
        rightFunc.setVisibility(View.VISIBLE);
        setUpTitleOne(rightFunc);

        // 获取参数
        photoPath = getIntent().getStringExtra(KEY_EXTRA_CROP_PHOTO_PATH);
        savePath = getIntent().getStringExtra(KEY_EXTRA_CROP_SAVE_PATH);
        // The screen size is used only when an extra is absent, so the box then matches the screen
        // shape; for example, 1080 by 1920 gives 9:16.
        cropRatioWidth = getIntent().getIntExtra(KEY_EXTRA_CROP_RATIO_WIDTH, ScreenUtils.getScreenWidth(this));
        cropRatioHeight = getIntent().getIntExtra(KEY_EXTRA_CROP_RATIO_HEIGHT, ScreenUtils.getScreenHeight(this));

        // Checks run in order: empty photo path, missing file, then empty save path. Each failure
        // reports "0001" with its own message and leaves cropView unset.
        if (TextUtils.isEmpty(photoPath)) {
            Utils.backActivity(mActivity, "0001", "裁剪图片打开路径不能为空", 1199);
        } else {
            if (!new File(photoPath).exists()) {
                Utils.backActivity(mActivity, "0001", "裁剪图片不存在", 1199);
            } else {
                if (TextUtils.isEmpty(savePath)) {
                    Utils.backActivity(mActivity, "0001", "裁剪图片保存路径不能为空", 1199);
                } else {
                    cropView = (CropImageView) findViewById(Utils.getDrawableId(this, "crop_view", "id"));
                    cropView.setAspectRatio(cropRatioWidth, cropRatioHeight);
                    // Locks the box to the ratio set just above, so dragging resizes it without
                    // changing its shape.
                    cropView.setFixedAspectRatio(true);
                    cropView.setGuidelines(1);

                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    cropView.setImageBitmap(bitmap);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initContentView calls, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        mActivity = this;
        initContentView(savedInstanceState);
    }

    /**
     * Starts a new plain thread for each call and keeps no handle to it; a null runnable is
     * ignored.
     */
    protected void runOnWorkerThread(final Runnable runnable) {
        if (null != runnable) {
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    runnable.run();
                }
            };
            thread.start();
        }
    }

    public void save() {
        // Stops a second tap from starting another crop and write while one is in progress.
        if (isCropping) return;
        isCropping = true;

        Bitmap cropped = null;
        try {
            // Runs on the UI thread. A thrown exception is logged and treated the same as a null
            // result.
            cropped = cropView.getCroppedImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == cropped) {
            Utils.backActivity(mActivity, "0001", "图片裁剪失败", 1199);
            return;
        }

        // The anonymous Runnable can only capture a final local, so the result is copied here.
        final Bitmap finalBitmapCropped = cropped;
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = new File(savePath);
                    // Deleting any old file and then creating it leaves an empty file, so the JPEG
                    // does not mix with earlier content.
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(f);
                    // Writes at full JPEG quality; a false return is reported as a crop failure
                    // after the stream is closed.
                    boolean compressed = finalBitmapCropped.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.close();
                    if (!compressed) {
                        Utils.backActivity(mActivity, "0001", "图片裁剪失败", 1199);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    // The message is the failure text, a colon, then the exception message, such
                    // as "图片裁剪失败:" followed by the reason.
                    StringBuilder sb = new StringBuilder();
                    sb.append("图片裁剪失败");
                    sb.append(":");
                    sb.append(e.getMessage());

                    Utils.backActivity(mActivity, "0001", sb.toString(), 1199);
                    return;
                }

                // Reached only when the write threw no IOException and compress succeeded. Success
                // and failure share code 1199 and differ by "0000" versus "0001".
                Utils.backActivity(mActivity, "0000", "裁剪成功", 1199);
            }
        });
    }

    /**
     * Gives the image the "ok" drawable and makes a tap call save(). initContentView ignores the
     * returned string.
     */
    protected String setUpTitleOne(ImageView mImage) {
        mImage.setBackgroundResource(Utils.getDrawableId(this, "ok", "drawable"));
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        return "succ";
    }

}
