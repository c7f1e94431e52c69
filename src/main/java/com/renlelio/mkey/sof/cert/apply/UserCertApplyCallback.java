/*
 * Ends the user certificate import step or, in its PIN-carrying form, routes a certificate lookup
 * result inside CertApplyManager. The constructor used decides which fields are set. The first
 * form leaves owner, pin and enterpriseCallback null, and the second leaves outer and the log tags
 * null. applyUserCertCallBack checks owner to tell the two forms apart.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Relays a user certificate result. Built by UserCertNetCallback it reports an import failure as
 * apply-failed; built by CertApplyManager (with a PIN) it starts encryption key pair generation
 * when the result is SAR_CERT_NOT_EXIST instead of reporting back.
 */
class UserCertApplyCallback implements ApplyUserCertCallBack {
    final UserCertNetCallback outer;
    private final String logTag;
    private final String logSubTag;
    private final ApplyUserCertCallBack userCallback;
    final CertApplyManager owner;
    /**
     * This is the PIN given to the constructor. generateEncKeyPair also receives owner.pin, the
     * PIN held by the manager, as its first argument.
     */
    private final String pin;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;

    UserCertApplyCallback(UserCertNetCallback outer, String logTag, String logSubTag, ApplyUserCertCallBack userCallback) {
        this.outer = outer;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
        this.userCallback = userCallback;
        this.owner = null;
        this.pin = null;
        this.enterpriseCallback = null;
    }

    UserCertApplyCallback(CertApplyManager owner, String pin, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
        this.outer = null;
        this.logTag = null;
        this.logSubTag = null;
        this.owner = owner;
        this.pin = pin;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVO) {
        if (owner != null) {
            if (applyCertResultVO.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
                // On SAR_CERT_NOT_EXIST neither caller callback is called here; both are handed to
                // key pair generation along with the two PINs.
                owner.generateEncKeyPair(owner.pin, ParamConstant.PIN_TYPE_WITH_NO_CACHE, pin, enterpriseCallback, userCallback);
            } else if (enterpriseCallback == null) {
                userCallback.applyUserCertCallBack(applyCertResultVO);
            } else {
                enterpriseCallback.applyEnterpriseCertCallBack(applyCertResultVO);
            }
            return;
        }
        // In the import form, any non-OK code becomes SAR_CERT_APPLY_FAILED and is logged through
        // outer.outer.owner before the user callback gets the result.
        if (applyCertResultVO.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            applyCertResultVO.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResultVO.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            OperationLog.record(logTag, logSubTag, outer.outer.owner.logTag, outer.outer.owner.operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        userCallback.applyUserCertCallBack(applyCertResultVO);
    }
}
