/*
 * Handles the network reply for an enterprise certificate info update. On failure it maps the
 * network result to an SOF code and stores it in the flow's shared applyResult. It then flags the
 * container for a later info update, notifies the enterprise callback and records an operation
 * log. On success it puts a fixed encoded prefix before the signed data and asks the flow to
 * import the issued certificate. The outcome of the import goes to a new EntCertApplyHandler.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 企业信息网络回调<br>
 * 将数据附加到 ASN.1 头部之后，
 * 调用 importIssuedCert 完成证书安装
 *
 */
class EntInfoNetCallback implements NetResultCallBack {
	/** 证书更新流程管理器对象 */
	final UpdateCertInfoNetCallback owner;
	/** 附加在 ASN.1 头部之后的数据 */
	private final String signedData;
	/** 应用 ID */
	private final String appId;
	/** 企业信息更新回调 */
	private final UpdateEntInfoCallBack entCallback;

	EntInfoNetCallback(UpdateCertInfoNetCallback owner, String signedData, String appId,
			UpdateEntInfoCallBack entCallback) {
		this.owner = owner;
		this.signedData = signedData;
		this.appId = appId;
		this.entCallback = entCallback;
	}

	/**
	 * 网络请求失败回调<br>
	 * 转换错误码，保存更新证书信息标识并记录操作日志
	 * 
	 */
	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		// The flow's own applyResult object is changed and then passed on, so any other holder of
		// that object sees these values.
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
		owner.flow.applyResult.setResultCode(resultVo.getResultCode());
		owner.flow.applyResult.setResultDesc(resultVo.getResultDesc());
		// The code is written in decimal here, while the certificate apply handlers log theirs in
		// hex.
		String errorCode = new StringBuilder(String.valueOf(resultVo.getResultCode())).toString();
		String errorMsg = resultVo.getResultDesc();
		// 设置存储的状态
		boolean saveFlag = owner.flow.containerStore.updateContainerFlag(owner.flow.appName, owner.flow.containerName,
				ParamConstant.UPDATE_CERT_INFO);
		LogHelper.error("---保存标识---->>", "结果" + saveFlag);
		// The caller is notified before the operation log is written.
		entCallback.updateEntInfoCallBack(owner.flow.applyResult);
		OperationLog.record(owner.flow.appName, owner.flow.containerName, owner.flow.logTag, owner.flow.operationType,
				2, errorCode, errorMsg);
	}

	/**
	 * 网络请求成功回调<br>
	 * 构造 ASN.1 头部，将数据附加后
	 * 调用 SOF 导入已签发证书完成安装
	 * 
	 */
	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		// AlgIdSet
		byte[] keyType = new byte[27];
		// A fixed 27-byte prefix. Values above 0x7F appear as negative literals or with a (byte)
		// cast, because Java bytes are signed.
		keyType[0] = 0x30;
		keyType[1] = 0x59;
		keyType[2] = 0x30;
		keyType[3] = 0x13;

		keyType[4] = 0x06;
		keyType[5] = 0x07;
		// 1.2.840.10045.2.1
		keyType[6] = 0x2A;
		keyType[7] = -122;
		keyType[8] = 0x48;
		keyType[9] = -50;
		keyType[10] = 0x3D;
		keyType[11] = 0x02;
		keyType[12] = 0x01;

		// 1.2.156.10197.1.301
		keyType[13] = 0x06;
		keyType[14] = 0x08;
		keyType[15] = 0x2A;
		keyType[16] = (byte) 0x81;
		keyType[17] = 0x1C;
		keyType[18] = (byte) 0xCF;
		keyType[19] = 0x55;
		keyType[20] = 0x01;
		keyType[21] = (byte) 0x82;
		keyType[22] = 0x2D;
		// ECPoint
		keyType[23] = 0x03;
		keyType[24] = 0x42;
		// unused bits
		keyType[25] = 0x00;
		keyType[26] = 0x04;

		// 27 is a multiple of 3, so in standard Base64 the prefix encodes to 36 characters with no
		// padding. The signed data string can therefore follow it directly.
		String enterCert = Base64Util.encode(keyType) + signedData;
		// The PIN is read from the flow at this moment. The new handler keeps a reference to this
		// object so it can reach the flow's store, names and log fields.
		owner.flow.importIssuedCert(netResultVo, owner.flow.pin, appId, enterCert,
				new EntCertApplyHandler(this, entCallback));
	}
}
