/*
 * Ends the enterprise apply chain. EntCertNetCallback asks CertApplyManager.importIssuedCert to
 * store the issued certificate, and this callback receives the result through the user-certificate
 * callback interface. It forwards that result to the enterprise callback, first replacing any
 * non-OK code with apply-failed and logging it.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EntCertApplyCallback implements ApplyUserCertCallBack {
    /**
     * Followed as outer.outer.owner to reach the CertApplyManager whose logTag and operationType
     * go into the log record.
     */
    final EntCertNetCallback outer;
    private final String logTag;
    private final String logSubTag;
    private final ApplyEnterpriseCertCallBack entCallback;

    EntCertApplyCallback(EntCertNetCallback outer, String logTag, String logSubTag, ApplyEnterpriseCertCallBack entCallback) {
        this.outer = outer;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
        this.entCallback = entCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVO) {
        // Any non-OK import code is collapsed into SAR_CERT_APPLY_FAILED and its description, so
        // the enterprise caller sees a single failure code. The result object is changed in place
        // and then forwarded.
        if (applyCertResultVO.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            applyCertResultVO.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResultVO.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            OperationLog.record(logTag, logSubTag, outer.outer.owner.logTag, outer.outer.owner.operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        entCallback.applyEnterpriseCertCallBack(applyCertResultVO);
    }
}
