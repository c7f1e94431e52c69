/*
 * Decides from the result of an earlier certificate check whether a renewal request is needed.
 * SAR_CERT_NOT_EXIST starts CertApplyManager.delayCert with the kept flag, user id and callback.
 * Any other code goes straight to the caller, and SAR_OK first sets the container flag to SUCESS.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;

class DelayCertCheckCallback implements ApplyUserCertCallBack {
	final CertApplyManager outer;
	private final int delayFlag;
	private final String userId;
	private final DelayCertCallBack delayCallback;

	DelayCertCheckCallback(CertApplyManager outer, int delayFlag, String userId, DelayCertCallBack delayCallback) {
		this.outer = outer;
		this.delayFlag = delayFlag;
		this.userId = userId;
		this.delayCallback = delayCallback;
	}

	@Override
	public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		// Only this code leads to a new renewal request, and the caller then hears from
		// delayCert's own chain rather than from this callback.
		if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
			this.outer.delayCert(this.delayFlag, this.userId, this.delayCallback);
		} else {
			if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
				LogHelper.error("---保存标识---->>", "结果" + this.outer.containerStore.updateContainerFlag(this.outer.appName,
						this.outer.containerName, ParamConstant.SUCESS));
			}
			this.delayCallback.delayCertCallBack(applyCertResultVo);
		}
	}
}
