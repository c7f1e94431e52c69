/*
 * Handles the server reply that carries the encryption key envelope during a certificate
 * application. A failure answers the caller with SAR_CERT_APPLY_FAILED and does not pass on the
 * server's own code. On success the envelope is stored in encKeyInfo and
 * CertApplyManager.importEncCert imports the encryption certificate. An EncKeyStoreCallback then
 * finishes the flow and answers the caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class EncKeyFetchHandler implements NetResultCallBack {
	final CertApplyManager outer;
	private final EncKeyInfo encKeyInfo;
	private final String userId;
	private final String certSubject;
	private final String signCertData;
	private final String encCertData;
	private final ApplyUserCertCallBack userCallback;

	EncKeyFetchHandler(CertApplyManager outer, EncKeyInfo encKeyInfo, String userId, String certSubject,
			String signCertData, String encCertData, ApplyUserCertCallBack userCallback) {
		this.outer = outer;
		this.encKeyInfo = encKeyInfo;
		this.userId = userId;
		this.certSubject = certSubject;
		this.signCertData = signCertData;
		this.encCertData = encCertData;
		this.userCallback = userCallback;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
		applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
		applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
		this.userCallback.applyUserCertCallBack(applyCertResultVo);
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		// The envelope string is stored as returned, without decoding; encKeyInfo is the same
		// object handed to importEncCert below.
		String encKey = netResultVo.getSm4DigitalEnvelope();
		this.encKeyInfo.setEncKey(encKey);

		LogHelper.error("------->>", "内不保存：开始");

		// The argument order differs between these two calls: importEncCert takes the sign data
		// before the enc data, while EncKeyStoreCallback takes enc before sign.
		this.outer.importEncCert(this.userId, this.certSubject, this.signCertData, this.encCertData, this.encKeyInfo,
				new EncKeyStoreCallback(this, this.encCertData, this.signCertData, this.userCallback));
	}
}
