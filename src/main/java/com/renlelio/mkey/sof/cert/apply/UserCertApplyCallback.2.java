package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

/**
 * Relays a user certificate result. When the result is SAR_CERT_NOT_EXIST, it starts encryption
 * key pair generation instead of reporting back.
 */
class UserCertApplyCallback implements ApplyUserCertCallBack {
    final CertApplyManager owner;
    private final String pin;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;

    UserCertApplyCallback(CertApplyManager owner2, String pin2, ApplyEnterpriseCertCallBack enterpriseCallback2, ApplyUserCertCallBack userCallback2) {
        owner = owner2;
        pin = pin2;
        enterpriseCallback = enterpriseCallback2;
        userCallback = userCallback2;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResult) {
        if (applyCertResult.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            // This call passes owner.pin and PIN_TYPE_WITH_NO_CACHE, plus this callback's own pin
            // field in third position.
            owner.generateEncKeyPair(owner.pin, ParamConstant.PIN_TYPE_WITH_NO_CACHE, pin, enterpriseCallback, userCallback);
        } else if (enterpriseCallback == null) {
            userCallback.applyUserCertCallBack(applyCertResult);
        } else {
            enterpriseCallback.applyEnterpriseCertCallBack(applyCertResult);
        }
    }
}
