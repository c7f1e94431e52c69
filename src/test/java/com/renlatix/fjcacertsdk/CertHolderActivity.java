/*
 * Serves as the Activity and as every callback passed into the SDK calls under test. The two
 * initialization-style callbacks are routed to whichever SDK instance the static fields name. Each
 * code/info callback becomes one string on a blocking queue. Tests set the static fields before a
 * call and read results with a polling loop such as CertTestBase.next.
 */
package com.renlatix.fjcacertsdk;

import android.app.Activity;

import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.DataSignCallBack;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.OperCallBack;
import com.renlatix.itf.PKCS7CallBack;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Context the mobile CA layer hands in (as its FJMobileCAActivity): the mkey results go back
 * into the SDK instance that asked for them, the SDK's own results are queued as "kind code info".
 */
public class CertHolderActivity extends Activity implements GetMessageCallBack, OperCallBack, InitializeCallBack,
        ApplyCertCallBack, ApplyUserCertCallBack, PKCS7CallBack, DataSignCallBack, HashCallBack, EnDeCallBack {

    /**
     * The multi-user SDK is the fallback target when none of the other three static fields is set.
     * With all four null, the callbacks below would throw NullPointerException.
     */
    public static CertMoreSDKInstance sdk;
    /** Set while the single-user SDK applies. */
    public static CertSDKInstance single;
    /** Set while a signature waits for the mkey initialization. */
    public static SignMoreSDKInstance signer;
    /** Set while a single-user signature waits for the mkey initialization. */
    public static SignSDKInstance singleSigner;
    /**
     * Unbounded and thread-safe, so worker threads can add while the test thread polls. Each entry
     * reads "kind code info", for example "hash 0000 " followed by the digest.
     */
    public final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // single takes precedence over sdk, so a test that sets single must clear it again, or
        // later apply results go to it instead of sdk.
        if (single != null) {
            single.ApplyUserCertCallBack(applyCertResultVo);
        } else {
            sdk.ApplyUserCertCallBack(applyCertResultVo);
        }
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        // Checked in the order signer, singleSigner, single, sdk: the first non-null field gets
        // the result, and sdk is reached only when the other three are null.
        if (signer != null) {
            signer.InitializeCallBack(resultVo);
        } else if (singleSigner != null) {
            singleSigner.InitializeCallBack(resultVo);
        } else if (single != null) {
            single.InitializeCallBack(resultVo);
        } else {
            sdk.InitializeCallBack(resultVo);
        }
    }

    private void add(String kind, String code, String info) {
        // Joined with single spaces so a test can strip the prefix by length; for example "p7sign
        // 0000 " is 12 characters before the signature text.
        results.add(kind + " " + code + " " + info);
    }

    /**
     * Each callback from here on differs only in the kind label it puts first, which tells apart
     * results that all use codes such as 0000.
     */
    @Override public void sendMessageCallBack(String code, String info) { add("send", code, info); }
    @Override public void applyCertCallBack(String code, String info) { add("apply", code, info); }
    @Override public void getCertMessageCallBack(String code, String info) { add("message", code, info); }
    @Override public void deleteCertCallBack(String code, String info) { add("delete", code, info); }
    @Override public void updatePwdCallBack(String code, String info) { add("pwd", code, info); }
    @Override public void PKCS7SignCallBack(String code, String info) { add("p7sign", code, info); }
    @Override public void PKCS7VerifyCallBack(String code, String info) { add("p7verify", code, info); }
    @Override public void PKCS7InfoCallBack(String code, String info) { add("p7info", code, info); }
    @Override public void dataSignCallBack(String code, String info) { add("datasign", code, info); }
    @Override public void hashDataCallBack(String code, String info) { add("hash", code, info); }
    @Override public void hashFileCallBack(String code, String info) { add("hashfile", code, info); }
    @Override public void encryptDataCallBack(String code, String info) { add("encrypt", code, info); }
    @Override public void encryptFileCallBack(String code, String info) { add("encryptfile", code, info); }
    @Override public void decryptDataCallBack(String code, String info) { add("decrypt", code, info); }
    @Override public void decryptFileCallBack(String code, String info) { add("decryptfile", code, info); }
}
