/*
 * Continues a certificate info update once the user's PIN has been checked. A good PIN is saved on
 * the manager and a progress dialog is shown. The update then starts, with one callback wrapped in
 * a forwarder that closes that dialog. A rejected PIN ends the flow at once: the user or
 * enterprise callback gets an update-failed result from the manager's shared applyResult, and an
 * operation log entry is written.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * PIN 校验更新器<br>
 * 在 PIN 校验成功后保存 PIN 并执行证书信息更新
 *
 */
class PinCheckUpdater implements CheckPinResultCallBack {
	/** 证书申请管理器对象 */
	final CertApplyManager owner;
	/** 企业信息更新回调 */
	private final UpdateEntInfoCallBack entCallback;
	/** 是否更新用户证书信息 */
	private final boolean updateUser;
	/** 待更新的证书序列号 */
	private final String certSerial;
	/** 时间戳 */
	private final long timestamp;
	/** 应用 ID */
	private final String appId;
	/** 错误标志位 */
	private final int errorFlag;
	/** 用户信息更新回调 */
	private final UpdateUserInfoCallBack userCallback;

	PinCheckUpdater(CertApplyManager owner, UpdateEntInfoCallBack entCallback, boolean updateUser, String certSerial,
			long timestamp, String appId, int errorFlag, UpdateUserInfoCallBack userCallback) {
		this.owner = owner;
		this.entCallback = entCallback;
		this.updateUser = updateUser;
		this.certSerial = certSerial;
		this.timestamp = timestamp;
		this.appId = appId;
		this.errorFlag = errorFlag;
		this.userCallback = userCallback;
	}

	/**
	 * PIN 校验结果回调<br>
	 * 成功后使用校验通过的 PIN 更新证书信息;
	 * 失败时返回证书更新失败结果
	 * 
	 */
	@Override
	public void checkPinResultCallBack(Context con, PinResultVo pinResultVo) {
		if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// The PIN is stored on the manager before the update is started, so it is already in
			// place when later steps run.
			owner.pin = pinResultVo.getSetPin();
			owner.showProgress(owner.context);
			// The enterprise callback is checked first. When it is non-null, only it is wrapped
			// and the user callback goes through unchanged, so the dialog is closed only when the
			// enterprise callback fires. When both callbacks are null, no update starts.
			if (entCallback != null) {
				owner.updateCertInfoWithPin(updateUser, certSerial, timestamp, appId, errorFlag, userCallback,
						new EntInfoForwarder(this, entCallback));
			} else if (userCallback != null) {
				owner.updateCertInfoWithPin(updateUser, certSerial, timestamp, appId, errorFlag, new UserInfoForwarder(this, userCallback),
						entCallback);
			}
		} else {
			String errorCode;
			String errorMsg;
			// On a failed check, updateUser alone chooses the callback, and that callback must be
			// non-null. The manager's applyResult is overwritten and handed over.
			if (updateUser) {
				// Radix 16 gives the same hex form of the code that the apply handlers log.
				errorCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
				errorMsg = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
				owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
				owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
				userCallback.updateUserInfoCallBack(owner.applyResult);
			} else {
				errorCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 16);
				errorMsg = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc();
				owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
				owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
				entCallback.updateEntInfoCallBack(owner.applyResult);
			}
			// Runs after the callback returns, with the code and message that match the branch
			// taken.
			OperationLog.record(owner.appName, owner.containerName, owner.logTag, owner.operationType,
					2, errorCode, errorMsg);
		}
	}
}
