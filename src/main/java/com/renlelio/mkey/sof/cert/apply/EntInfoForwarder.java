/*
 * Wraps an enterprise update callback so that the progress dialog shown after a good PIN check is
 * closed before the result reaches the caller. The context for the dialog comes from the manager
 * behind the PinCheckUpdater.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;

/**
 * 更新企业信息回调转发器<br>
 * 关闭进度对话框并转调原始回调
 *
 */
class EntInfoForwarder implements UpdateEntInfoCallBack {
	/** PIN 校验更新器对象 */
	final PinCheckUpdater owner;
	/** 原始企业信息更新回调 */
	private final UpdateEntInfoCallBack entCallback;

	EntInfoForwarder(PinCheckUpdater owner, UpdateEntInfoCallBack entCallback) {
		this.owner = owner;
		this.entCallback = entCallback;
	}

	/**
	 * 企业信息更新完成回调<br>
	 * 关闭进度对话框后通知原始回调
	 * 
	 */
	@Override
	public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
		// Dismissal runs first, so the wrapped callback always runs with the dialog already
		// closed.
		CertApplyManager.dismissProcessDialog(owner.owner.context);
		entCallback.updateEntInfoCallBack(applyCertResultVo);
	}
}
