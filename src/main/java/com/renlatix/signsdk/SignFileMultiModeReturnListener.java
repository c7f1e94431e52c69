package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.utils.LogUtils;

//返回
final class SignFileMultiModeReturnListener implements View.OnClickListener{
	final SignFileMultiModeActivity activity;
	SignFileMultiModeReturnListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		int iCount=activity.stampData.m_NewSealKeys.size();

		LogUtils.printLog_Error("SignFileMultiModeActivity onCreate 返回 \n");
		// Pending entries in m_NewSealKeys open the discard dialog. With none, the
		// activity finishes with result "返回".
		if(iCount>0){
			activity.showDiscardDialog();
		}else{
			activity.resultMessage = "返回";
			activity.finishWithResult(activity.resultMessage);
		}
	}
}
