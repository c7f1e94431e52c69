/*
 * Handles the network reply for an enterprise certificate request. On failure it reports a reply
 * carrying NET_OPR_FAILURE as SAR_CERT_APPLY_FAILED, and sends any other failure code through
 * NetResultConstant.transferSOFResultVo. The caller's callback runs before the log entry is
 * written. On success the manager is reached through outer.outer.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Enterprise response handler. On success it imports the issued certificate with the locally held
 * key, and the import outcome passes through EnterpriseCertImportCallback.
 */
class EnterpriseCertStoreCallback
  implements NetResultCallBack
{
  final EnterpriseCertResultHandler outer;
  private final ApplyEnterpriseCertCallBack callBack;
  /**
   * Key material held from the time of the request. keyLength goes to the encoder with it and must
   * be non-null, since intValue() unboxes it.
   */
  private final byte[] keyBytes;
  private final Integer keyLength;
  private final String applyParam;
  private final String applyExtra;

  EnterpriseCertStoreCallback(EnterpriseCertResultHandler outer, ApplyEnterpriseCertCallBack callBack, byte[] keyBytes, Integer keyLength, String applyParam, String applyExtra)
  {
    this.outer = outer;
    this.callBack = callBack;
    this.keyBytes = keyBytes;
    this.keyLength = keyLength;
    this.applyParam = applyParam;
    this.applyExtra = applyExtra;
  }

  @Override
  public void getFailureResult(NetResultVo netResult)
  {
    // A fresh result object per call, unlike SendCertApplicationNetCallback, which writes into the manager's
    // shared applyResult.
    ApplyCertResultVo applyResult = new ApplyCertResultVo();
    ResultVo resultVo = new ResultVo();
    // netResult.getResultCode() must be non-null, because equals is called on it.
    if (netResult.getResultCode().equals(NetResultConstant.NET_OPR_FAILURE.getResultCode()))
    {
      resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      applyResult.setResultCode(resultVo.getResultCode());
      applyResult.setResultDesc(resultVo.getResultDesc());
    }
    else
    {
      resultVo = NetResultConstant.transferSOFResultVo(netResult);
      applyResult.setResultCode(resultVo.getResultCode());
      applyResult.setResultDesc(resultVo.getResultDesc());
    }
    this.callBack.applyEnterpriseCertCallBack(applyResult);
    // Logs resultVo, which holds the same code and description that applyResult received in either
    // branch.
    OperationLog.record(this.outer.outer.appName, this.outer.outer.containerName, this.outer.outer.logTag, this.outer.outer.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResult)
  {
    String encodedKey = Base64Util.encode(this.keyBytes, this.keyLength.intValue());
    // The wrapper maps any non-OK import outcome to SAR_CERT_APPLY_FAILED before the enterprise
    // callback sees it.
    this.outer.outer.importIssuedCert(netResult, this.applyParam, this.applyExtra, encodedKey, new EnterpriseCertImportCallback(this, this.callBack));
  }
}
