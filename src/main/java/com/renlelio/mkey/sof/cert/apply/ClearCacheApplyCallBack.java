/*
 * Wraps a user-certificate apply callback so that, for two PIN usage types, the progress dialog
 * tied to the owning manager's context is closed first; the result is then passed on unchanged to
 * the wrapped callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

/**
 * @Title: (申请证书-清除缓存)申请用户证书回调类
 */
class ClearCacheApplyCallBack implements ApplyUserCertCallBack {
    /**
     * 外部对象
     */
    final CertApplyManager owner;

    /**
     * pin码使用类型
     */
    private final String pinType;

    /**
     * 申请用户证书回调
     */
    private final ApplyUserCertCallBack applyCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param certApplyManager 证书申请管理对象
     * @param pinType          pin码使用类型
     * @param certCallBack     申请用户证书回调
     */
    ClearCacheApplyCallBack(CertApplyManager certApplyManager, String pinType, ApplyUserCertCallBack certCallBack) {
        owner = certApplyManager;
        this.pinType = pinType;
        applyCallBack = certCallBack;
    }

    /**
     * 申请用户证书回调方法
     *
     * @param certResultVo 申请用户证书返回结果集
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo certResultVo) {
        // Only these two PIN types close the dialog, and any other value, including null, goes
        // straight to forwarding. Calling equals on the constant keeps a null pinType from
        // throwing.
        if (ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pinType) || ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pinType)) {
            CertApplyManager.dismissProcessDialog(owner.context);
        }
        applyCallBack.applyUserCertCallBack(certResultVo);
    }
}
