/*
 * Carries the state of a certificate application across the asynchronous PIN-setting step. At
 * construction it stores the sign-certificate flag, container name, PIN and both the enterprise
 * and the user callback. When the set-PIN result arrives, it hands these and the result to the
 * owner's handlePinResult. It makes no decision itself: success, failure and the choice of
 * callback are all left to handlePinResult.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/**
 * @Title: (申请证书)设置pin码回调类
 */
class SetPinForApplyCallBack implements SetPinResultCallBack {
    /**
     * 外部对象
     */
    final CertApplyManager owner;

    /**
     * 签名证书标识
     */
    private final boolean isSignCert;

    /**
     * 容器名称
     */
    private final String containerName;

    /**
     * pin码
     */
    private final String pin;

    /**
     * 申请企业证书回调
     */
    private final ApplyEnterpriseCertCallBack enterpriseCallBack;

    /**
     * 申请用户证书回调
     */
    private final ApplyUserCertCallBack userCallBack;

    /**
     * 有参构造方法，初始化数据
     *
     * @param certApplyManager   证书申请管理对象
     * @param isSignCert         是否是签名证书标识
     * @param containerName      容器名称
     * @param pin                pin码
     * @param enterpriseCallBack 申请企业证书回调
     * @param userCallBack       申请用户证书回调
     */
    SetPinForApplyCallBack(CertApplyManager certApplyManager, boolean isSignCert, String containerName,
                            String pin, ApplyEnterpriseCertCallBack enterpriseCallBack,
                            ApplyUserCertCallBack userCallBack) {
        owner = certApplyManager;
        this.isSignCert = isSignCert;
        this.containerName = containerName;
        this.pin = pin;
        this.enterpriseCallBack = enterpriseCallBack;
        this.userCallBack = userCallBack;
    }

    /**
     * 设置pin码回调
     *
     * @param context 上下文对象
     * @param vo      设置pin码结果
     */
    @Override
    public void setPinResultCallBack(Context context, PinResultVo vo) {
        // The context argument is not used. The PIN captured at construction goes along with vo,
        // and both callbacks are passed so that handlePinResult can use whichever it needs.
        owner.handlePinResult(isSignCert, containerName, vo, pin, enterpriseCallBack, userCallBack);
    }
}
