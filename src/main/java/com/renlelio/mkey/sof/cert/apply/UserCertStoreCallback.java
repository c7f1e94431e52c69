/*
 * Final step after a user certificate is saved: it turns the save result into the answer for the
 * caller's ApplyUserCertCallBack, reading CertApplyManager directly. An SAR_OK save sets status 1
 * for certNo. Only when that update returns true does it add the encryption and signing
 * certificates and the application number from the stored app info. A failed save or a failed
 * update becomes SAR_CERT_APPLY_FAILED.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class UserCertStoreCallback implements ApplyUserCertCallBack {
	final CertApplyManager outer;
	private final String encCert;
	private final String signCert;
	private final ApplyUserCertCallBack userCallback;

	UserCertStoreCallback(CertApplyManager outer, String encCert, String signCert,
			ApplyUserCertCallBack userCallback) {
		this.outer = outer;
		this.encCert = encCert;
		this.signCert = signCert;
		this.userCallback = userCallback;
	}

	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		int resultCode = applyCertResultVo.getResultCode();

		if (resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {
			// Read before the update, even if the update later fails; getAppInfo's result is used
			// without a null check, so appName must have a stored record.
			String applicationNo = this.outer.containerStore.getAppInfo(this.outer.appName)
					.getApplicationNo();
			LogHelper.error("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);

			boolean updateFlag = this.outer.containerStore.updateCertStatus(this.outer.appName,
					this.outer.containerName, this.outer.certNo, 1, "");
			if (updateFlag) {
				applyCertResultVo.setEncCert(encCert);
				applyCertResultVo.setSignCert(signCert);
				applyCertResultVo.setApplicationNo(applicationNo);
				applyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
			} else {
				// The save's OK code is overwritten, so the caller cannot tell a failed status
				// update from a failed save.
				applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
				applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
			}
		} else {
			// Whatever code the save reported is replaced by SAR_CERT_APPLY_FAILED, along with its
			// description.
			applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
			applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
		}
		this.userCallback.applyUserCertCallBack(applyCertResultVo);
	}
}
