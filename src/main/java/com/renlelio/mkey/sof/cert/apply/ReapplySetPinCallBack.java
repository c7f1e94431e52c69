/*
 * Resumes a certificate reissue after a PIN has been set. It hands the set-PIN result, along with
 * the PIN, container name, RSA flag, application number and both callbacks captured at
 * construction, to the manager's handleReApplyPin.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class ReapplySetPinCallBack implements SetPinResultCallBack
{
    final CertApplyManager manager;
    private final String pin;
    private final String containerName;
    private final boolean isRsa;
    private final String applicationNo;
    private final ReApplyUserCertCallBack userCallBack;
    private final ReApplyEnterpriseCertCallBack enterpriseCallBack;

    ReapplySetPinCallBack(CertApplyManager certApplyManager, String pin, String containerName, boolean isRsa, String applicationNo, ReApplyUserCertCallBack userCallBack,
                                 ReApplyEnterpriseCertCallBack enterpriseCallBack)
    {
        this.manager = certApplyManager;
        this.pin = pin;
        this.containerName = containerName;
        this.isRsa = isRsa;
        this.applicationNo = applicationNo;
        this.userCallBack = userCallBack;
        this.enterpriseCallBack = enterpriseCallBack;
    }

    @Override
    public void setPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        LogHelper.error("--------进入补办流程1------->", "Pin码校验成功");
        // This is the same entry into handleReApplyPin that the PIN-check callbacks use, so a
        // newly set PIN and a checked PIN continue along one path; the result is not inspected
        // here, and the log line uses the same tag as ReapplyCheckPinFirstCallBack.
        this.manager.handleReApplyPin(this.pin, this.containerName, this.isRsa, pinResultVo, this.applicationNo, this.userCallBack, this.enterpriseCallBack);
    }
}
