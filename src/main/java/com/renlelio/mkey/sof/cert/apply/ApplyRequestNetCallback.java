/*
 * Handles the network reply to a certificate application request and moves the flow on. On failure
 * it translates the reply into a result code and stores it in the manager's shared applyResult. It
 * then reports the result to the enterprise or user callback and logs it. On success it records
 * the returned application number for the app. It then asks the manager to fetch the issued
 * certificate, carrying the same app info, parameters and callbacks forward.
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

class ApplyRequestNetCallback
  implements NetResultCallBack
{
  /**
   * Manager whose shared state (applyResult, containerStore, context and log fields) this callback
   * reads and writes.
   */
  final CertApplyManager outer;
  private final AppInfo appInfo;
  private final String applyParam;
  private final String applyExtra;
  private final ApplyUserCertCallBack userCallBack;
  private final ApplyEnterpriseCertCallBack enterpriseCallBack;

  ApplyRequestNetCallback(CertApplyManager outer, AppInfo appInfo, String applyParam, String applyExtra, ApplyUserCertCallBack userCallBack, ApplyEnterpriseCertCallBack enterpriseCallBack)
  {
    this.outer = outer;
    this.appInfo = appInfo;
    this.applyParam = applyParam;
    this.applyExtra = applyExtra;
    this.userCallBack = userCallBack;
    this.enterpriseCallBack = enterpriseCallBack;
  }

  @Override
  public void getFailureResult(NetResultVo netResult)
  {
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResult);
    this.outer.applyResult.setResultCode(resultVo.getResultCode());
    this.outer.applyResult.setResultDesc(resultVo.getResultDesc());
    // Same rule as SendCertApplicationNetCallback: the enterprise callback wins, and with both null only the
    // log records the failure.
    if (this.enterpriseCallBack != null)
      this.enterpriseCallBack.applyEnterpriseCertCallBack(this.outer.applyResult);
    else if (this.userCallBack != null)
      this.userCallBack.applyUserCertCallBack(this.outer.applyResult);
    OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResult)
  {
    // The application number is saved before fetchIssuedCert runs, so the stored record already
    // carries it when the fetch starts.
    String applicationNo = netResult.getApplicationNo();
    this.outer.containerStore.updateRecord(this.outer.appName, 1, applicationNo);
    this.outer.fetchIssuedCert(this.appInfo, false, this.applyParam, this.applyExtra, this.userCallBack, this.enterpriseCallBack);
  }
}
