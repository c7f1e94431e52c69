/*
 * Runnable that reports a certificate update to the server and, if it is accepted, rewrites the
 * locally stored certificate details. run() sends the pending apply id, serial number and validity
 * window to /bjcySdk/applyCertXr. On reply code "0000" it encrypts each detail into the
 * "certMessage" preferences, resets the stored password and fingerprint settings and removes the
 * saved signature image. Whether the request succeeds or throws an exception, run() then posts one
 * what 2 message with a code and info bundle to the instance's UI handler.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.utils.AppConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class ModifyCertClearTask implements Runnable {

    final CertSDKInstance instance;

    final String certSn;
    final String beginTime;
    final String endTime;
    final String certNo;
    final String certMobile;
    final String certName;
    final String certIdCard;

    final String certBfz;

    ModifyCertClearTask(CertSDKInstance instance, String certSn, String beginTime, String endTime,
                        String certNo, String certMobile, String certName, String certIdCard, String certBfz) {
        this.instance = instance;
        this.certSn = certSn;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.certNo = certNo;
        this.certMobile = certMobile;
        this.certName = certName;
        this.certIdCard = certIdCard;
        this.certBfz = certBfz;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        JSONObject object = new JSONObject();
        // A failed put is only logged, so the request still goes out with whichever fields were
        // added; pendingText comes from the info of an accepted apply reply in CertSDKHandler.
        try {
            object.put("id", instance.pendingText);
            object.put("certSn", certSn);
            object.put("beginTime", beginTime);
            object.put("endTime", endTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            String applyReply = HttpUtils.postRequest("/bjcySdk/applyCertXr", object.toString());
            JSONObject resultObject = new JSONObject(applyReply);
            // getString throws JSONException when code or info is missing, which lands in the JSON
            // catch below with code "0001".
            bundle.putString("code", resultObject.getString("code"));
            bundle.putString("info", resultObject.getString("info"));

            if ("0000".equals(resultObject.getString("code"))) {
                String encryptcertBegin = CommonUtils.encryptSPInfo(instance.context, beginTime);
                String encryptcertEnd = CommonUtils.encryptSPInfo(instance.context, endTime);
                String encryptcertNo = CommonUtils.encryptSPInfo(instance.context, certNo);
                String encryptcertMobile = CommonUtils.encryptSPInfo(instance.context, certMobile);
                String encryptcertName = CommonUtils.encryptSPInfo(instance.context, certName);
                String encryptcertIdCard = CommonUtils.encryptSPInfo(instance.context, certIdCard);
                String encryptcertBfz = CommonUtils.encryptSPInfo(instance.context, certBfz);
                String encryptcertSn = CommonUtils.encryptSPInfo(instance.context, certSn);
                // The two marker keys store encryptions of their own key names, not of any
                // certificate value.
                String snEncrypted = CommonUtils.encryptSPInfo(instance.context,
                        "certSnEncrypted");
                String certEncrypted = CommonUtils.encryptSPInfo(instance.context,
                        "certEncrypted");

                // All ten values go into one file named "certMessage", so a new write replaces the
                // previously stored certificate; commit writes before returning, so the values are
                // saved before the result is posted.
                SharedPreferences configPre = instance.context
                        .getSharedPreferences("certMessage",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = configPre.edit();
                editor.putString("certBegin", encryptcertBegin);
                editor.putString("certEnd", encryptcertEnd);
                editor.putString("certNo", encryptcertNo);
                editor.putString("certMobile", encryptcertMobile);
                editor.putString("certName", encryptcertName);
                editor.putString("certIdCard", encryptcertIdCard);

                editor.putString("certBfz", encryptcertBfz);
                editor.putString("certSn", encryptcertSn);
                editor.putString("certSnEncrypted", snEncrypted);
                editor.putString("certEncrypted", certEncrypted);
                editor.commit();

                // Local cleanup has its own catch, so a failure here is only logged and the
                // reported code stays "0000".
                try {

                    AppConfig.getInstance(instance.context).setPasswordEncrypted("");
                    AppConfig.getInstance(instance.context).setFingerprintsIdString("");
                    AppConfig.getInstance(instance.context).setFingerprintsLoginOpen(false);

                    // 清除签名照片
                    String imgPath = instance.context.getFilesDir().getAbsolutePath() + File.separator +
                            "SignImages" + File.separator + certIdCard + File.separator + "0.png";
                    File file = new File(imgPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any non-"0000" server code is reported as "0004", which CertSDKHandler case 2
                // answers by deleting the key before calling back.
                bundle.putString("code", "0004");
                bundle.putString("info", "修改状态失败");
            }
        } catch (JSONException e) {
            // Reached for a bad reply; this and the general catch overwrite whatever the server
            // returned, including a "0000" already put before a later step failed.
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务返回的json数据有误");
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
        }

        // what 2 selects the modify-result branch of CertSDKHandler, which reuses the callback
        // stored when the apply reply arrived.
        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 2;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
