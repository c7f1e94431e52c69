/*
 * Handles the reply carrying issued certificates and saves them locally. A failure reply is
 * translated into the given result, sent to callBack and logged. On success the signing
 * certificate must decode from Base64, or the flow ends with SAR_UNKNOWN_ERR. The encryption
 * certificate may fail to decode and is then passed on as null. Both byte arrays go to the
 * manager's saveCert, and IssuedCertSavedCallback handles the outcome together with the original
 * Base64 strings.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class IssuedCertSaveNetCallback
  implements NetResultCallBack
{
  final CertApplyManager outer;
  private final ApplyCertResultVo result;
  private final ApplyUserCertCallBack callBack;

  IssuedCertSaveNetCallback(CertApplyManager outer, ApplyCertResultVo result, ApplyUserCertCallBack callBack)
  {
    this.outer = outer;
    this.result = result;
    this.callBack = callBack;
  }

  @Override
  public void getFailureResult(NetResultVo netResult)
  {
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResult);
    this.result.setResultCode(resultVo.getResultCode());
    this.result.setResultDesc(resultVo.getResultDesc());
    this.callBack.applyUserCertCallBack(this.result);
    OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType, 2, this.result.getResultCode() + "", this.result.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResult)
  {
    String signCert = netResult.getSignCert();
    String encCert = netResult.getEncCert();
    if ((signCert != null) && (signCert.length() != 0))
    {
      byte[] encCertBytes = null;
      byte[] signCertBytes;
      try
      {
        signCertBytes = Base64Util.decode(signCert);
      }
      catch (Exception e)
      {
        this.result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        this.result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        this.callBack.applyUserCertCallBack(this.result);
        OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType, 2, this.result.getResultCode() + "", this.result.getResultDesc());
        return;
      }
      // a missing or broken encryption cert is tolerated
      try
      {
        encCertBytes = Base64Util.decode(encCert);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The manager's doubleCert flag picks which of the two type strings saveCert receives.
      String certType = this.outer.doubleCert ? "doubleCert" : "signleCert";
      // certNo is set before saveCert because IssuedCertSavedCallback reads it afterwards. A
      // non-numeric certNo makes Long.parseLong throw NumberFormatException, which is not caught
      // here, so nothing is saved.
      if (!StringUtil.isEmpty(netResult.getCertNo()))
        this.outer.certNo = Long.parseLong(netResult.getCertNo());
      this.outer.saveCert("", "", certType, signCertBytes, encCertBytes, new IssuedCertSavedCallback(this, encCert, signCert, this.callBack));
    }
    else
    {
      // Unlike the decode failure, this path writes no OperationLog entry.
      this.result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
      this.result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
      this.callBack.applyUserCertCallBack(this.result);
    }
  }
}
