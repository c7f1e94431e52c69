/*
 * Passes set-PIN results on to a check-PIN callback: each setPinResultCallBack call is forwarded
 * unchanged, with the same Context and PinResultVo, to the CheckPinResultCallBack given at
 * construction.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

class PinCheckForwarder implements SetPinResultCallBack {
	final CertApplyManager outer;
	private final CheckPinResultCallBack checkPinCallback;

	PinCheckForwarder(CertApplyManager outer, CheckPinResultCallBack checkPinCallback) {
		this.outer = outer;
		this.checkPinCallback = checkPinCallback;
	}

	@Override
	public void setPinResultCallBack(Context context, PinResultVo pinResultVo) {
		this.checkPinCallback.checkPinResultCallBack(context, pinResultVo);
	}
}
