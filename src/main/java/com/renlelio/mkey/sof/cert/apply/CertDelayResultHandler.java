/*
 * Carries the server's answer to a certificate renewal request into the shared CertApplyManager
 * state. On failure it copies the translated code and description into applyResult, sets the
 * container flag to DELAY_CERT, hands applyResult to the caller's DelayCertCallBack and records an
 * operation log entry. On success it decodes the returned certificates into the manager's key
 * fields and stores the certificate number. It then passes both certificates to saveCert, whose
 * CertDelayStoreCallback finishes the renewal and answers the caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertDelayResultHandler implements NetResultCallBack {
	final CertApplyManager outer;
	private final DelayCertCallBack delayCallback;

	CertDelayResultHandler(CertApplyManager outer, DelayCertCallBack delayCallback) {
		this.outer = outer;
		this.delayCallback = delayCallback;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);

		this.outer.applyResult.setResultCode(resultVo.getResultCode());
		this.outer.applyResult.setResultDesc(resultVo.getResultDesc());

		// orgId and keyHandle are reused to carry the result code as text and its description into
		// the OperationLog.record call below.
		this.outer.orgId = resultVo.getResultCode() + "";
		this.outer.keyHandle = resultVo.getResultDesc();

		LogHelper.error("---保存标识---->>", "结果" + this.outer.containerStore.updateContainerFlag(this.outer.appName,
				this.outer.containerName, ParamConstant.DELAY_CERT));

		// The caller is notified before the log entry is written, so it already has the result if
		// recording throws.
		this.delayCallback.delayCertCallBack(this.outer.applyResult);

		LogHelper.error("--------上传日志------->>", "operation值" + this.outer.operationType);
		OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType,
				2, this.outer.orgId, this.outer.keyHandle);
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		try {
			// Each certificate is decoded in its own try. A missing or undecodable certificate
			// ends the renewal as a failed save does, so no key of an earlier operation is saved;
			// a response without an encryption certificate saves none.
			this.outer.sm2PublicKey = Base64Util.decode(netResultVo.getSignCert());
		} catch (Exception e) {
			e.printStackTrace();
			delayFailed();
			return;
		}
		try {
			this.outer.rsaPublicKey = StringUtil.isEmpty(netResultVo.getEncCert()) ? null : Base64Util.decode(netResultVo.getEncCert());
		} catch (Exception e) {
			e.printStackTrace();
			delayFailed();
			return;
		}
		// Long.parseLong throws NumberFormatException on a null or non-numeric certNo, and nothing
		// in this method catches it.
		this.outer.certNo = Long.parseLong(netResultVo.getCertNo());

		ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();

		// The usage string is chosen only by doubleCert and is passed on to saveCert as plain
		// text.
		String keyUsage = this.outer.doubleCert ? "doubleCert" : "signleCert";

		this.outer.saveCert("", "", keyUsage, this.outer.sm2PublicKey, this.outer.rsaPublicKey,
				new CertDelayStoreCallback(this, this.delayCallback));
	}

	/**
	 * Builds a result carrying SAR_CERT_DELAY_FAILED and sends it through the same store callback
	 * as a failed save. That way the flag, the log entry and the caller notification are the same
	 * as on that path.
	 */
	private void delayFailed() {
		ApplyCertResultVo failed = new ApplyCertResultVo();
		failed.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode());
		new CertDelayStoreCallback(this, this.delayCallback).applyUserCertCallBack(failed);
	}
}
