/*
 * Runs signing, verification, hashing and encryption through one shared instance, with no ID card
 * argument. Most methods start a new thread with a task and the caller's callback. PKCS7Sign and
 * dataSign store the request in fields, set operationType and start device setup with
 * BjcyUtils.init(context). InitializeCallBack then uses the setup result either to start the
 * signing task on a new thread or to report failure. On a failed setup, BjcyUtils.deleteCyData
 * decides whether the caller gets code "0009", telling them to apply for a certificate again, or
 * "0001".
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.os.Looper;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.DataSignCallBack;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

public class SignSDKInstance {
    Context context;
    /**
     * Volatile so that the double-checked creation in getInstance hands out a fully built object.
     */
    private static volatile SignSDKInstance instance;
    String sourceData;
    private MKeyWithPin mkey;
    boolean detached;
    PKCS7CallBack pkcs7Callback;
    DataSignCallBack dataSignCallback;
    String pin;
    /**
     * Bound to the main looper, so posted messages are handled on the UI thread by the
     * ResultHandler that getInstance sets.
     */
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    // 0: 无操作, 1: PKCS7签名, 2: 数据签名
    private int operationType = 0;
    private final int opCode3 = 3;
    private final int opCode4 = 4;
    private final int opCode5 = 5;
    private final int opCode6 = 6;
    private final int opCode7 = 7;
    private final int opCode8 = 8;
    private final int opCode9 = 9;
    private final int opCode10 = 10;
    private final int opCode11 = 11;
    private final int opCode12 = 12;


    /**
     * The business credentials are copied into BjcyUtils only on first creation; every call still
     * runs BjcyUtils.initKTSDK with the given context.
     */
    public static SignSDKInstance getInstance(Context context, String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
        if (instance == null) {
            synchronized ("sync") {
                if (instance == null) {
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    SignSDKInstance created = new SignSDKInstance();
                    created.uiHandler.setHandler(new ResultHandler(created));
                    instance = created;
                }
            }
        }
        BjcyUtils.initKTSDK(context);
        return instance;
    }


    /**
     * 初始化后回调
     */
    public void InitializeCallBack(ResultVo o) {
        // 1 means PKCS7Sign and 2 means dataSign; any other value, such as 0 before either is
        // called, is only logged.
        if (operationType == 1) {
            if (o.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                new Thread(new Pkcs7SignTask(this)).start();
            } else {
                // deleteCyData is given the failure description; if it returns true the caller
                // gets "0009", and if it returns false the caller gets "0001" with the
                // description.
                if (BjcyUtils.deleteCyData(context, o.getResultDesc())) {
                    pkcs7Callback.PKCS7SignCallBack("0009", "请重新申请证书");
                } else {
                    pkcs7Callback.PKCS7SignCallBack("0001", "初始化设备失败:" + o.getResultDesc());
                }
            }
        } else if (operationType == 2) {
            if (o.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                new Thread(new SignJsonTask(this)).start();
            } else {
                if (BjcyUtils.deleteCyData(context, o.getResultDesc())) {
                    dataSignCallback.dataSignCallBack("0009", "请重新申请证书");
                } else {
                    dataSignCallback.dataSignCallBack("0001", "初始化设备失败:" + o.getResultDesc());
                }
            }
        } else {
            LogUtils.d("InitializeCallBack", "初始化找不到类型:" + operationType);
        }
    }

    public void PKCS7Info(PKCS7CallBack callBack, String P7Data, int flag) {
        new Thread(new SignDataInfoTask(this, P7Data, flag, callBack)).start();
    }

    /**
     * context must be both a Context and a PKCS7CallBack, or the casts throw ClassCastException.
     */
    public void PKCS7Sign(Object context, boolean detached, String sourceData, String p) {
        this.context = (Context) context;
        this.pkcs7Callback = (PKCS7CallBack) context;
        pin = p;
        this.sourceData = sourceData;
        this.detached = detached;
        // Stored before setup because InitializeCallBack and the signing task read these fields; a
        // second request made before that callback replaces them.
        operationType = 1;
        mkey = BjcyUtils.init(this.context);
        // A null key means setup did not start, so the failure is reported here on the calling
        // thread.
        if (mkey == null) {
            pkcs7Callback.PKCS7SignCallBack("0001", "初始化失败");
        }
    }

    public void PKCS7Verify(PKCS7CallBack callBack, String data, String sign) {
        new Thread(new Pkcs7VerifyTask(this, data, sign, callBack)).start();
    }

    /**
     * Uses the same two-step flow as PKCS7Sign, with operationType 2 and results going to context
     * cast to DataSignCallBack.
     */
    public void dataSign(Object context, String sourceData, String p) {
        this.context = (Context) context;
        this.dataSignCallback = (DataSignCallBack) context;
        pin = p;
        this.sourceData = sourceData;
        operationType = 2;
        mkey = BjcyUtils.init(this.context);
        if (mkey == null) {
            dataSignCallback.dataSignCallBack("0001", "初始化失败");
        }
    }


    public void hashData(HashCallBack hashCallBack, int algorithm, String cipherText) {
        new Thread(new HashDataTask(this, cipherText, algorithm, hashCallBack)).start();
    }

    public void hashFile(HashCallBack hashCallBack, int algorithm, String cipherPath) {
        new Thread(new HashFileTask(this, algorithm, cipherPath, hashCallBack)).start();
    }

    public void encryptData(EnDeCallBack endeCallBack, int algorithm, String keyStr, String clearText) {
        new Thread(new EncryptDataTask(this, keyStr, algorithm, endeCallBack, clearText)).start();
    }

    public void encryptFile(EnDeCallBack endeCallBack, int algorithm, String keyStr, String clearPath, String outPath) {
        new Thread(new EncryptFileTask(this, keyStr, algorithm, endeCallBack, clearPath, outPath)).start();
    }

    public void decryptData(EnDeCallBack endeCallBack, int algorithm, String keyStr, String cipherText) {
        new Thread(new DecryptDataTask(this, keyStr, algorithm, endeCallBack, cipherText)).start();
    }

    public void decryptFile(EnDeCallBack endeCallBack, int algorithm, String keyStr, String cipherPath, String outPath) {
        new Thread(new DecryptFileTask(this, keyStr, algorithm, endeCallBack, cipherPath, outPath)).start();
    }
}
