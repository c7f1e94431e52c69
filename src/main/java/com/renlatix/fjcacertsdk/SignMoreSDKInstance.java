/*
 * Runs signing, verification, hashing and encryption for a given ID card through one shared
 * instance. Hash, encrypt, decrypt, verify and info calls each start a new thread with a task that
 * gets the caller's callback. PKCS7Sign and dataSign work in two steps: they store the request in
 * fields, set operationType and start device setup with BjcyUtils.init. When InitializeCallBack
 * gets the setup result, it starts the matching signing task on a new thread. The fields are
 * package-private so that tasks given this instance can read the request.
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

public class SignMoreSDKInstance {
    Context context;
    /**
     * Volatile so that the double-checked creation in getInstance hands out a fully built object.
     */
    private static volatile SignMoreSDKInstance instance;
    String sourceData;
    private MKeyWithPin mkey;
    boolean detached;
    PKCS7CallBack pkcs7Callback;
    DataSignCallBack dataSignCallback;
    String pin;
    String idCard;
    /**
     * Bound to the main looper, so posted messages are handled on the UI thread by the delegate
     * that getInstance sets.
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
     * The business credentials go into BjcyUtils only when the instance is first created; later
     * calls ignore them, but each call still runs BjcyUtils.initKTSDK with the given context.
     */
    public static SignMoreSDKInstance getInstance(Context context, String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
        if (instance == null) {
            synchronized ("sync") {
                if (instance == null) {
                    BjcyUtils.mBusinessUserName = mBusinessUserName;
                    BjcyUtils.mBusinessNO = mBusinessNO;
                    BjcyUtils.mBusinessKey = mBusinessKey;
                    BjcyUtils.mCertApplyNO = mCertApplyNO;
                    SignMoreSDKInstance created = new SignMoreSDKInstance();
                    created.uiHandler.setHandler(new SignCallbackHandler(created));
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
        // operationType tells which request is waiting for setup: 1 means PKCS7Sign and 2 means
        // dataSign; any other value, such as 0 before either is called, is only logged.
        if (operationType == 1) {
            if (o.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                new Thread(new MorePkcs7SignTask(this)).start();
            } else {
                pkcs7Callback.PKCS7SignCallBack("0001", "初始化设备失败:" + o.getResultDesc());
            }
        } else if (operationType == 2) {
            if (o.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                new Thread(new DataSignTask(this)).start();
            } else {
                dataSignCallback.dataSignCallBack("0001", "初始化设备失败:" + o.getResultDesc());
            }
        } else {
            LogUtils.d("InitializeCallBack", "初始化找不到类型:" + operationType);
        }
    }

    public void PKCS7Info(PKCS7CallBack callBack, String P7Data, int flag) {
        new Thread(new Pkcs7InfoTask(this, P7Data, flag, callBack)).start();
    }

    /**
     * context must be both a Context and a PKCS7CallBack, or the casts throw ClassCastException;
     * every result of this request goes to that callback.
     */
    public void PKCS7Sign(Object context, String idCard, boolean detached, String sourceData, String p) {
        this.context = (Context) context;
        this.pkcs7Callback = (PKCS7CallBack) context;
        // An empty idCard is reported as "0001" at once, and no setup starts.
        if (CommonUtils.isEmpty(idCard)) {
            pkcs7Callback.PKCS7SignCallBack("0001", "idCard为空");
        } else {
            pin = p;
            this.sourceData = sourceData;
            this.detached = detached;
            // The request is stored before setup starts, because InitializeCallBack reads
            // operationType and the signing task reads the other fields; a second request made
            // before that callback replaces them.
            operationType = 1;
            this.idCard = idCard;
            mkey = BjcyUtils.init(this.context, idCard);
            // A null key means setup did not start, so the failure is reported here on the calling
            // thread.
            if (mkey == null) {
                pkcs7Callback.PKCS7SignCallBack("0001", "初始化失败");
            }
        }
    }

    public void PKCS7Verify(PKCS7CallBack callBack, String data, String sign) {
        new Thread(new VerifyPkcs7Task(this, data, sign, callBack)).start();
    }

    /**
     * Uses the same two-step flow as PKCS7Sign, with operationType 2 and results going to context
     * cast to DataSignCallBack; it has no detached flag.
     */
    public void dataSign(Object context, String idCrad, String sourceData, String p) {
        this.context = (Context) context;
        this.dataSignCallback = (DataSignCallBack) context;
        if (CommonUtils.isEmpty(idCrad)) {
            dataSignCallback.dataSignCallBack("0001", "idCard为空");
        } else {
            pin = p;
            this.sourceData = sourceData;
            operationType = 2;
            this.idCard = idCrad;
            mkey = BjcyUtils.init(this.context, idCard);
            if (mkey == null) {
                dataSignCallback.dataSignCallBack("0001", "初始化失败");
            }
        }
    }


    public void hashData(HashCallBack hashCallBack, int algorithm, String cipherText) {
        new Thread(new MoreHashDataTask(this, cipherText, algorithm, hashCallBack)).start();
    }

    public void hashFile(HashCallBack hashCallBack, int algorithm, String cipherPath) {
        new Thread(new MoreHashFileTask(this, algorithm, cipherPath, hashCallBack)).start();
    }

    public void encryptData(EnDeCallBack endeCallBack, int algorithm, String keyStr, String clearText) {
        new Thread(new MoreEncryptDataTask(this, keyStr, algorithm, endeCallBack, clearText)).start();
    }

    public void encryptFile(EnDeCallBack endeCallBack, int algorithm, String keyStr, String clearPath, String outPath) {
        new Thread(new MoreEncryptFileTask(this, keyStr, algorithm, endeCallBack, clearPath, outPath)).start();
    }

    public void decryptData(EnDeCallBack endeCallBack, int algorithm, String keyStr, String cipherText) {
        new Thread(new MoreDecryptDataTask(this, keyStr, algorithm, endeCallBack, cipherText)).start();
    }

    public void decryptFile(EnDeCallBack endeCallBack, int algorithm, String keyStr, String cipherPath, String outPath) {
        new Thread(new MoreDecryptFileTask(this, keyStr, algorithm, endeCallBack, cipherPath, outPath)).start();
    }
}
