/*
 * Reaches CertApplyManager state through two links, this.outer.outer, because its own outer is the
 * CertDelayResultHandler that created it. On an SAR_OK save it puts the manager's stored
 * certificate bytes into the result, sets status 1 for certNo and sets the container flag to
 * SUCESS. Any other code is rewritten to SAR_CERT_DELAY_FAILED, the flag goes back to DELAY_CERT
 * and the failure is logged. Both paths end by passing the same result object to the caller's
 * DelayCertCallBack.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Final step of a certificate renewal, after saveCert has run, or with a failed result when a
 * certificate of the server's response does not decode.
 */
class CertDelayStoreCallback implements ApplyUserCertCallBack {
	final CertDelayResultHandler outer;
	private final DelayCertCallBack delayCallback;

	CertDelayStoreCallback(CertDelayResultHandler outer, DelayCertCallBack delayCallback) {
		this.outer = outer;
		this.delayCallback = delayCallback;
	}

	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		LogHelper.error("----内部保存证书---->>", "结果：" + applyCertResultVo.getResultCode());

		if (ResultCodeConstant.SAR_OK.getResultCode() == applyCertResultVo.getResultCode()) {
			// The certificates come from the bytes the handler saved, not from the save result;
			// rsaPublicKey is null when the response held no encryption certificate.
			applyCertResultVo.setEncCert(Base64Util.encode(this.outer.outer.rsaPublicKey));
			applyCertResultVo.setSignCert(Base64Util.encode(this.outer.outer.sm2PublicKey));
			// Code and description are set explicitly, so the description always matches SAR_OK
			// whatever the save result carried.
			applyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
			applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());

			// The boolean returned by this status update is not checked, so the flag is set to
			// SUCESS whether or not it succeeds.
			this.outer.outer.containerStore.updateCertStatus(this.outer.outer.appName,
					this.outer.outer.containerName, this.outer.outer.certNo, 1, "");

			LogHelper.error("---保存标识---->>", "结果" + this.outer.outer.containerStore.updateContainerFlag(this.outer.outer.appName,
					this.outer.outer.containerName, ParamConstant.SUCESS));
			LogHelper.error("----内部保存证书---->>", "1");
		} else {
			LogHelper.error("----内部保存证书---->>", "2");
			// Any non-OK save code, including the one built by CertDelayResultHandler.delayFailed,
			// is replaced here by SAR_CERT_DELAY_FAILED and its description.
			applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode());
			applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());

			LogHelper.error("---保存标识---->>", "结果" + this.outer.outer.containerStore.updateContainerFlag(this.outer.outer.appName,
					this.outer.outer.containerName, ParamConstant.DELAY_CERT));

			OperationLog.record(this.outer.outer.appName, this.outer.outer.containerName, this.outer.outer.logTag,
					this.outer.outer.operationType, 2,
					ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode() + "",
					ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultDesc());
		}
		LogHelper.error("----内部保存证书---->>", "3");
		this.delayCallback.delayCertCallBack(applyCertResultVo);
	}
}
