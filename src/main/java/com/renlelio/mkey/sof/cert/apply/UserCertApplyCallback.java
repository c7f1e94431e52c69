package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserCertApplyCallback implements ApplyUserCertCallBack {
    final UserCertNetCallback outer;
    private final String tag1;
    private final String tag2;
    private final ApplyUserCertCallBack userCallback;

    UserCertApplyCallback(UserCertNetCallback outer, String tag1, String tag2, ApplyUserCertCallBack userCallback) {
        this.outer = outer;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVO) {
        // Any non-OK import result is replaced by the apply-failed code, so the specific cause is
        // not passed on, and this log entry holds the code in decimal. Successful results pass
        // through unchanged and are not logged.
        if (applyCertResultVO.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            applyCertResultVO.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            applyCertResultVO.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            OperationLog.record(tag1, tag2, outer.outer.owner.logTag, outer.outer.owner.operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        userCallback.applyUserCertCallBack(applyCertResultVO);
    }
}
