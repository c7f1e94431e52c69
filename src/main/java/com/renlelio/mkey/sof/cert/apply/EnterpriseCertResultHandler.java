/*
 * Handles the server answer that supplies the public key blob type, then builds and sends the
 * certificate request for a personal or an enterprise applicant. On failure the translated result
 * goes to the matching callback and is logged. On success it builds the subject DN from
 * CertApplyManager's user or enterprise and asks certParser for the encoded request. For RSA or
 * SM2 it sends that request through certService, with a store callback that carries the key blob,
 * key index and certificate data on to the saving step.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertResultHandler implements NetResultCallBack {
	final CertApplyManager outer;
	private final ApplyUserCertCallBack userCallback;
	private final ApplyEnterpriseCertCallBack enterpriseCallback;
	private final String userId;
	/**
	 * Kept so the store callbacks receive the same key blob and index after the server issues the
	 * certificate.
	 */
	private final byte[] pubKeyBlob;
	private final Integer keyIndex;
	private final String signCertData;
	private final String encCertData;

	EnterpriseCertResultHandler(CertApplyManager outer, ApplyUserCertCallBack userCallback,
			ApplyEnterpriseCertCallBack enterpriseCallback, String userId, byte[] pubKeyBlob, Integer keyIndex,
			String signCertData, String encCertData) {
		this.outer = outer;
		this.userCallback = userCallback;
		this.enterpriseCallback = enterpriseCallback;
		this.userId = userId;
		this.pubKeyBlob = pubKeyBlob;
		this.keyIndex = keyIndex;
		this.signCertData = signCertData;
		this.encCertData = encCertData;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		applyCertResultVo.setResultCode(resultVo.getResultCode());
		applyCertResultVo.setResultDesc(resultVo.getResultDesc());

		// Failure routing tests userCallback, while the success path tests enterpriseCallback
		// first; with both set, failures go to the user callback and the request goes out as
		// enterprise.
		if (userCallback == null) {
			this.enterpriseCallback.applyEnterpriseCertCallBack(applyCertResultVo);
		} else {
			this.userCallback.applyUserCertCallBack(applyCertResultVo);
		}
		OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType,
				2, resultVo.getResultCode() + "", resultVo.getResultDesc());
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		LogHelper.error("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultCode());
		LogHelper.error("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultDesc());
		// Exactly one of user and enterprise is passed, the other as null, so the DN comes from
		// the applicant this request is for.
		String subjectDn = userCallback != null ? outer.buildSubjectDn(outer.user, null)
				: outer.buildSubjectDn(null, outer.enterprise);

		// The blob type arrives as text; Integer.parseInt throws NumberFormatException on null or
		// non-numeric input, and nothing here catches it.
		String pubKeyBlobStr = this.outer.certParser.buildCertRequest(this.outer.containerHandle, this.userId,
				Integer.parseInt(netResultVo.getPubKeyBlobType()), this.pubKeyBlob, this.keyIndex, subjectDn,
				AlgorithmConstants.getAsyAlgByAsyAlgName(this.outer.asyAlgName), 0);

		LogHelper.error("----申请证书--->>>", "公钥体结构：" + pubKeyBlobStr);
		LogHelper.error("----申请证书--->>>", "公钥体结构：" + this.outer.algName);

		// For any other algName no request is sent and neither callback is called, so the caller
		// receives no answer from this handler.
		if ("RSA".equals(this.outer.algName) || "SM2".equals(this.outer.algName)) {
			LogHelper.error("----申请证书--->>>", "公钥体结构：" + this.enterpriseCallback);
			LogHelper.error("----申请证书--->>>", "公钥体结构：" + this.userCallback);
			if (this.enterpriseCallback != null) {
				// The two requests order their arguments differently: the enterprise one takes
				// pubKeyBlobStr second and algType as a string, and the user one takes algType as
				// an int with the blob after certApplyNo.
				this.outer.certService.requestEnterpriseCert(this.outer.enterprise, pubKeyBlobStr,
						this.outer.containerName, String.valueOf(this.outer.algType), this.outer.certMode,
						this.outer.serverPath, this.outer.appName, this.outer.certApplyNo, this.outer.busiNo,
						this.outer.keyUsage, this.signCertData, new EnterpriseCertStoreCallback(this,
								this.enterpriseCallback, this.pubKeyBlob, this.keyIndex, this.userId, this.encCertData));
			} else if (this.userCallback != null) {
				LogHelper.error("----申请证书--->>>", "个人申请证书");
				this.outer.certService.requestUserCert(this.outer.user, this.outer.containerName, this.outer.algType,
						this.outer.certMode, this.outer.serverPath, this.outer.appName, this.outer.certApplyNo,
						pubKeyBlobStr, this.outer.busiNo, this.outer.keyUsage, this.signCertData,
						new PersonalCertStoreCallback(this, this.userCallback, this.pubKeyBlob, this.keyIndex,
								this.userId, this.encCertData));
			}
		}
	}
}
