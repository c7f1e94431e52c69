/*
 * Runnable that verifies a Base64-encoded PKCS#7 signature with KTSDK and posts the outcome as
 * what 11, which SignCallbackHandler passes to PKCS7VerifyCallBack.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class VerifyPkcs7Task implements Runnable {

    final SignMoreSDKInstance instance;

    final String data;
    final String charset;
    final PKCS7CallBack callback;

    VerifyPkcs7Task(SignMoreSDKInstance instance, String data, String charset, PKCS7CallBack callback) {
        this.instance = instance;
        this.data = data;
        this.charset = charset;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();

        byte[] inputData = KTSDK.KTSDK_Base64Decode(data);
        byte[] verifyData = null;
        // The charset string itself is converted to GBK bytes and passed to KTSDK as the data to
        // check against; when it is null, null is passed instead.
        if (charset != null) {
            try {
                verifyData = charset.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bundle.putString("code", "0001");
                bundle.putString("info", "转换编码错误");

                Message msg = instance.uiHandler.obtainMessage();
                msg.what = 11;
                msg.obj = callback;
                msg.setData(bundle);
                instance.uiHandler.sendMessage(msg);

                // Returning here keeps the listener from receiving a second result.
                return;
            }
        }

        int rt = KTSDK.KTSDK_VerifySignedDataByP7(inputData, verifyData);
        // Only a return value of 0 counts as success; any other value adds KTSDK's last error text
        // to the failure info.
        if (rt == 0) {
            bundle.putString("code", "0000");
            bundle.putString("info", "验证PKCS7签名成功");
        } else {
            bundle.putString("code", "0001");
            bundle.putString("info", "验证PKCS7签名失败：" + KTSDK.KTSDK_GetErrorString());
        }

        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 11;
        msg.obj = callback;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
