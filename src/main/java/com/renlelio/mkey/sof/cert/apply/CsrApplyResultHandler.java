/*
 * Handles the server's answer to the step that must succeed before a CSR is generated. A failure
 * puts the translated network result into csrResult on CertApplyManager, hands it to whichever CSR
 * callback was supplied and logs the error. A success sets the app status for serverPath to 1 and
 * then continues into genCsr with the arguments kept by this handler.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CsrApplyResultHandler implements NetResultCallBack {
	final CertApplyManager outer;
	private final AppInfo appInfo;
	private final String userId;
	private final String certSubject;
	private final GenUserCSRCallBack userCsrCallback;
	private final GenEnterpriseCSRCallBack enterpriseCsrCallback;

	CsrApplyResultHandler(CertApplyManager outer, AppInfo appInfo, String userId, String certSubject,
			GenUserCSRCallBack userCsrCallback, GenEnterpriseCSRCallBack enterpriseCsrCallback) {
		this.outer = outer;
		this.appInfo = appInfo;
		this.userId = userId;
		this.certSubject = certSubject;
		this.userCsrCallback = userCsrCallback;
		this.enterpriseCsrCallback = enterpriseCsrCallback;
	}

	@Override
	public void getFailureResult(NetResultVo netResultVo) {
		ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);

		this.outer.csrResult.setResultCode(resultVo.getResultCode());
		this.outer.csrResult.setResultDesc(resultVo.getResultDesc());

		// One of the two callbacks is expected; a null user callback selects the enterprise
		// callback, which is called without a null check of its own.
		if (this.userCsrCallback != null) {
			this.userCsrCallback.genUserCSRCallBack(this.outer.csrResult);
		} else {
			this.enterpriseCsrCallback.genEnterpriseCSRCallBack(this.outer.csrResult);
		}
		OperationLog.record(this.outer.appName, this.outer.containerName, this.outer.logTag, this.outer.operationType,
				2, resultVo.getResultCode() + "", resultVo.getResultDesc());
	}

	@Override
	public void getSuccessResult(NetResultVo netResultVo) {
		// The status is stored before genCsr runs, so the generation step already sees status 1
		// for this serverPath.
		this.outer.containerStore.updateAppStatus(this.outer.serverPath, 1);
		this.outer.genCsr(this.appInfo, this.userId, this.certSubject, this.userCsrCallback, this.enterpriseCsrCallback);
	}
}
