/*
 * Handles the server reply to a user certificate request. On failure it stores the apply-failed
 * code and description in the owner's orgId and keyHandle fields, copies the converted network
 * result into the shared applyResult, reports it to the user callback and logs. On success it
 * passes the reply, type, certificate and public key to importIssuedCert, whose result comes back
 * through a UserCertApplyCallback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserCertNetCallback implements NetResultCallBack {
    final CertApplyNetCallback outer;
    private final String type;
    private final String certBase64;
    private final String pubKey;
    private final ApplyUserCertCallBack userCallback;
    private final String logTag;
    private final String logSubTag;

    UserCertNetCallback(CertApplyNetCallback outer, String type, String certBase64, String pubKey, ApplyUserCertCallBack userCallback, String logTag, String logSubTag) {
        this.outer = outer;
        this.type = type;
        this.certBase64 = certBase64;
        this.pubKey = pubKey;
        this.userCallback = userCallback;
        this.logTag = logTag;
        this.logSubTag = logSubTag;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVO) {
        // These fields live on the shared CertApplyManager, so they keep their values after this
        // call. retryCount is set to 2 and then passed in the log slot where the other callbacks
        // pass a literal 2.
        outer.owner.retryCount = 2;
        outer.owner.orgId = Integer.toString(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode(), 16);
        outer.owner.keyHandle = ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc();
        LogHelper.error("------申请证书失败-1---->>", "结果：" + netResultVO.getResultCode());
        ResultVo sarResultVO = NetResultConstant.transferSOFResultVo(netResultVO);
        // The caller sees the converted network code, while the log records SAR_CERT_APPLY_FAILED
        // as base-16 text, so the two can differ.
        outer.owner.applyResult.setResultCode(sarResultVO.getResultCode());
        outer.owner.applyResult.setResultDesc(sarResultVO.getResultDesc());
        LogHelper.error("------申请证书失败-2---->>", "结果：" + sarResultVO.getResultDesc());
        userCallback.applyUserCertCallBack(outer.owner.applyResult);
        OperationLog.record(logTag, logSubTag, outer.owner.logTag, outer.owner.operationType, outer.owner.retryCount, outer.owner.orgId, outer.owner.keyHandle);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVO) {
        outer.owner.importIssuedCert(netResultVO, type, certBase64, pubKey, new UserCertApplyCallback(this, logTag, logSubTag, userCallback));
    }
}
