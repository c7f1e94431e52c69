/*
 * Receives the outcome of a user certificate application and decides the next step. A not-exist
 * code sends the same arguments back to the manager so that the certificate info update can run
 * again. The OK and apply-failed codes set a container flag, and the failure case also writes an
 * operation log. Every code except not-exist is then passed to either the user callback or the
 * enterprise callback, depending on updateUser. The container store, names and log fields are read
 * from the owning manager when the callback fires, not when the handler is built.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 用户证书申请结果处理器<br>
 * 当证书不存在时，触发证书信息更新流程
 *
 */
class ApplyUserCertHandler implements ApplyUserCertCallBack {
	/** 证书申请管理器对象 */
	final CertApplyManager owner;
	/** 是否更新用户证书信息 */
	private final boolean updateUser;
	/** 待更新的证书序列号 */
	private final String certSerial;
	/** 时间戳 */
	private final long timestamp;
	/** 应用 ID */
	private final String appId;
	/** 用户信息更新回调 */
	private final UpdateUserInfoCallBack userCallback;
	/** 企业信息更新回调 */
	private final UpdateEntInfoCallBack entCallback;

	ApplyUserCertHandler(CertApplyManager owner, boolean updateUser, String certSerial, long timestamp, String appId,
			UpdateUserInfoCallBack userCallback, UpdateEntInfoCallBack entCallback) {
		this.owner = owner;
		this.updateUser = updateUser;
		this.certSerial = certSerial;
		this.timestamp = timestamp;
		this.appId = appId;
		this.userCallback = userCallback;
		this.entCallback = entCallback;
	}

	/**
	 * 用户证书申请回调<br>
	 * 若证书不存在，则执行更新证书信息流程;
	 * 申请成功时保存成功标识，申请失败时保存更新证书信息标识并记录操作日志
	 * 
	 */
	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// On the not-exist code nothing is forwarded here. Both callbacks are passed back to the
		// manager, so only the restarted flow can reach them.
		if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
			owner.updateCertInfoWithAlgorithm(updateUser, certSerial, timestamp, appId,
					userCallback, entCallback);
		} else {
			// Only the OK and apply-failed codes change the stored flag. Any other code skips both
			// branches and is forwarded with its own code and description.
			if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				// 设置存储的状态
				boolean saveFlag = owner.containerStore.updateContainerFlag(owner.appName, owner.containerName,
						ParamConstant.SUCESS);
				LogHelper.error("---保存标识---->>", "结果" + saveFlag);
			} else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()) {
				// The apply-failed code is replaced by the update-user-info failure before
				// forwarding. The enterprise callback also receives this replacement when
				// updateUser is false.
				applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
				applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
				// 设置存储的状态
				boolean saveFlag = owner.containerStore.updateContainerFlag(owner.appName, owner.containerName,
						ParamConstant.UPDATE_CERT_INFO);
				LogHelper.error("---保存标识---->>", "结果" + saveFlag);
				// Radix 16 gives lowercase hex with no prefix; for example, 255 becomes "ff". The
				// value 2 passed to record is the same on every failure path in these handlers.
				String errorCode = Integer
						.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
				String errorMsg = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
				OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType,
						2, errorCode, errorMsg);
			}
			// updateUser picks exactly one callback, and that one must be non-null. The other
			// callback is not read on this path.
			if (!updateUser) {
				entCallback.updateEntInfoCallBack(applyCertResultVo);
			} else {
				userCallback.updateUserInfoCallBack(applyCertResultVo);
			}
		}
	}
}
