/*
 * Sends an ip and port as JSON through HttpUtils.postRequest, asking the server for the matching
 * service URL, and on success sets ConstantPartOfConfig.base_url to that URL. The instance's
 * resultCallBack gets "0000" or "0001" on the thread that runs this task.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;

import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;

import org.json.JSONObject;

final class SetServerIpTask implements Runnable {
    final CertMoreSDKInstance instance;
    final String addr;
    final String port;

    SetServerIpTask(CertMoreSDKInstance instance, String addr, String port) {
        this.instance = instance;
        this.addr = addr;
        this.port = port;
    }

    @Override
    public final void run() {
        try {
            Bundle b = new Bundle();
            JSONObject json = new JSONObject();
            json.put("ip", addr);
            json.put("port", port);
            String jsonStr = HttpUtils.postRequest("/bjcySdk/getUrlConfig", json.toString());
            json = new JSONObject(jsonStr);
            String code = json.getString("code");
            if ("0000".equals(code)) {
                String info = json.getString("info");
                json = new JSONObject(info);
                String cyUrl = json.getString("cyUrl");
                ConstantPartOfConfig.base_url = cyUrl + "/mkey_itf";
                if (instance.resultCallBack != null) {
                    instance.resultCallBack.ResCallBack("0000", "设置服务IP成功");
                }
            } else {
                String msg = "设置服务IP失败：" + json.getString("info");
                if (instance.resultCallBack != null) {
                    instance.resultCallBack.ResCallBack("0001", msg);
                }
            }
        } catch (Exception ex) {
            // Network errors, statuses other than 200 and missing JSON keys all end here and are
            // reported as "0001".
            ex.printStackTrace();
            String msg = "设置服务IP失败：" + ex.getMessage();
            if (instance.resultCallBack != null) {
                instance.resultCallBack.ResCallBack("0001", msg);
            }
        }
    }
}
