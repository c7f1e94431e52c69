/*
 * Continues a reissue after a signing step, receiving its result through the user-reissue callback
 * interface for both user and enterprise flows. On success the returned signed data becomes the
 * certificate request body, and the reissue is submitted through the owning CSR callback's manager
 * as a user or enterprise request, depending on which callback is set. On any other result the
 * result is forwarded to whichever callback is set, and the failure is logged with its code and
 * description.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ReapplyAfterSignCallBack implements ReApplyUserCertCallBack
{
    private final String pin;
    private final String containerName;
    private final String applicationNo;
    private final Integer keyType;
    private final String certType;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;
    /**
     * Gives access to the shared manager that submits the reissue and supplies the logging fields.
     */
    final ReapplyGenCsrCallBack genCsrCallBack;

    ReapplyAfterSignCallBack(ReapplyGenCsrCallBack caller, ReApplyUserCertCallBack userCallBack, String containerName, String applicationNo, String pin, Integer keyType,

                              String certType, ReApplyEnterpriseCertCallBack enterpriseCallBack)   {
        this.genCsrCallBack = caller;
        this.userCallBack = userCallBack;
        this.containerName = containerName;
        this.applicationNo = applicationNo;
        this.pin = pin;
        this.keyType = keyType;
        this.certType = certType;
        this.enterpriseCallBack = enterpriseCallBack;
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
    {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode())
        {
            String encCertStruct = applyCertResultVo.getSignCert();
            if (this.userCallBack != null) {
                // No public key buffer is passed here, unlike the SM2 and RSA path in
                // ReapplyGenCsrCallBack, which sends the exported key alongside the request.
                this.genCsrCallBack.manager.reapplyUserCert(this.containerName, this.applicationNo, this.pin, encCertStruct, null, this.keyType, this.certType, this.userCallBack);
            } else if (this.enterpriseCallBack != null) {
                this.genCsrCallBack.manager.reapplyEnterpriseCert(this.containerName, this.applicationNo, this.pin, encCertStruct, null, this.keyType, this.certType, this.enterpriseCallBack);
            }
        }
        else
        {
            // If neither callback is set the result reaches no one, but the failure is still
            // logged.
            if (this.userCallBack != null) {
                this.userCallBack.reApplyUserCertCallBack(applyCertResultVo);
            } else if (this.enterpriseCallBack != null) {
                this.enterpriseCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
            }
            OperationLog.record(this.genCsrCallBack.manager.appName, this.genCsrCallBack.manager.containerName, this.genCsrCallBack.manager.logTag, this.genCsrCallBack.manager.operationType, 2, new StringBuilder(String.valueOf(applyCertResultVo.getResultCode())).toString(), applyCertResultVo
                    .getResultDesc());
        }
    }
}
