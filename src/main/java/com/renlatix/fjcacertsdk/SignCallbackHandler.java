/*
 * Delivers results posted by the signing tasks to their listeners on the handler's thread,
 * choosing the callback method from msg.what. Values 3 and 4 go to HashCallBack, 5 to 8 to the
 * EnDeCallBack encrypt and decrypt methods for data and files, 9 to 11 to PKCS7CallBack sign, info
 * and verify, and 12 to the data-sign listener. Each branch reads the code and info strings from
 * the message bundle.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

final class SignCallbackHandler implements UIHandler.IHandler {

    final SignMoreSDKInstance instance;

    SignCallbackHandler(SignMoreSDKInstance instance) {
        this.instance = instance;
    }

    /**
     * For 3 to 11, msg.obj must hold a callback of the matching interface or the cast throws
     * ClassCastException; an unlisted what is ignored with no callback.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                HashCallBack hashDataCallback = (HashCallBack) msg.obj;
                Bundle data = msg.getData();
                hashDataCallback.hashDataCallBack(data.getString("code"), data.getString("info"));
                break;
            case 4:
                HashCallBack hashFileCallback = (HashCallBack) msg.obj;
                Bundle hashFileResult = msg.getData();
                hashFileCallback.hashFileCallBack(hashFileResult.getString("code"), hashFileResult.getString("info"));
                break;
            case 5:
                EnDeCallBack encryptDataCallback = (EnDeCallBack) msg.obj;
                Bundle encryptDataResult = msg.getData();
                encryptDataCallback.encryptDataCallBack(encryptDataResult.getString("code"), encryptDataResult.getString("info"));
                break;
            case 6:
                EnDeCallBack decryptDataCallback = (EnDeCallBack) msg.obj;
                Bundle decryptDataResult = msg.getData();
                decryptDataCallback.decryptDataCallBack(decryptDataResult.getString("code"), decryptDataResult.getString("info"));
                break;
            case 7:
                EnDeCallBack encryptFileCallback = (EnDeCallBack) msg.obj;
                Bundle encryptFileResult = msg.getData();
                encryptFileCallback.encryptFileCallBack(encryptFileResult.getString("code"), encryptFileResult.getString("info"));
                break;
            case 8:
                EnDeCallBack decryptFileCallback = (EnDeCallBack) msg.obj;
                Bundle decryptFileResult = msg.getData();
                decryptFileCallback.decryptFileCallBack(decryptFileResult.getString("code"), decryptFileResult.getString("info"));
                break;
            case 9:
                PKCS7CallBack pkcs7SignCallback = (PKCS7CallBack) msg.obj;
                Bundle pkcs7SignResult = msg.getData();
                pkcs7SignCallback.PKCS7SignCallBack(pkcs7SignResult.getString("code"), pkcs7SignResult.getString("info"));
                break;
            // Pkcs7InfoTask posts this value, so info may be null while code is "0000".
            case 10:
                PKCS7CallBack pkcs7InfoCallback = (PKCS7CallBack) msg.obj;
                Bundle pkcs7InfoResult = msg.getData();
                pkcs7InfoCallback.PKCS7InfoCallBack(pkcs7InfoResult.getString("code"), pkcs7InfoResult.getString("info"));
                break;
            // VerifyPkcs7Task posts this value for both its encoding failure and its verification
            // result.
            case 11:
                PKCS7CallBack pkcs7VerifyCallback = (PKCS7CallBack) msg.obj;
                Bundle pkcs7VerifyResult = msg.getData();
                pkcs7VerifyCallback.PKCS7VerifyCallBack(pkcs7VerifyResult.getString("code"), pkcs7VerifyResult.getString("info"));
                break;
            // Unlike the other cases, the listener comes from the shared instance rather than the
            // message, so dataSignCallback must be set before a what 12 message is handled, and a
            // later assignment replaces the earlier one.
            case 12:
                Bundle bundle = msg.getData();
                instance.dataSignCallback.dataSignCallBack(bundle.getString("code"), bundle.getString("info"));
                break;
        }
    }
}
