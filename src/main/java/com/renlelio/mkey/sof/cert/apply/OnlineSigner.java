/*
 * Extends the local signer so that each locally produced signature is then completed by a
 * threshold signing call to a server. The synchronous sign methods first run the inherited
 * signing. Only when that returns SAR_OK and the network is available do they pass the signature
 * and cert to requestGateSignature. The async and callback variants instead wrap the caller's
 * callback in a SignCallback class that does the same step before forwarding. requestGateSignature
 * runs a GateSignTask on a new thread and joins it, so its caller blocks until the server answers.
 * The wrappers and the task read inherited fields such as context, containerName, appName,
 * keyIndex, operationType and pinCacheType.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.OperationLog;

public class OnlineSigner extends SofSignerImpl{

    /**
     * Package-private so that GateSignTask can make the threshold sign call through it. It is set
     * once, in the constructor.
     */
    AppStateManager netClient;

    /**
     * Supplies the per-container app info that gives requestGateSignature its business and
     * application numbers.
     */
    private ContainerStore appInfoProvider;
    
    private int timeout;

    private String lastError;

    private int retryCount;
    
    /**
     * 构造函数
     */
    public OnlineSigner(Context context) {
        super(context);
        // Both collaborators are taken from the default session provider once, when the signer is
        // constructed.
        SessionProvider contextProvider = ServiceManager.getDefaultInstance();
        netClient = contextProvider.getAppStateManager();
        appInfoProvider = contextProvider.getContainerStore();
    }

    @Override
    public SignResultVo signPlain(String plainText, String digestAlg) {

        // Local signing runs first. Any non-OK result is returned unchanged, so a local failure
        // never reaches the server.
        SignResultVo signResultVo = super.signPlain(plainText, digestAlg);
        // 生成签名值成功才继续访问门限
        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {

            // 首先判断当前网络是否正常
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // With no network, the locally signed result is returned as it is and logged with
                // status 1. The code is logged in hexadecimal, so a code of 255 would be written
                // as "ff".
                int resultCode = signResultVo.getResultCode();
                String resultDesc = signResultVo.getResultDesc();
                OperationLog.record(containerName, appName, keyIndex, operationType,
                        1, Integer.toString(resultCode, 16), resultDesc);
                return signResultVo;
            }

            // 生成的签名值
            String signValue = signResultVo.getSignData();

            String cert = signResultVo.getCert();

            // Replaces the local result with a new object. The caller gets the local signature and
            // cert if the server accepts, or SAR_SIGNATURE_FAILED with null sign data if it does
            // not.
            signResultVo = requestGateSignature(cert, signValue);

        }
        return signResultVo;
    }

    @Override
    public void signPlainAsync(String plainText, final SignDataCallBack signDataCallBack) {
        // SignCallbackPlain adds the server step, then calls the caller's callback with the final
        // result.
        super.signPlainAsync(plainText, new SignCallbackPlain(this, signDataCallBack));
    }

    @Override
    public boolean verifyP7Attached(String base64Text) {
        return super.verifyP7Attached(base64Text);
    }

    @Override
    public boolean verifySignature(String cert, String digestAlg, String signValueHex) {
        return super.verifySignature(cert, digestAlg, signValueHex);
    }

    @Override
    public SignResultVo signP7Attached(String plainText, String digestAlg) {

        // Follows the same sequence as signPlain: local signing, then the network check, then
        // requestGateSignature when the local result is OK.
        SignResultVo signResultVo = super.signP7Attached(plainText, digestAlg);
        // 生成签名值成功才继续访问门限
        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {

            // 首先判断当前网络是否正常
            if (!NetworkUtils.isNetworkAvailable(context)) {
                int resultCode = signResultVo.getResultCode();
                String resultDesc = signResultVo.getResultDesc();
                OperationLog.record(containerName, appName, keyIndex, operationType,
                        1, Integer.toString(resultCode, 16), resultDesc);
                return signResultVo;
            }

            // 生成的签名值
            String signValue = signResultVo.getSignData();

            String cert = signResultVo.getCert();

            signResultVo = requestGateSignature(cert, signValue);

        }
        return signResultVo;
    }

    @Override
    public void signP7AttachedAsync(String plainText, final SignDataCallBack signDataCallBack) {
        // Each async or callback entry point uses its own wrapper class. NoPin, NetCheck and Plain
        // leave the cache alone when offline.
        super.signP7AttachedAsync(plainText, new SignCallbackNoPin(this, signDataCallBack));
    }

    @Override
    public SignResultVo signP7Detached(String plainText, String digestAlg) {

        // Follows the same sequence as signPlain, applied to a detached P7 signature.
        SignResultVo signResultVo = super.signP7Detached(plainText, digestAlg);
        // 生成签名值成功才继续访问门限
        if (signResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {

            // 首先判断当前网络是否正常
            if (!NetworkUtils.isNetworkAvailable(context)) {
                int resultCode = signResultVo.getResultCode();
                String resultDesc = signResultVo.getResultDesc();
                OperationLog.record(containerName, appName, keyIndex, operationType,
                        1, Integer.toString(resultCode, 16), resultDesc);
                return signResultVo;
            }

            // 生成的签名值
            String signValue = signResultVo.getSignData();

            String cert = signResultVo.getCert();

            signResultVo = requestGateSignature(cert, signValue);

        }
        return signResultVo;
    }

    @Override
    public void signP7DetachedAsync(String plainText, final SignDataCallBack signDataCallBack) {
        super.signP7DetachedAsync(plainText, new SignCallbackNetCheck(this, signDataCallBack));
    }

    @Override
    public void signP7DetachedCallback(String plainText,
            final SignDataCallBack signDataCallBack) {
        // The PinClear, PinCache and PinCacheAlt wrappers also release the cached binding when
        // offline, if the signer is configured for no PIN caching.
        super.signP7DetachedCallback(plainText, new SignCallbackPinClear(this, signDataCallBack));
    }

    @Override
    public boolean verifyP7Detached(String plainText, String base64P7) {
        return super.verifyP7Detached(plainText, base64P7);
    }

    @Override
    public void signP7AttachedCallback(String plainText,
            final SignDataCallBack signDataCallBack) {
        super.signP7AttachedCallback(plainText, new SignCallbackPinCacheAlt(this, signDataCallBack));
    }

    @Override
    public void signP1Callback(String plainText, final SignDataCallBack signDataCallBack) {
        super.signP1Callback(plainText, new SignCallbackPinCache(this, signDataCallBack));
    }

    /**
     * 请求门限签名接口，获取服务端的签名值
     * 
     * @param signValue 待签名值
     * @return 签名结果vo
     */
    SignResultVo requestGateSignature(final String cert, final String signValue) {
        // A fresh result object is shared with the task. The worker fills it, and this method
        // returns the same reference after join.
        final SignResultVo signResultVo = new SignResultVo();
        // The app info is used without a check, so the container must already have app info
        // stored. A null here would throw before any thread starts.
        final AppInfo appInfo = appInfoProvider.getAppInfo(containerName);
        final String busiNo = appInfo.getBusinessNo();
        LogHelper.error("--------busiNo--------->>", "结果"+String.valueOf(busiNo));
        final String applicationNo = appInfo.getApplicationNo();
        LogHelper.error("--------applicationNo--------->>", "结果"+String.valueOf(applicationNo));
        LogHelper.error("---appInfo---->>", appInfo + "....");
        
        // The request runs on a separate thread, but the join below waits for it, so the caller is
        // blocked until the server step finishes.
        Thread gateSignThread = new Thread(new GateSignTask(this, busiNo, applicationNo, signValue, signResultVo, cert));
        gateSignThread.start();

        try {
            LogHelper.error("---门限签名---->>>", "---门限生成部分签名值线程---->>等待");
            gateSignThread.join();
        } catch (Exception e) {
            e.printStackTrace();
            // join throws if this thread is interrupted while waiting. The result is then marked
            // SAR_SIGNATURE_FAILED and logged with status 2.
            signResultVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResultVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            OperationLog.record(containerName, appName, keyIndex, operationType,
                    2, String.valueOf(
                            ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode()),
                            ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
        }

        return signResultVo;
    }
    
    @Override
    public void finalize() {
        super.finalize();
    }

}
