/*
 * Handles the server reply to an enterprise certificate request. On failure the network result is
 * converted to a SOF result, written into the owner's shared applyResult, reported to the
 * enterprise callback and logged. On success the reply, with the stored type, certificate and
 * public key, goes to CertApplyManager.importIssuedCert, and its result arrives at an
 * EntCertApplyCallback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EntCertNetCallback implements NetResultCallBack {
    /**
     * Gives access to the CertApplyManager (outer.owner) whose applyResult, logTag and
     * operationType are shared with the other callbacks of the apply flow.
     */
    final CertApplyNetCallback outer;
    private final String type;
    private final String certBase64;
    private final String pubKey;
    private final ApplyEnterpriseCertCallBack entCallback;
    private final String logTag;
    private final String logSubTag;

    EntCertNetCallback(CertApplyNetCallback outer, String type, String certBase64, String pubKey, ApplyEnterpriseCertCallBack entCallback, String logTag, String logSubTag) {
        this.outer = outer;
        this.type = type;
        this.certBase64 = certBase64;
        this.pubKey = pubKey;
        this.entCallback = entCallback;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVO) {
        ResultVo sarResultVO = NetResultConstant.transferSOFResultVo(netResultVO);
        outer.owner.applyResult.setResultCode(sarResultVO.getResultCode());
        outer.owner.applyResult.setResultDesc(sarResultVO.getResultDesc());
        // The caller is notified before the operation log is written; both use the same converted
        // code and description.
        entCallback.applyEnterpriseCertCallBack(outer.owner.applyResult);
        OperationLog.record(logTag, logSubTag, outer.owner.logTag, outer.owner.operationType, 2, sarResultVO.getResultCode() + "", sarResultVO.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVO) {
        outer.owner.importIssuedCert(netResultVO, type, certBase64, pubKey, new EntCertApplyCallback(this, logTag, logSubTag, entCallback));
    }
}
