/*
 * Captures a fingerprint with FingerHelper and reports a Base64 image to the callback held by the
 * shared CAServerListener. onCreate binds the views, sets up the helper and its listener, then
 * opens the device on a worker thread; a failed open reports code -1 with an empty list and ends
 * the activity. The button starts a capture, and listener results are applied on the UI thread. A
 * capture of quality 80 or more is shown, reported with code 1, and the activity closes 1.5
 * seconds later, while a lower quality starts another capture.
 */
package com.soldevik.mobile.ca.bjcav2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravivex.lib.finger.FingerHelper;
import cn.dravivex.lib.finger.FingerListener;

import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.common.CAServerCallBack;
import com.soldevik.mobile.ca.common.CAServerListener;
import com.soldevik.mobile.ca.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class FingerActivity extends Activity implements View.OnClickListener {

    private TextView msg;
    private ImageView fingerImage;

    private FingerHelper mFingerHelper;
    /**
     * Comes from the single process-wide instance, so the callback used here is whatever other
     * code last passed to setCaServerCallBack before a result is delivered.
     */
    private CAServerListener caServerListener = CAServerListener.creatCAServerListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger);

        initUI();

        // Runs after initUI because the listener callbacks write to msg and fingerImage.
        initFinger();
    }

    private void initUI() {
        msg = (TextView) findViewById(R.id.tv_msg);
        fingerImage = (ImageView) findViewById(R.id.iv_finger);
        findViewById(R.id.btn_one).setOnClickListener(this);
    }

    private void initFinger() {
        mFingerHelper = new FingerHelper(this);

        mFingerHelper.setFingerColor(Color.RED);
        mFingerHelper.setFingerListener(new FingerListener() {
            @Override
            public void onError(int code, final String message) {
                // runOnUiThread sets the text from the UI thread whichever thread the helper calls
                // back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msg.setText(message);
                    }
                });
            }

            @Override
            public void onCatched(final int quality, final Bitmap image, byte[] finger_template) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msg.setText("指纹质量：" + quality);

                        // For example, quality 85 is accepted and reported, while 79 takes the
                        // else branch and captures again.
                        if (quality >= 80) {
                            fingerImage.setImageBitmap(image);

                            // The list holds exactly one entry, the Base64 form of the accepted
                            // bitmap.
                            List<String> images = new ArrayList<>();
                            images.add(ToolUtils.bitmapToBase64(image));

                            caServerListener.getCaServerCallBack().onCallback(1, "SUCCESS", images);

                            // 关闭
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the 1.5 second delay, during which the accepted
                                    // image stays on screen; onDestroy calls close again when the
                                    // activity is torn down.
                                    mFingerHelper.close();
                                    finish();
                                }
                            }, 1500);
                        } else {
                            // 低质量指纹，客户端返回提示信息，继续采集需再次进行调用
                            msg.setText("指纹质量较低，请重新采集");
                            // Restarts capture without another button press, using the same false
                            // argument as onClick.
                            mFingerHelper.getFingerImage(false);
                        }

                    }
                });
            }
        });

        openDevice();
    }

    private void openDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Opening happens off the UI thread; a result of 1 counts as success and any other
                // value as failure.
                int res = mFingerHelper.open();
                String msgStr;
                if (res == 1) {
                    msgStr = "打开成功";
                } else {
                    msgStr = "打开失败";

                    CAServerCallBack caServerCallBack = caServerListener.getCaServerCallBack();
                    List<String> images = new ArrayList<>();
                    // -1 is the code MobileCAResultEnum.ERROR uses, and the list is empty rather
                    // than null.
                    caServerCallBack.onCallback(-1, msgStr, images);
                    finish();
                }
                Log.i("bjcav2", "openDevice res:" + res + " msg:" + msgStr);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_one) {
            msg.setText("请按压感应器采集指纹");
            mFingerHelper.getFingerImage(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFingerHelper != null) {
            // Nothing restarts capture when the activity resumes, so the user has to press the
            // button again.
            mFingerHelper.stopGetFinger();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFingerHelper != null) {
            mFingerHelper.close();
        }
    }
}
