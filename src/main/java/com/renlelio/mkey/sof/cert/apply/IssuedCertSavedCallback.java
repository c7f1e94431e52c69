/*
 * Finishes the save step of the user flow. An OK save result is filled with the signing and
 * encryption certificate strings, and the container's certificate status is updated. Any other
 * result becomes SAR_CERT_DELAY_FAILED and is logged. Either way the result then goes to callBack.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class IssuedCertSavedCallback
  implements ApplyUserCertCallBack
{
  final IssuedCertSaveNetCallback outer;
  private final String encCert;
  private final String signCert;
  private final ApplyUserCertCallBack callBack;

  IssuedCertSavedCallback(IssuedCertSaveNetCallback outer, String encCert, String signCert, ApplyUserCertCallBack callBack)
  {
    this.outer = outer;
    this.encCert = encCert;
    this.signCert = signCert;
    this.callBack = callBack;
  }

  @Override
  public void applyUserCertCallBack(ApplyCertResultVo result)
  {
    LogHelper.error("----内部保存证书---->>", "结果：" + result.getResultCode());
    if (ResultCodeConstant.SAR_OK.getResultCode() == result.getResultCode())
    {
      // These are the Base64 strings from the server reply, not the decoded bytes. encCert may be
      // null or undecodable, since the save step tolerates that.
      result.setEncCert(this.encCert);
      result.setSignCert(this.signCert);
      // Resets the code to SAR_OK with its standard description, replacing any description
      // saveCert put there.
      result.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
      result.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
      // Uses outer.certNo, which IssuedCertSaveNetCallback may have just set from the server's certNo.
      this.outer.outer.containerStore.updateCertStatus(this.outer.outer.appName, this.outer.outer.containerName, this.outer.outer.certNo, 1, "");
      LogHelper.error("----内部保存证书---->>", "1");
    }
    else
    {
      LogHelper.error("----内部保存证书---->>", "2");
      // Any non-OK code from saving is replaced here. The original code survives only in the
      // LogHelper line above.
      result.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode());
      result.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());
      OperationLog.record(this.outer.outer.appName, this.outer.outer.containerName, this.outer.outer.logTag, this.outer.outer.operationType, 2, ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode() + "", ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());
    }
    LogHelper.error("----内部保存证书---->>", "3");
    // callBack receives the same object that saveCert reported, with the changes above applied.
    this.callBack.applyUserCertCallBack(result);
  }
}
