/*
 * Is the last link of the update flow that UpdateCertPinCallBack resumes. It closes the progress
 * dialog that UpdateCertPinCallBack opened with showProgress, then forwards the result unchanged
 * to the caller's update callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;

/**
 * @Title: (更新证书-验证pin码)更新证书回调类
 */
class UpdateCertClearCacheCallBack implements UpdateCertCallBack {
    /**
     * 外部对象
     */
    final UpdateCertPinCallBack parent;

    /**
     * 更新证书回调
     */
    private final UpdateCertCallBack updateCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param updateCertPinCallBack 更新证书使用pin码回调类
     * @param callBack              更新证书回调
     */
    UpdateCertClearCacheCallBack(UpdateCertPinCallBack updateCertPinCallBack, UpdateCertCallBack callBack) {
        parent = updateCertPinCallBack;
        updateCallBack = callBack;
    }

    /**
     * 更新证书回调
     *
     * @param resultVo 申请证书结果集
     */
    @Override
    public void updateCertCallBack(ApplyCertResultVo resultVo) {
        // Closing before forwarding means the dialog is gone by the time the caller sees any
        // result, success or failure.
        CertApplyManager.dismissProcessDialog(parent.owner.context);
        updateCallBack.updateCertCallBack(resultVo);
    }
}
