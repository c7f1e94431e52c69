/*
 * Delivers an enterprise-certificate reissue result to the caller's callback after first closing
 * the manager's progress dialog, so the dialog is gone by the time the caller handles the result;
 * the wrapped callback must be non-null.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;

class ReApplyEnterpriseCallBackWrapper implements ReApplyEnterpriseCertCallBack
{
    final CertApplyManager manager;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;

    ReApplyEnterpriseCallBackWrapper(CertApplyManager certApplyManager, ReApplyEnterpriseCertCallBack enterpriseCall)
    {
        this.manager = certApplyManager;
        this.enterpriseCallBack = enterpriseCall;
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo)
    {
        CertApplyManager.dismissProcessDialog(this.manager.context);
        this.enterpriseCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
    }
}
