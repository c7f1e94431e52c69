/*
 * Sends the caller's JSON, with device set to android, to the apply-by-PKI-number service from a
 * worker thread, then posts exactly one message 1 to the UI handler with code and info in its
 * Bundle and callerTag as obj. A successful reply also updates the instance's org and unit before
 * the message goes out.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-path version of SingleApplyCertTask for the "applyCertByPkiNo" endpoint, with the same
 * message 1 contract.
 */
final class SingleApplyCertByPkiNoTask implements Runnable {

    final CertSDKInstance instance;

    final String json;
    final Object callerTag;

    SingleApplyCertByPkiNoTask(CertSDKInstance instance, String json, Object callerTag) {
        this.instance = instance;
        this.json = json;
        this.callerTag = callerTag;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        JSONObject object;
        try {
            object = new JSONObject(json);
            // Overwrites any device value the caller supplied.
            object.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "json数据有误");

            // Bad input JSON is reported as message 1 and returns before any request.
            Message msg = instance.uiHandler.obtainMessage();
            msg.what = 1;
            msg.obj = callerTag;
            msg.setData(bundle);
            instance.uiHandler.sendMessage(msg);
            return;
        }

        try {
            String applyReply = HttpUtils.postRequest("/bjcySdk/applyCertByPkiNo",
                    object.toString());
            // A reply without code or info makes getString throw JSONException, which is reported
            // as a bad service reply.
            JSONObject resultObject = new JSONObject(applyReply);
            // "org" and "unit" keep their previous values when the reply omits them.
            bundle.putString("code", resultObject.getString("code"));
            bundle.putString("info", resultObject.getString("info"));
            instance.org = resultObject.optString("org", instance.org);
            instance.unit = resultObject.optString("unit", instance.unit);
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务返回的json数据有误");
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
        }

        // Sent on both success and failure, after org and unit are updated.
        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 1;
        msg.obj = callerTag;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
