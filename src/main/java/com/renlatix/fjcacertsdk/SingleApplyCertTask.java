/*
 * Parses the caller's JSON, adds a device field, posts it to the apply endpoint chosen by type,
 * and reports the outcome through the instance's uiHandler as message 1, whose Bundle holds "code"
 * and "info". Bad input JSON, an unknown type, and request or reply failures each end in one such
 * message, with callerTag as obj. A reply that parses with both "code" and "info" also updates the
 * shared instance.org and instance.unit, so later readers of those fields see that reply's values.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies for a certificate with type 801 (plain) or 802 (PKI). The result is posted as message 1
 * with callerTag as obj.
 */
final class SingleApplyCertTask implements Runnable {

    final CertSDKInstance instance;

    final String json;
    final Object callerTag;
    final int type;

    SingleApplyCertTask(CertSDKInstance instance, String json, Object callerTag, int type) {
        this.instance = instance;
        this.json = json;
        this.callerTag = callerTag;
        this.type = type;
    }

    @Override
    public void run() {
        // One Bundle collects code and info for whichever branch runs, and each branch writes both
        // keys before the single send at the end.
        Bundle bundle = new Bundle();
        JSONObject object;
        try {
            object = new JSONObject(json);
            // Every request is tagged with "device":"android".
            object.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "json数据有误");

            Message msg = instance.uiHandler.obtainMessage();
            msg.what = 1;
            // CertSDKHandler casts obj to ApplyCertCallBack, so callerTag must be one.
            msg.obj = callerTag;
            msg.setData(bundle);
            instance.uiHandler.sendMessage(msg);
            return;
        }

        try {
            if (801 == type) {
                // If postRequest throws anything other than JSONException, the generic catch below
                // reports "0001" with the exception message.
                String applyReply = HttpUtils.postRequest("/bjcySdk/applyCert", object.toString());
                JSONObject resultObject = new JSONObject(applyReply);
                // "code" and "info" are read first; "org" and "unit" keep their previous values
                // when the reply omits them.
                bundle.putString("code", resultObject.getString("code"));
                bundle.putString("info", resultObject.getString("info"));
                instance.org = resultObject.optString("org", instance.org);
                instance.unit = resultObject.optString("unit", instance.unit);
            } else if (802 == type) {
                // Handled the same way as 801, on a different endpoint.
                String applyReply = HttpUtils.postRequest("/bjcySdk/applyCertByPki",
                        object.toString());
                JSONObject resultObject = new JSONObject(applyReply);
                bundle.putString("code", resultObject.getString("code"));
                bundle.putString("info", resultObject.getString("info"));
                instance.org = resultObject.optString("org", instance.org);
                instance.unit = resultObject.optString("unit", instance.unit);
            } else {
                // An unknown type sends no request and reports "0001".
                bundle.putString("code", "0001");
                bundle.putString("info", "找不到类型");
            }

        } catch (JSONException e) {
            // Reached when the reply is not JSON or lacks "code" or "info", because getString
            // throws for a missing key; org and unit are then left unchanged. This catch must come
            // before the Exception catch, since JSONException is a subclass of it.
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务返回的json数据有误");
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            // A null e.getMessage() becomes the text "null" through string concatenation.
            bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
        }

        // This message has the same shape as the one on the early-return path, so the handler gets
        // one format whatever happened.
        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 1;
        msg.obj = callerTag;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
