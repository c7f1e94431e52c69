/*
 * Receives the outcome of importing an issued certificate and passes it to an enterprise callback.
 * OK results pass through as they are, while any other code is replaced by SAR_CERT_APPLY_FAILED
 * and logged first.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertImportCallback
  implements ApplyUserCertCallBack
{
  final EnterpriseCertStoreCallback outer;
  private final ApplyEnterpriseCertCallBack callBack;

  EnterpriseCertImportCallback(EnterpriseCertStoreCallback outer, ApplyEnterpriseCertCallBack callBack)
  {
    this.outer = outer;
    this.callBack = callBack;
  }

  @Override
  public void applyUserCertCallBack(ApplyCertResultVo result)
  {
    if (result.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
    {
      result.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      result.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      // The manager's log fields are reached through three outer links, starting from the store
      // callback.
      OperationLog.record(this.outer.outer.outer.appName, this.outer.outer.outer.containerName, this.outer.outer.outer.logTag, this.outer.outer.outer.operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    // Runs on both branches, so the caller gets the same result object, changed or not.
    this.callBack.applyEnterpriseCertCallBack(result);
  }
}
