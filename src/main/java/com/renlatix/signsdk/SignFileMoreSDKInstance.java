/*
 * Entry point for the multi-certificate signing flow. A lazily created singleton's methods each
 * build an Intent with more set to true and idCard set to the chosen certificate alias, then start
 * a signing, photo or password activity for a result. Static callback fields hold the caller's
 * listeners, and the instance's timestamp flag is copied into each Intent. The business
 * credentials given to the first getInstance call are written into BjcyUtils' static fields; later
 * calls return the same instance and ignore their arguments.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.signinterface.ResultCallBack;
import com.renlatix.signinterface.SignFileCallBack;

import java.io.ByteArrayOutputStream;

// 多证书
public class SignFileMoreSDKInstance
{
    /**
     * Static, so one set of listeners and callbacks is shared by all callers and replaced by each
     * call that passes a new one.
     */
    public static BtnOnClickListener onclickListener = null;
    public static boolean isCallBack = false;
    public static SignFileCallBack signFileCallBack = null;
    public static ResultCallBack resultCallBack = null;

    /**
     * Request and result codes share the value 1179; photoSign uses PHOTO_REQ while the other
     * launches use REQ.
     */
    public final static int PHOTO_REQ = 1179; //调用拍照activity请求码
    public final static int PHOTO_RES = 1179; //拍照后返回结果码

    private static SignFileMoreSDKInstance instance;
    /**
     * Stays false until openTimeStamp is called, and persists across calls because the instance is
     * shared.
     */
    private boolean timeStampEnabled=false;

    public final static int REQ = 1159; //调用activity请求码
    public final static int RES = 1169; //返回结果码

    /**
     * Double-checked creation locked on the string literal sync, so the credentials are written
     * only once.
     */
    public static SignFileMoreSDKInstance getInstance(String _mBusinessUserName, String _mBusinessNO, String _mBusinessKey, String certApplyNO)
    {
        if (instance == null)
        {
            synchronized ("sync")
            {
                if (instance == null)
                {
                    BjcyUtils.mBusinessUserName = _mBusinessUserName;
                    BjcyUtils.mBusinessNO = _mBusinessNO;
                    BjcyUtils.mBusinessKey = _mBusinessKey;
                    BjcyUtils.mCertApplyNO = certApplyNO;
                    instance = new SignFileMoreSDKInstance();
                }
            }
        }

        return instance;
    }

    //回调功能
    public static void signFileCallBack(boolean isCallBack, SignFileCallBack callBack)
    {
        SignFileMoreSDKInstance.isCallBack = isCallBack;
        signFileCallBack = callBack;
    }

    /**
     * 开启时间戳
     */
    public void openTimeStamp(boolean open,String tsIp, Integer tsPort) {
        // Disabling resets the server to an empty host and port 0 in SignFileContents; enabling
        // stores tsIp and tsPort as given.
        timeStampEnabled = open;
        if (timeStampEnabled){
            SignFileContents.tsIp = tsIp;
            SignFileContents.tsPort = tsPort;
        }else {
            SignFileContents.tsIp = "";
            SignFileContents.tsPort = 0;
        }
    }

    public void photoSign(Activity context, String certAlias, String savePath) {
        Intent intent = new Intent();
        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("savePath", savePath);
        intent.putExtra("ts",timeStampEnabled);
        intent.setClass(context, PhotoSignActivity.class);
        context.startActivityForResult(intent, PHOTO_REQ);
    }

    /**
     * With hasPhoto, the password in msg goes to CheckPwdActivity. Without it, the default
     * password in Global is cleared at once and the callback gets code 0000 without any activity
     * starting.
     */
    public void setCertPwd(Activity context, String certAlias, String msg, boolean hasPhoto, ResultCallBack callBack) {
        resultCallBack = callBack;
        if (hasPhoto) {
            Intent intent = new Intent();
            intent.putExtra("more", true);
            intent.putExtra("idCard", certAlias);
            intent.putExtra("pwd", msg);
            intent.putExtra("ts",timeStampEnabled);
            intent.setClass(context, CheckPwdActivity.class);
            context.startActivityForResult(intent, REQ);
        } else {
            Global.defaultCertPwd = "";
            if (resultCallBack != null) {
                resultCallBack.ResCallBack("0000", "默认密码设置取消成功");
            }
        }
    }

    //普通签名
    public void signFile(Activity context, String certAlias, String inPath, String savePath)
    {
        // Only the alias, paths and timestamp flag are passed; no position or image extras are
        // set.
        Intent intent = new Intent();
        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("filePath", inPath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("ts",timeStampEnabled);
        intent.setClass(context, SignFileActivity.class);
        context.startActivityForResult(intent, REQ);
    }

    //固定位置
    public void signFile(Activity context, String certAlias, String inPath, String savePath, int page, float xPercent, float yPercent, float widthPercent, float heightPercent)
    {
        Intent intent = new Intent();
        intent.setClass(context, SignFileActivity.class);
        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("filePath", inPath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("ts",timeStampEnabled);
        // Page and the four position and size fractions are passed as given, without range checks.
        intent.putExtra("page", page);
        intent.putExtra("xPercent", xPercent);
        intent.putExtra("yPercent", yPercent);
        intent.putExtra("widthPercent", widthPercent);
        intent.putExtra("heightPercent", heightPercent);
        context.startActivityForResult(intent, REQ);
    }

    //多模式
    public void signFile(Activity context, String certAlias, String inPath, String savePath, int signMode, boolean showPhotos, String[][] showLocation, float[][] fixedLocation, ResultCallBack callBack)
    {
        resultCallBack = callBack;
        Intent intent = new Intent();
        intent.setClass(context, SignFileMultiModeActivity.class);

        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("filePath", inPath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("signMode", signMode);
        intent.putExtra("needTakePhoto", showPhotos);
        intent.putExtra("ts",timeStampEnabled);

        Bundle bundle = new Bundle();

        // Mode 0 flattens fixedLocation into the bundle: its length under fixedShowLocation and
        // each row under fixedShowLocation0, fixedShowLocation1 and so on. Two points give the
        // keys fixedShowLocation=2, fixedShowLocation0 and fixedShowLocation1. The whole array is
        // also passed as signPointArray. fixedLocation must be non-null here, while showLocation
        // is not read.
        if (signMode == 0)
        {
            int length = fixedLocation.length;
            bundle.putInt("fixedShowLocation", length);
            for (int i = 0; i < length; i++)
            {
                float[] point = fixedLocation[i];
                bundle.putFloatArray("fixedShowLocation".concat(String.valueOf(i)), point);
            }
            intent.putExtra("signPointArray", fixedLocation);
        }
        else if (signMode == 1)
        {
            // Mode 1 does the same for keyword rows under keyWordShowLocation and passes the array
            // as keyWordArray; any other mode adds no location data.
            int length = showLocation.length;
            bundle.putInt("keyWordShowLocation", length);
            for (int i = 0; i < length; i++)
            {
                String[] keyWord = showLocation[i];
                bundle.putStringArray("keyWordShowLocation".concat(String.valueOf(i)), keyWord);
            }
            intent.putExtra("keyWordArray", showLocation);
        }

        // putExtras merges the bundle keys into the Intent alongside the extras set above.
        intent.putExtras(bundle);
        context.startActivityForResult(intent, REQ);
    }

    //带图片的签名
    public void signFile(Activity context, String certAlias, String inPath, String savePath, Bitmap showPhotos,BtnOnClickListener btnOnClickListener)
    {
        // The bitmap is encoded as PNG, which is lossless, so the quality argument has no effect.
        // It is passed as bitmapByte, and the button listener is kept in the static
        // onclickListener field.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        showPhotos.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        onclickListener = btnOnClickListener;
        Intent intent = new Intent();
        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("filePath", inPath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("ts",timeStampEnabled);
        intent.putExtra("bitmapByte", byteArray);
        intent.setClass(context, SignFileActivity.class);
        context.startActivityForResult(intent, REQ);
    }

    //带有文件名字的签名
    public void signFile(Activity context, String certAlias, String inPath, String savePath, String fileName)
    {
        Intent intent = new Intent();
        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("filePath", inPath);
        intent.putExtra("savePath", savePath);
        // fileName is passed as the fileTitle extra.
        intent.putExtra("fileTitle", fileName);
        intent.putExtra("ts",timeStampEnabled);
        intent.setClass(context, SignFileActivity.class);
        context.startActivityForResult(intent, REQ);
    }

    /**
     * Packs locations the same way as the multi-mode signFile, but starts
     * SignFileNoUIMultiModeActivity and also passes the PIN as pwd.
     */
    public void signFile_NoUI(Activity context, String certAlias, String inPath, String savePath, int signMode, boolean showPhotos, String[][] showLocation, float[][] fixedLocation, String pwd, ResultCallBack callBack)
    {
        resultCallBack = callBack;
        Intent intent = new Intent();
        intent.setClass(context, SignFileNoUIMultiModeActivity.class);
        intent.putExtra("more", true);
        intent.putExtra("idCard", certAlias);
        intent.putExtra("filePath", inPath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("signMode", signMode);
        intent.putExtra("needTakePhoto", showPhotos);
        intent.putExtra("ts",timeStampEnabled);

        Bundle bundle = new Bundle();
        if (signMode == 0)
        {
            int length = fixedLocation.length;
            bundle.putInt("fixedShowLocation", length);
            for (int i = 0; i < length; i++)
            {
                float[] point = fixedLocation[i];
                bundle.putFloatArray("fixedShowLocation".concat(String.valueOf(i)), point);
            }
            intent.putExtra("signPointArray", fixedLocation);
        }
        else if (signMode == 1)
        {
            int length = showLocation.length;
            bundle.putInt("keyWordShowLocation", length);
            for (int i = 0; i < length; i++)
            {
                String[] keyWord = showLocation[i];
                bundle.putStringArray("keyWordShowLocation".concat(String.valueOf(i)), keyWord);
            }
            intent.putExtra("keyWordArray", showLocation);
        }
        intent.putExtra("pwd", pwd);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, REQ);
    }
}
