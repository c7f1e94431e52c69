package com.renlatix.signsdk;

import android.view.View;

/**
 * Runs the online verify with no exception handling, unlike the safe action listener.
 */
final class SignFileMultiModeActionListener implements View.OnClickListener{

	final SignFileMultiModeActivity activity;
	SignFileMultiModeActionListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		activity.onLineVerify();
	}
}
