/*
 * Closes the progress dialog opened by UpdateCertPinRetryCallBack, reaching the owner's context
 * through parent, and then forwards the update result unchanged to the caller's update callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;

/**
 * @Title: (更新证书-验证pin码重试)更新证书回调类
 */
class UpdateCertPinRetryClearCallBack implements UpdateCertCallBack {
    /**
     * 外部对象
     */
    final UpdateCertPinRetryCallBack parent;

    /**
     * 更新证书回调
     */
    private final UpdateCertCallBack updateCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param updateCertPinRetryCallBack 更新证书使用pin码重试回调类
     * @param callBack                   更新证书回调
     */
    UpdateCertPinRetryClearCallBack(UpdateCertPinRetryCallBack updateCertPinRetryCallBack,
                                     UpdateCertCallBack callBack) {
        parent = updateCertPinRetryCallBack;
        updateCallBack = callBack;
    }

    /**
     * 更新证书回调
     *
     * @param resultVo 申请证书结果集
     */
    @Override
    public void updateCertCallBack(ApplyCertResultVo resultVo) {
        // Dismissal comes first, so the caller's callback runs with the dialog already closed,
        // whatever the result code.
        CertApplyManager.dismissProcessDialog(parent.owner.context);
        updateCallBack.updateCertCallBack(resultVo);
    }
}
