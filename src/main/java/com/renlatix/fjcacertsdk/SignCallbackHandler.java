package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

/**
 * Runs on the UI thread and sends worker results to the callback type that each msg.what expects.
 * Hash results use 3 and 4, encrypt/decrypt 5 to 8, and PKCS7 9 to 11. A msg.obj of another type
 * throws ClassCastException.
 */
final class SignCallbackHandler implements UIHandler.IHandler {

    final SignMoreSDKInstance instance;

    SignCallbackHandler(SignMoreSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                HashCallBack hashDataCallback0 = (HashCallBack) msg.obj;
                Bundle data = msg.getData();
                hashDataCallback0.hashDataCallBack(data.getString("code"), data.getString("info"));
                break;
            case 4:
                HashCallBack hashFileCallback0 = (HashCallBack) msg.obj;
                Bundle data2 = msg.getData();
                hashFileCallback0.hashFileCallBack(data2.getString("code"), data2.getString("info"));
                break;
            case 5:
                EnDeCallBack encryptDataCallback0 = (EnDeCallBack) msg.obj;
                Bundle data3 = msg.getData();
                encryptDataCallback0.encryptDataCallBack(data3.getString("code"), data3.getString("info"));
                break;
            case 6:
                EnDeCallBack callBack1 = (EnDeCallBack) msg.obj;
                Bundle data4 = msg.getData();
                callBack1.decryptDataCallBack(data4.getString("code"), data4.getString("info"));
                break;
            case 7:
                EnDeCallBack callBack2 = (EnDeCallBack) msg.obj;
                Bundle data5 = msg.getData();
                callBack2.encryptFileCallBack(data5.getString("code"), data5.getString("info"));
                break;
            case 8:
                EnDeCallBack callBack3 = (EnDeCallBack) msg.obj;
                Bundle data6 = msg.getData();
                callBack3.decryptFileCallBack(data6.getString("code"), data6.getString("info"));
                break;
            case 9:
                PKCS7CallBack CallBack4 = (PKCS7CallBack) msg.obj;
                Bundle data7 = msg.getData();
                CallBack4.PKCS7SignCallBack(data7.getString("code"), data7.getString("info"));
                break;
            case 10:
                PKCS7CallBack CallBack5 = (PKCS7CallBack) msg.obj;
                Bundle data8 = msg.getData();
                CallBack5.PKCS7InfoCallBack(data8.getString("code"), data8.getString("info"));
                break;
            case 11:
                PKCS7CallBack CallBack6 = (PKCS7CallBack) msg.obj;
                Bundle data9 = msg.getData();
                CallBack6.PKCS7VerifyCallBack(data9.getString("code"), data9.getString("info"));
                break;
            // 12 is the only case that reads its callback from the instance instead of msg.obj, so
            // senders need not set obj.
            case 12:
                Bundle bundle = msg.getData();
                instance.dataSignCallback.dataSignCallBack(bundle.getString("code"), bundle.getString("info"));
                // Unknown what values are dropped without calling anything.
                break;
        }
    }
}
