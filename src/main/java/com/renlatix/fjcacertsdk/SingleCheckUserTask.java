/*
 * Runnable that asks the server to check a user and reports the reply through the what 0 branch of
 * CertSDKHandler, which calls sendMessageCallBack on the callback in msg.obj. Type 801 adds
 * BjcyUtils.mBusinessKey as appId to the caller's JSON and posts it to /bjcySdk/checkUser. Type
 * 802 forwards the JSON unchanged to /bjcySdk/checkUserByPki. Any other type is answered with
 * "0001" without a request.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.ApplyCertCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class SingleCheckUserTask implements Runnable {

    final CertSDKInstance instance;

    final int type;
    final String json;
    final ApplyCertCallBack callback;

    SingleCheckUserTask(CertSDKInstance instance, int type, String json, ApplyCertCallBack callback) {
        this.instance = instance;
        this.type = type;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();

        try {
            if (801 == type) {
                JSONObject object;
                // Malformed caller JSON posts its own result and returns, so the common send at
                // the end is skipped and the listener is called once.
                try {
                    object = new JSONObject(json);
                    object.put("appId", BjcyUtils.mBusinessKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bundle.putString("code", "0001");
                    bundle.putString("info", "json数据有误");

                    Message msg = instance.uiHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = callback;
                    msg.setData(bundle);
                    instance.uiHandler.sendMessage(msg);
                    return;
                }

                String applyReply = HttpUtils.postRequest("/bjcySdk/checkUser",
                        object.toString());
                JSONObject resultObject = new JSONObject(applyReply);
                // A reply that is not JSON or lacks code or info throws JSONException, caught
                // below as a bad-reply "0001".
                bundle.putString("code", resultObject.getString("code"));
                bundle.putString("info", resultObject.getString("info"));
            } else if (802 == type) {
                String applyReply = HttpUtils.postRequest("/bjcySdk/checkUserByPki",
                        json);
                JSONObject resultObject = new JSONObject(applyReply);
                bundle.putString("code", resultObject.getString("code"));
                bundle.putString("info", resultObject.getString("info"));
            } else {
                bundle.putString("code", "0001");
                bundle.putString("info", "找不到类型");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务返回的json数据有误");
        } catch (Exception e) {
            // Network and other failures append the exception message to the info, which reads
            // "null" when the exception carries none.
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
        }

        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 0;
        msg.obj = callback;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
