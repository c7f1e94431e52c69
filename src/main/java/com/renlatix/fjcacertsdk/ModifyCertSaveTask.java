/*
 * Runnable that performs the same server update as ModifyCertClearTask, but for
 * CertMoreSDKInstance, keeping each certificate's details apart by certIdCard. run() posts
 * applyId, serial number and validity window to /bjcySdk/applyCertXr. On reply code "0000" it
 * writes the encrypted details into a preferences file named after certIdCard, then clears the
 * password and fingerprint settings of the AppConfig for that certIdCard. After the request,
 * whatever its outcome, it posts one what 2 result message to the instance's UI handler.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class ModifyCertSaveTask implements Runnable {

    final CertMoreSDKInstance instance;

    final String certSn;
    final String beginTime;
    final String endTime;
    final String certNo;
    final String certMobile;
    final String certName;
    final String certIdCard;

    final String certBfz;

    ModifyCertSaveTask(CertMoreSDKInstance instance, String certSn, String beginTime, String endTime,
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
        // A failed put is only logged; the request is still sent with the fields already added.
        try {
            object.put("id", instance.applyId);
            object.put("certSn", certSn);
            object.put("beginTime", beginTime);
            object.put("endTime", endTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            String applyReply = HttpUtils.postRequest("/bjcySdk/applyCertXr", object.toString());
            JSONObject resultObject = new JSONObject(applyReply);
            // A reply that is not JSON or lacks code or info throws JSONException and is reported
            // as "0001" with a fixed message.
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
                // The marker keys store encryptions of their own names rather than of certificate
                // data.
                String snEncrypted = CommonUtils.encryptSPInfo(instance.context,
                        "certSnEncrypted");
                String certEncrypted = CommonUtils.encryptSPInfo(instance.context,
                        "certEncrypted");

                // The file name appends certIdCard, so for certIdCard "A1" the details go to
                // "certMessageA1" and other certificates' files are untouched; a null certIdCard
                // gives "certMessagenull".
                SharedPreferences configPre = instance.context
                        .getSharedPreferences("certMessage" + certIdCard,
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

                // Unlike the clear task, these resets have no inner catch, so an exception here
                // changes the reported code from "0000" to "0001" even though the preferences were
                // already committed.
                AppConfig.getInstance(instance.context, certIdCard).setPasswordEncrypted("");
                AppConfig.getInstance(instance.context, certIdCard).setFingerprintsIdString("");
                AppConfig.getInstance(instance.context, certIdCard).setFingerprintsLoginOpen(false);
            } else {
                // A rejected update is reported as "0004" whatever code the server returned.
                bundle.putString("code", "0004");
                bundle.putString("info", "修改状态失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务返回的json数据有误");
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
        }

        // Posted once after the request, whatever the outcome.
        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 2;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
