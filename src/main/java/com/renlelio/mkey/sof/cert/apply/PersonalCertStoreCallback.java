/*
 * Handles the network reply for a user certificate request. On failure it builds a result: a
 * NET_OPR_FAILURE code is reported as SAR_CERT_APPLY_FAILED, and any other code goes through
 * transferSOFResultVo. callBack runs before the log entry is written. On success it Base64-encodes
 * the held key bytes. It passes them with the reply to importIssuedCert on the manager reached
 * through outer.outer.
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
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * User-certificate twin of EnterpriseCertStoreCallback. The one difference is that the import
 * result reaches callBack unchanged, with no remapping of non-OK codes.
 */
class PersonalCertStoreCallback
  implements NetResultCallBack
{
  final EnterpriseCertResultHandler outer;
  private final ApplyUserCertCallBack callBack;
  /**
   * Key material held from the request. keyLength goes to the encoder with it and must be
   * non-null, since intValue() unboxes it.
   */
  private final byte[] keyBytes;
  private final Integer keyLength;
  private final String applyParam;
  private final String applyExtra;

  PersonalCertStoreCallback(EnterpriseCertResultHandler outer, ApplyUserCertCallBack callBack, byte[] keyBytes, Integer keyLength, String applyParam, String applyExtra)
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
    // A new object is created on each call, so the results of separate replies do not share state.
    ApplyCertResultVo applyResult = new ApplyCertResultVo();
    ResultVo resultVo = new ResultVo();
    // getResultCode() must be non-null here, because equals is called on it.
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
    this.callBack.applyUserCertCallBack(applyResult);
    // Logs resultVo, which holds the same code and description as applyResult in both branches.
    OperationLog.record(this.outer.outer.appName, this.outer.outer.containerName, this.outer.outer.logTag, this.outer.outer.operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResult)
  {
    String encodedKey = Base64Util.encode(this.keyBytes, this.keyLength.intValue());
    this.outer.outer.importIssuedCert(netResult, this.applyParam, this.applyExtra, encodedKey, this.callBack);
  }
}
