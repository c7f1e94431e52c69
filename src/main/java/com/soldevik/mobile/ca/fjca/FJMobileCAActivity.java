/*
 * Receives the SDK's result callbacks by implementing its callback interfaces on an Activity. Each
 * one is forwarded unchanged to the matching for* method of the FJMobileCAAPI singleton, which
 * routes it to the pending FJMobileCACallBack.
 */
package com.soldevik.mobile.ca.fjca;

import android.app.Activity;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.OperCallBack;

@SuppressWarnings("unused")
public class FJMobileCAActivity extends Activity implements GetMessageCallBack,
		OperCallBack, InitializeCallBack, ApplyCertCallBack, ApplyUserCertCallBack {

    /**
     * Apply-user and initialise results are handed back into the certificate SDK instance through
     * FJMobileCAAPI.
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		FJMobileCAAPI.getInstance().forApplyUserCertCallBack(applyCertResultVo);
	}

	@Override
    public void initializeCallBack(ResultVo resultVo) {
		FJMobileCAAPI.getInstance().forInitializeCallBack(resultVo);
	}

	@Override
	public void sendMessageCallBack(String retCode, String retInfo) {
		FJMobileCAAPI.getInstance().forSendMessageCallBack(retCode, retInfo);
	}

	/**
	 * Reaches the callback stored under APPLY_CERT_NO, the one registered by applyCertNo.
	 */
	@Override
	public void applyCertCallBack(String retCode, String retInfo) {
		FJMobileCAAPI.getInstance().forApplyCertCallBack(retCode, retInfo);
	}

	@Override
	public void getCertMessageCallBack(String retCode, String retInfo) {
		FJMobileCAAPI.getInstance().forGetCertMessageCallBack(retCode, retInfo);
	}

	@Override
	public void deleteCertCallBack(String retCode, String retInfo) {
		FJMobileCAAPI.getInstance().forDeleteCertCallBack(retCode, retInfo);
	}

	@Override
	public void updatePwdCallBack(String retCode, String retInfo) {
		FJMobileCAAPI.getInstance().forUpdatePwdCallBack(retCode, retInfo);
	}
}
