/*
 * Runs a PKCS7 sign with the card id, PIN, detached flag and source data held by the
 * SignMoreSDKInstance, then posts message 9 to its uiHandler, carrying the pkcs7 callback and a
 * bundle of code and info.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

//pkcs7签名
final class MorePkcs7SignTask implements Runnable {
    //创建任务的类
    final SignMoreSDKInstance sdkInstance;
    MorePkcs7SignTask(SignMoreSDKInstance sdkInstance) {
        this.sdkInstance = sdkInstance;

    }

    public final void run() {
        Bundle bundle = new Bundle();
        // PKCS7Sign writes the signature into this one-slot array.
        String[] sign = new String[1];
        //调用PKCS7签名，结果写入sign
        String error = BjcyUtils.PKCS7Sign(sdkInstance.context, sdkInstance.idCard, sdkInstance.pin, sdkInstance.detached, sdkInstance.sourceData, sign);
        String code = "";
        String info = "";
        // A null return means success; any error text becomes info with code 0001.
        if (error == null) {
            code = "0000";
            info = sign[0];
        } else {
            code = "0001";
            info = error;
        }
        //向集合添加返回信息
        bundle.putString("code", code);
        bundle.putString("info", info);
        //向handler发送信息
        Message msg = sdkInstance.uiHandler.obtainMessage();
        msg.what = 9;
        msg.obj = sdkInstance.pkcs7Callback;
        msg.setData(bundle);
        sdkInstance.uiHandler.sendMessage(msg);
    }
}
