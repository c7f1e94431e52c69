package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;

/**
 * Enterprise counterpart of DismissDialogUserCallback: it closes the progress dialog, then forwards the
 * result. callBack must be non-null.
 */
class DismissDialogEnterpriseCallback
  implements ApplyEnterpriseCertCallBack
{
  final CertApplyManager outer;
  private final ApplyEnterpriseCertCallBack callBack;

  DismissDialogEnterpriseCallback(CertApplyManager outer, ApplyEnterpriseCertCallBack callBack)
  {
    this.outer = outer;
    this.callBack = callBack;
  }

  @Override
  public void applyEnterpriseCertCallBack(ApplyCertResultVo result)
  {
    CertApplyManager.dismissProcessDialog(this.outer.context);
    this.callBack.applyEnterpriseCertCallBack(result);
  }
}
