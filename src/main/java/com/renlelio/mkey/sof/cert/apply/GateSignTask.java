/*
 * Completes one signature by calling the server's threshold signing and writing the outcome into a
 * result object that the caller also holds. OnlineSigner.requestGateSignature builds the task with
 * the business and application numbers of the current container and runs it on its own thread.
 * Through the outer reference the task reads the signer's network client, app name, key index, PIN
 * cache type and logging fields. The caller joins the thread and only then reads the result
 * object, so the object is complete once run returns.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class GateSignTask implements Runnable {
    private final String busiNo;
    private final String applicationNo;
    private final String signValue;
    /**
     * The caller creates this object and keeps the same reference, so the task must fill it in
     * place and must not replace it.
     */
    private final SignResultVo signResultVo;
    private final String cert;
    final OnlineSigner outer;

    GateSignTask(OnlineSigner sofSignerImpl, final String busiNo,
            final String applicationNo, final String signValue,
            SignResultVo signResultVo,final String cert) {
        this.outer = sofSignerImpl;
        this.busiNo = busiNo;
        this.applicationNo = applicationNo;
        this.signValue = signValue;
        this.signResultVo = signResultVo;
        this.cert = cert;
    }


    @Override
    public void run() {

        // This is a blocking network call made on the worker thread. The returned object and its
        // result code are used without a null check, so the client must return both.
        NetResultVo netResultVo = outer.netClient.thresholdSign(busiNo, applicationNo,
                outer.appName, signValue, outer.keyIndex);

        // 如果网络连接正常，即返回成功
        if (netResultVo.getResultCode().equals(NetResultConstant.NET_SUCCESS.getResultCode())) {
            signResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
            signResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
            // On success the locally produced value passed in is reported as the sign data. Only
            // the server's result code is checked, and nothing else from its response is copied.
            signResultVo.setSignData(signValue);
            signResultVo.setCert(cert);
            // The cached binding is released only when the signer is configured for no PIN
            // caching. Because equals is called on pinCacheType, that field must be non-null.
            if (outer.pinCacheType.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)) {
                // 释放绑定
                outer.releaseCache();
            }
            // Status 1 goes with success entries and status 2 with failure entries throughout
            // these classes. Here the code is written in decimal.
            OperationLog.record(outer.containerName, outer.appName, outer.keyIndex,
                    outer.operationType, 1,
                    Integer.toString(ResultCodeConstant.SAR_OK.getResultCode()),
                    ResultCodeConstant.SAR_OK.getResultDesc());
            
            LogHelper.error("---netResultVo.getResultCode()---->>", netResultVo.getResultCode() + "....");
        } else {// 失败
            signResultVo.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode());
            signResultVo.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
            // Sign data is nulled so the caller does not receive the local value when the server
            // step fails. The cert is not set on this path.
            signResultVo.setSignData(null);
            OperationLog.record(outer.containerName, outer.appName, outer.keyIndex,
                    outer.operationType, 2,
                    String.valueOf(ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultCode()),
                    ResultCodeConstant.SAR_SIGNATURE_FAILED.getResultDesc());
        }

    }
}
