/*
 * Takes a photo for signing and returns the result to the caller. onCreate reads the "ts", "more"
 * and "multi" flags and checks that a certificate name is saved. It then requires a savePath,
 * prepares the work folder and starts CameraActivity for result. onActivityResult hands a
 * successful photo to ImgToPdfRunnable on a new thread and forwards every other code to the
 * caller. It also forwards the result of a later SignFileSDKInstance.REQ request. Results go back
 * through Utils.backActivity, tagged MZT_RES in multi mode and PHOTO_RES otherwise.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.ui.camera.CameraActivity;

import java.io.File;

public class PhotoSignActivity extends Activity {
    String savePath;
    /**
     * 工作空间
     */
    String signWorkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/esignsdk";
    boolean moreMode = false;
    String idCard;
    boolean useTimestamp=false;
    boolean multiMode=false;
    private final int okCode = 0;
    private final int errorCode = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Global.reqCode) {
            if (resultCode == Global.resultCode) {
                // Assumes data is non-null whenever the camera returns the expected result code.
                final String code = data.getStringExtra("code");
                final String info = data.getStringExtra("info");
                //拍照成功，在子线程中处理
                if("0000".equals(code)){
                    // The image-to-PDF work runs off the main thread and gets the camera's info
                    // string.
                    new Thread(new ImgToPdfRunnable(this, info)).start();
                }else{
                    if (multiMode) {
                        Utils.backActivity(PhotoSignActivity.this, code, info, SignFileSDKInstance.MZT_RES);
                    }else{
                        Utils.backActivity(PhotoSignActivity.this, code, info, SignFileSDKInstance.PHOTO_RES);
                    }
                }
            } else {
                // Any other camera result code closes the activity without sending a result.
                finish();
            }
        } else if (requestCode == SignFileSDKInstance.REQ) {
            if (resultCode == SignFileSDKInstance.RES) {
                String code = data.getStringExtra("code");
                String info = data.getStringExtra("info");
                if (multiMode) {
                    Utils.backActivity(PhotoSignActivity.this, code, info, SignFileSDKInstance.MZT_RES);
                }else{
                    Utils.backActivity(PhotoSignActivity.this, code, info, SignFileSDKInstance.PHOTO_RES);
                }
            } else {
                // Any other result code from the REQ request also closes the activity with no
                // result.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before any check, so the failure branches below already know
        // multiMode.
        useTimestamp = getIntent().getBooleanExtra("ts", false);
        moreMode = getIntent().getBooleanExtra("more", false);
        multiMode = getIntent().getBooleanExtra("multi", false);
        String certMessage = "certMessage";
        if(moreMode){
            idCard = getIntent().getStringExtra("idCard");
            if(Utils.isEmpty(idCard)){
                // This failure is tagged PHOTO_RES regardless of multiMode.
                Utils.backActivity(PhotoSignActivity.this, "0001", "身份证为空", SignFileSDKInstance.PHOTO_RES);
                return;
            }
            // In "more" mode each idCard has its own certificate preferences file, for example
            // "certMessage" plus the idCard value.
            certMessage += idCard;
        }
        //没有保存证书时返回提示信息
        SharedPreferences  infoS = getSharedPreferences(certMessage, Context.MODE_PRIVATE);
        String name = infoS.getString("certName", null);
        if(CommonUtils.isEmpty(name)){
            // With a registered callback, the certificate error goes to the callback and the
            // activity just finishes; otherwise it is returned as code "0001".
            if(SignFileSDKInstance.isCallBack){//有回调接口
                SignFileSDKInstance.signFileCallBack.certErrCallBack();
                finish();
            }else{
                if(multiMode)
                    Utils.backActivity(PhotoSignActivity.this, "0001", "证书不存在，请先申请证书", SignFileSDKInstance.MZT_RES);
                else
                    Utils.backActivity(PhotoSignActivity.this, "0001", "证书不存在，请先申请证书", SignFileSDKInstance.PHOTO_RES);
            }
            // Both branches stop here, so the camera is never started without a saved certificate.
            return;
        }

        savePath = getIntent().getStringExtra("savePath");
        if(Utils.isEmpty(savePath)){
            if (multiMode)
                Utils.backActivity(this, "0001", "参数为空", SignFileSDKInstance.MZT_RES);
            else
                Utils.backActivity(this, "0001", "参数为空", SignFileSDKInstance.PHOTO_RES);
        } else{
            File signWorkFile = new File(signWorkPath);
            //如果不存在这个工作文件夹则创建
            if (!signWorkFile.exists()) {
                signWorkFile.mkdirs();
            }
            // The folder path is stored before the file name is appended, so
            // Global.DefaultSavePicPath names the directory. For example,
            // "/storage/emulated/0/esignsdk" becomes ".../esignsdk/waitSign.pdf" below.
            Global.DefaultSavePicPath = signWorkPath;
            //签署用的工作文件路径
            signWorkPath = signWorkPath + "/" + "waitSign.pdf";
            Intent intent = new Intent();
            //拍照
            intent.setClass(PhotoSignActivity.this, CameraActivity.class);
            intent.putExtra("CameraActivity.KEY_EXTRA_CROP_TO_A4", true);
            // Global.reqCode routes this result to the first branch of onActivityResult.
            startActivityForResult(intent, Global.reqCode);
        }
    }

    Handler handler = new PhotoSignHandler(PhotoSignActivity.this);

}
