/*
 * Handles the outcome of a user-certificate application made during a reissue and routes it back
 * to the reissue caller. A "certificate not found" result restarts the reissue through the manager
 * with the same PIN, container, signing certificate id, application number and both callbacks. An
 * application failure is rewritten as a reissue failure, delivered and logged. Any other result is
 * passed through unchanged, and the user callback takes priority over the enterprise one whenever
 * both are set.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ApplyUserCertRetryCallBack implements ApplyUserCertCallBack
{
    final CertApplyManager manager;
    private final String pin;
    private final String containerName;
    private final String signCertId;
    private final String applicationNo;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;

    ApplyUserCertRetryCallBack(CertApplyManager certApplyManager, String p, String containers, String certId, String no, ReApplyUserCertCallBack userCall, ReApplyEnterpriseCertCallBack enterCall)
    {
        this.manager = certApplyManager;
        this.pin = p;
        this.containerName = containers;
        this.signCertId = certId;
        this.applicationNo = no;
        this.userCallBack = userCall;
        this.enterpriseCallBack = enterCall;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
    {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode())
        {
            this.manager.reapplyCert(this.pin, this.containerName, this.signCertId, this.applicationNo, this.userCallBack, this.enterpriseCallBack);
        }
        else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode())
        {
            // The incoming result object is modified in place, so the caller receives the same
            // instance, now holding the reissue-failure code and description instead of the
            // original failure.
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            if (this.userCallBack != null) {
                this.userCallBack.reApplyUserCertCallBack(applyCertResultVo);
            } else if (this.enterpriseCallBack != null) {
                this.enterpriseCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
            }
            OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.logTag, this.manager.operationType, 2, new StringBuilder(String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode())).toString(), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
        }
        else if (this.userCallBack == null)
        {
            // Reached for any other result code, success included; with no user callback the
            // enterprise callback is called without a null check, so at least one of the two must
            // be set.
            this.enterpriseCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
        }
        else
        {
            this.userCallBack.reApplyUserCertCallBack(applyCertResultVo);
        }
    }
}
