/*
 * Final step after the encryption certificate import, reaching CertApplyManager through its
 * EncKeyFetchHandler's outer field. An SAR_OK import sets status 1 for certNo. Only if that update
 * returns true is the result filled with both certificates and the stored application number. A
 * failed import or a failed update becomes SAR_CERT_APPLY_FAILED, and the same result object then
 * goes to the caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class EncKeyStoreCallback implements ApplyUserCertCallBack {
	final EncKeyFetchHandler outer;
	private final String encCert;
	private final String signCert;
	private final ApplyUserCertCallBack userCallback;

	EncKeyStoreCallback(EncKeyFetchHandler outer, String encCert, String signCert, ApplyUserCertCallBack userCallback) {
		this.outer = outer;
		this.encCert = encCert;
		this.signCert = signCert;
		this.userCallback = userCallback;
	}

	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		int resultCode = applyCertResultVo.getResultCode();

		if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
			// The application number is read before the status update; getAppInfo's return value
			// is dereferenced directly, so appName needs a stored record.
			String applicationNo = this.outer.outer.containerStore.getAppInfo(this.outer.outer.appName)
					.getApplicationNo();
			LogHelper.error("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);

			boolean updateFlag = this.outer.outer.containerStore.updateCertStatus(this.outer.outer.appName,
					this.outer.outer.containerName, this.outer.outer.certNo, 1, "");
			// When the update fails, this callback adds no certificates and turns the OK import
			// into SAR_CERT_APPLY_FAILED.
			if (updateFlag) {
				applyCertResultVo.setEncCert(encCert);
				applyCertResultVo.setSignCert(signCert);
				applyCertResultVo.setApplicationNo(applicationNo);
				applyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			} else {
				applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
				applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
			}
		} else {
			// Whatever code the import reported is replaced, so the caller sees only
			// SAR_CERT_APPLY_FAILED for every import failure.
			applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
			applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
		}
		this.userCallback.applyUserCertCallBack(applyCertResultVo);
	}
}
