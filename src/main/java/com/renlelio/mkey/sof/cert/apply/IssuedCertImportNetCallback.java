/*
 * Handles the reply that carries an issued certificate for the user flow. A failure reply is
 * translated into the shared result and sent to callBack. Then the progress dialog is dismissed
 * and the failure is logged. On success the signing certificate is Base64-decoded and parsed for
 * its public key. That key is joined to a fixed key header and passed with the reply to the
 * manager's importIssuedCert, whose outcome goes straight to callBack. An empty signing
 * certificate yields SAR_CERT_NOT_EXIST.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class IssuedCertImportNetCallback
  implements NetResultCallBack
{
  final CertApplyManager outer;
  /**
   * Result object supplied by the creator. Every error path in this class writes its code into it
   * and then passes it to callBack.
   */
  private final ApplyCertResultVo result;
  private final ApplyUserCertCallBack callBack;
  private final String applyParam;
  private final String applyExtra;

  IssuedCertImportNetCallback(CertApplyManager outer, ApplyCertResultVo result, ApplyUserCertCallBack callBack, String applyParam, String applyExtra)
  {
    this.outer = outer;
    this.result = result;
    this.callBack = callBack;
    this.applyParam = applyParam;
    this.applyExtra = applyExtra;
  }

  @Override
  public void getFailureResult(NetResultVo netResult)
  {
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResult);
    this.result.setResultCode(resultVo.getResultCode());
    this.result.setResultDesc(resultVo.getResultDesc());
    this.callBack.applyUserCertCallBack(this.result);
    // Of this class's paths, only getFailureResult dismisses the dialog, and it does so after
    // callBack has run.
    CertApplyManager.dismissProcessDialog(this.outer.context);
    OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType, 2, this.result.getResultCode() + "", this.result.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResult)
  {
    String signCert = netResult.getSignCert();
    netResult.getEncCert();
    if ((signCert != null) && (signCert.length() != 0))
    {
      CertInfo certInfo;
      try
      {
        // Any exception from decoding or parsing ends the flow with SAR_UNKNOWN_ERR, and nothing
        // is imported.
        certInfo = this.outer.certParser.parseCertInfo(Base64Util.decode(signCert));
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
        this.result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        this.callBack.applyUserCertCallBack(this.result);
        OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        return;
      }
      String publicKey = certInfo.getPublicKey();
      // DER prefix of an SM2 SubjectPublicKeyInfo, put in front of the raw public key
      byte[] keyHeader = new byte[27];
      keyHeader[0] = 48;
      keyHeader[1] = 89;
      keyHeader[2] = 48;
      keyHeader[3] = 19;
      keyHeader[4] = 6;
      keyHeader[5] = 7;
      keyHeader[6] = 42;
      keyHeader[7] = -122;
      keyHeader[8] = 72;
      keyHeader[9] = -50;
      keyHeader[10] = 61;
      keyHeader[11] = 2;
      keyHeader[12] = 1;
      keyHeader[13] = 6;
      keyHeader[14] = 8;
      keyHeader[15] = 42;
      keyHeader[16] = -127;
      keyHeader[17] = 28;
      keyHeader[18] = -49;
      keyHeader[19] = 85;
      keyHeader[20] = 1;
      keyHeader[21] = -126;
      keyHeader[22] = 45;
      keyHeader[23] = 3;
      keyHeader[24] = 66;
      keyHeader[26] = 4;
      // 27 bytes is a multiple of 3, so under standard Base64 the header encodes to 36 characters
      // with no padding. When publicKey is itself Base64, the joined string therefore reads as one
      // continuous encoding.
      String encodedKey = Base64Util.encode(keyHeader) + publicKey;
      this.outer.importIssuedCert(netResult, this.applyParam, this.applyExtra, encodedKey, this.callBack);
    }
    else
    {
      // This path writes no OperationLog entry, unlike the other error paths in this class.
      this.result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
      this.result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
      this.callBack.applyUserCertCallBack(this.result);
    }
  }
}
