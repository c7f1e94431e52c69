/*
 * Wraps a user-certificate callback so that the progress dialog on the manager's context is
 * dismissed before the result reaches the wrapped callback, which must be non-null.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class DismissDialogUserCallback
  implements ApplyUserCertCallBack
{
  final CertApplyManager outer;
  private final ApplyUserCertCallBack callBack;

  DismissDialogUserCallback(CertApplyManager outer, ApplyUserCertCallBack callBack)
  {
    this.outer = outer;
    this.callBack = callBack;
  }

  @Override
  public void applyUserCertCallBack(ApplyCertResultVo result)
  {
    // Dismissed first, so the dialog is already closed even if the wrapped callback throws.
    CertApplyManager.dismissProcessDialog(this.outer.context);
    this.callBack.applyUserCertCallBack(result);
  }
}
