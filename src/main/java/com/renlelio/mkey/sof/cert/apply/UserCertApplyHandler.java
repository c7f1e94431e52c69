/*
 * Final step of a user certificate update. It turns the result of the certificate import into a
 * stored container flag and a result for the user callback. It reaches the shared container store
 * and the names through the network callback that created it, then through that callback's flow.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 用户证书申请结果处理器<br>
 * 证书申请成功回调时清空保存的申请编号
 *
 */
class UserCertApplyHandler implements ApplyUserCertCallBack {
	/** 父级网络回调对象 */
	final UserInfoNetCallback owner;
	/** 用户信息更新回调 */
	private final UpdateUserInfoCallBack userCallback;

	UserCertApplyHandler(UserInfoNetCallback owner, UpdateUserInfoCallBack userCallback) {
		this.owner = owner;
		this.userCallback = userCallback;
	}

	/**
	 * 用户证书申请回调<br>
	 * 申请成功时保存成功标识并清空申请编号，
	 * 申请失败时保存更新证书信息标识并记录操作日志;
	 * 最终将结果转发给用户回调
	 * 
	 */
	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// Every code other than OK counts as failure, and nothing here sends the flow back to the
		// manager.
		if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
			// 设置存储的状态
			boolean saveFlag = owner.owner.flow.containerStore.updateContainerFlag(owner.owner.flow.appName, owner.owner.flow.containerName,
					ParamConstant.SUCESS);
			// A successful result reaches the user callback with an empty application number.
			applyCertResultVo.setApplicationNo("");
			LogHelper.error("---保存标识---->>", "结果" + saveFlag);
		} else {
			// The original failure code and description are replaced, so both the user callback
			// and the log see only the update-user-info failure.
			applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
			applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
			// 设置存储的状态
			boolean saveFlag = owner.owner.flow.containerStore.updateContainerFlag(owner.owner.flow.appName, owner.owner.flow.containerName,
					ParamConstant.UPDATE_CERT_INFO);
			LogHelper.error("---保存标识---->>", "结果" + saveFlag);
			String errorCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(),
					16);
			String errorMsg = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
			OperationLog.record(owner.owner.flow.appName, owner.owner.flow.containerName, owner.owner.flow.logTag, owner.owner.flow.operationType,
					2, errorCode, errorMsg);
		}
		// Reached on both branches, so the user callback gets exactly one call per import result.
		userCallback.updateUserInfoCallBack(applyCertResultVo);
	}
}
