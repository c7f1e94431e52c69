/*
 * Closes the manager's progress dialog and then hands the user-certificate reissue result,
 * unchanged, to the wrapped callback; that callback must be non-null, since the forward is
 * unguarded.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;

class ReApplyUserCallBackWrapper implements ReApplyUserCertCallBack
{
    final CertApplyManager manager;
    private final ReApplyUserCertCallBack userCallBack;

    ReApplyUserCallBackWrapper(CertApplyManager certApplyManager, ReApplyUserCertCallBack pinCallP)
    {
        this.manager = certApplyManager;
        this.userCallBack = pinCallP;
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
    {
        CertApplyManager.dismissProcessDialog(this.manager.context);
        this.userCallBack.reApplyUserCertCallBack(applyCertResultVo);
    }
}
