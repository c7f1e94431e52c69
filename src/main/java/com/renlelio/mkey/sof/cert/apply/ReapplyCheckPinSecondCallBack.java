/*
 * Forwards the result of a PIN check to the manager's handleReApplyPin, together with the PIN,
 * container name, RSA flag, application number and the user and enterprise callbacks captured at
 * construction.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class ReapplyCheckPinSecondCallBack implements CheckPinResultCallBack
{
    private final String pin;
    private final String containerName;
    final CertApplyManager manager;
    private final boolean isRsa;
    private final String applicationNo;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;

    ReapplyCheckPinSecondCallBack(CertApplyManager certApplyManager, String p, String containers, boolean rsa, String no, ReApplyUserCertCallBack userCallBackP, ReApplyEnterpriseCertCallBack enterCallP)
    {
        this.manager = certApplyManager;
        this.pin = p;
        this.containerName = containers;
        this.isRsa = rsa;
        this.applicationNo = no;
        this.userCallBack = userCallBackP;
        this.enterpriseCallBack = enterCallP;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        LogHelper.error("--------进入补办流程2------->", "Pin码校验成功");
        // Matches ReapplyCheckPinFirstCallBack except for the log tag, which tells the two entry
        // points apart in the log; nothing in pinResultVo is inspected here, so every outcome is
        // left to handleReApplyPin.
        this.manager.handleReApplyPin(this.pin, this.containerName, this.isRsa, pinResultVo, this.applicationNo, this.userCallBack, this.enterpriseCallBack);
    }
}
