/*
 * Wraps an enterprise apply callback so the manager's progress dialog is dismissed before the
 * result is forwarded unchanged; the context is reached through the owning
 * UserCertNotExistCallback's manager.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;

class ClearCacheEnterpriseCallback implements ApplyEnterpriseCertCallBack {
    final UserCertNotExistCallback owner;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;

    ClearCacheEnterpriseCallback(UserCertNotExistCallback owner, ApplyEnterpriseCertCallBack enterpriseCallback) {
        this.owner = owner;
        this.enterpriseCallback = enterpriseCallback;
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResult) {

        // Dismissing first means the dialog is gone before the caller's handler runs.
        CertApplyManager.dismissProcessDialog(owner.owner.context);
        enterpriseCallback.applyEnterpriseCertCallBack(applyCertResult);
    }
}
