package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 回调更新证书结果，或继续执行更新证书流程
 */
class CertUpdateForward implements UpdateCertCallBack {
    private final UpdateCertCallBack callback;
    private final String containerName;
    private final String pin;
    final CertApplyManager owner;

    CertUpdateForward(CertApplyManager owner, UpdateCertCallBack callback, String containerName, String pin) {
        this.owner = owner;
        this.callback = callback;
        this.containerName = containerName;
        this.pin = pin;
    }

    /**
     * On a result other than SAR_OK the caller gets applyResult and a failure is logged with status 2, as
     * on every failure path here; otherwise the update restarts with the stored container and PIN,
     * no public key and index 0.
     */
    @Override
    public void updateCertCallBack(ApplyCertResultVo applyResult) {
        if (applyResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            callback.updateCertCallBack(applyResult);
            OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType,
                    2, applyResult.getResultCode() + "", applyResult.getResultDesc());
        } else {
            owner.updateCert(containerName, pin, null, 0, callback);
        }
    }
}
