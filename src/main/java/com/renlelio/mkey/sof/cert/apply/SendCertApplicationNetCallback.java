/*
 * Handles a network reply that comes before the certificate application is sent. On failure it
 * stores the translated code in the manager's shared applyResult. It reports the code to the
 * enterprise callback if there is one, otherwise to the user callback, and logs it. With both
 * callbacks null, only the log records the failure. On success it updates the app status for the
 * manager's serverPath. It then calls sendCertApplication with the same arguments.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class SendCertApplicationNetCallback
  implements NetResultCallBack
{
  final CertApplyManager outer;
  private final AppInfo appInfo;
  private final String applyParam;
  private final String applyExtra;
  private final ApplyEnterpriseCertCallBack enterpriseCallBack;
  private final ApplyUserCertCallBack userCallBack;

  /**
   * Takes the enterprise callback before the user callback, the reverse of the order in
   * ApplyRequestNetCallback's constructor.
   */
  SendCertApplicationNetCallback(CertApplyManager outer, AppInfo appInfo, String applyParam, String applyExtra, ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack)
  {
    this.outer = outer;
    this.appInfo = appInfo;
    this.applyParam = applyParam;
    this.applyExtra = applyExtra;
    this.enterpriseCallBack = enterpriseCallBack;
    this.userCallBack = userCallBack;
  }

  @Override
  public void getFailureResult(NetResultVo netResult)
  {
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResult);
    // applyResult belongs to the manager, so the callback receives an object that later writes
    // through the manager can change.
    this.outer.applyResult.setResultCode(resultVo.getResultCode());
    this.outer.applyResult.setResultDesc(resultVo.getResultDesc());
    if (this.enterpriseCallBack != null)
      this.enterpriseCallBack.applyEnterpriseCertCallBack(this.outer.applyResult);
    else if (this.userCallBack != null)
      this.userCallBack.applyUserCertCallBack(this.outer.applyResult);
    OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResult)
  {
    this.outer.containerStore.updateAppStatus(this.outer.serverPath, 1);
    this.outer.sendCertApplication(this.appInfo, this.applyParam, this.applyExtra, this.enterpriseCallBack, this.userCallBack);
  }
}
