/*
 * Runnable that reads information from a Base64-encoded PKCS#7 signed message through
 * KTSDK_GetP7SignDataInfo and posts it as what 10, which SignCallbackHandler hands to
 * PKCS7InfoCallBack.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class Pkcs7InfoTask implements Runnable {

    final SignMoreSDKInstance instance;

    final String data;
    /**
     * type is passed to KTSDK and also decides the output form: 1 is decoded as GBK text, while 2
     * and 3 are returned as Base64.
     */
    final int type;
    final PKCS7CallBack callback;

    Pkcs7InfoTask(SignMoreSDKInstance instance, String data, int type, PKCS7CallBack callback) {
        this.instance = instance;
        this.data = data;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();

        byte[] inData = KTSDK.KTSDK_Base64Decode(data);
        byte[] out = KTSDK.KTSDK_GetP7SignDataInfo(inData, type);
        String outStr = null;
        String resultCode = "0000";
        // An empty or null result reports "0001"; a result of any other type leaves info null with code "0000".
        if (out != null && out.length > 0) {
            // For type 1, an unsupported GBK charset replaces the text with a fixed message and
            // code "0001".
            if (1 == type) {
                try {
                    outStr = new String(out, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    outStr = "转换编码失败";
                    resultCode = "0001";
                }
            } else if (2 == type) {
                outStr = KTSDK.KTSDK_Base64Encode(out);
            } else if (3 == type) {
                outStr = KTSDK.KTSDK_Base64Encode(out);
            }
        } else {
            outStr = "获取PKCS7签名信息失败";
            resultCode = "0001";
        }

        bundle.putString("code", resultCode);
        bundle.putString("info", outStr);

        // The callback travels in msg.obj, so each task reaches the listener it was created with.
        Message msg = instance.uiHandler.obtainMessage();
        msg.what = 10;
        msg.obj = callback;
        msg.setData(bundle);
        instance.uiHandler.sendMessage(msg);
    }
}
