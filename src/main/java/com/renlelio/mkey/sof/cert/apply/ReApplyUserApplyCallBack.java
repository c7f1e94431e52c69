/*
 * Receives the outcome of importing a reissued user certificate, which
 * ReApplyUserNetCallBack.getSuccessResult starts, and passes it to the caller's reissue callback.
 * A non-OK result is rewritten in place to the reissue-failed code and description and logged
 * through parent.owner. An OK result goes through unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * @Title: (补办证书)申请用户证书回调类
 */
class ReApplyUserApplyCallBack implements ApplyUserCertCallBack {
    /**
     * 外部对象
     */
    final ReApplyUserNetCallBack parent;

    /**
     * 补办证书回调
     */
    private final ReApplyUserCertCallBack reApplyCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param netCallBack  网络回调返回类
     * @param certCallBack 补办领证信息使用回调
     */
    ReApplyUserApplyCallBack(ReApplyUserNetCallBack netCallBack, ReApplyUserCertCallBack certCallBack) {
        parent = netCallBack;
        reApplyCallBack = certCallBack;
    }

    /**
     * 申请用户证书回调方法
     *
     * @param certResultVo 申请用户证书返回结果集
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo certResultVo) {
        // Every code other than the OK code becomes reissue-failed, so callers cannot tell the
        // specific import failure apart.
        if (certResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
            certResultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
            certResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            OperationLog.record(parent.owner.appName, parent.owner.containerName, parent.owner.logTag,
                    parent.owner.operationType, 2,
                    ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode() + "",
                    ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
        }
        // Reached on both branches, always with the same result object that the import step
        // produced.
        reApplyCallBack.reApplyUserCertCallBack(certResultVo);
    }
}
