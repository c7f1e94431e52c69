/*
 * Intercepts a user certificate apply result: a SAR_CERT_NOT_EXIST code starts
 * owner.generateEncKeyPair with the manager's stored PIN, and any other code is forwarded to the
 * caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class UserCertNotExistCallback implements ApplyUserCertCallBack {
    final CertApplyManager owner;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final String tag;
    private final String subTag;
    private final ApplyUserCertCallBack userCallback;

    UserCertNotExistCallback(CertApplyManager owner, ApplyEnterpriseCertCallBack enterpriseCallback, String tag,
                             String subTag, ApplyUserCertCallBack userCallback) {

        this.owner = owner;
        this.enterpriseCallback = enterpriseCallback;
        this.tag = tag;
        this.subTag = subTag;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResult) {
        // Only the result code is compared; on a match the original result is not forwarded, and
        // the caller hears from the generation step through a ClearCache wrapper that first
        // dismisses the progress dialog.
        if (applyCertResult.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            if (enterpriseCallback == null) {
                owner.generateEncKeyPair(owner.pin, tag, subTag, enterpriseCallback, new ClearCacheUserCallback(this, userCallback));
            } else {
                // With an enterprise callback present it is the one wrapped, and userCallback is
                // passed through unwrapped.
                owner.generateEncKeyPair(owner.pin, tag, subTag, new ClearCacheEnterpriseCallback(this, enterpriseCallback), userCallback);
            }
        } else if (enterpriseCallback == null) {
            userCallback.applyUserCertCallBack(applyCertResult);
        } else {
            enterpriseCallback.applyEnterpriseCertCallBack(applyCertResult);
        }
    }
}
