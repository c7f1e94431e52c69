package com.renlatix.signsdk;

import android.view.View;

/**
 * Runs access$10300 with no exception handling, unlike the safe action listener.
 */
final class SignFileMultiModeActionListener implements View.OnClickListener{

	final SignFileMultiModeActivity activity;
	SignFileMultiModeActionListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		SignFileMultiModeActivity.access$10300(activity);
	}
}
