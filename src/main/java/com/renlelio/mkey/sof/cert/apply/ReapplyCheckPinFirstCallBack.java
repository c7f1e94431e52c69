/*
 * Resumes a certificate reissue once a PIN check has returned, passing the captured PIN, container
 * name, RSA flag, application number and both callbacks, together with the check result, to the
 * manager's handleReApplyPin.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class ReapplyCheckPinFirstCallBack implements CheckPinResultCallBack
{
    private final String pin;
    private final String containerName;
    final CertApplyManager manager;
    private final boolean isRsa;
    private final String applicationNo;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;

    ReapplyCheckPinFirstCallBack(CertApplyManager certApplyManager, String p, String containers, boolean rsa, String no, ReApplyUserCertCallBack userCall, ReApplyEnterpriseCertCallBack enterCall)
    {
        this.manager = certApplyManager;
        this.pin = p;
        this.containerName = containers;
        this.isRsa = rsa;
        this.applicationNo = no;
        this.userCallBack = userCall;
        this.enterpriseCallBack = enterCall;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        LogHelper.error("--------进入补办流程1------->", "Pin码校验成功");
        // The PIN result is handed over unexamined, so any decision based on it, including on a
        // failed check, is made inside handleReApplyPin; the log line above is written on every
        // call before that.
        this.manager.handleReApplyPin(this.pin, this.containerName, this.isRsa, pinResultVo, this.applicationNo, this.userCallBack, this.enterpriseCallBack);
    }
}
