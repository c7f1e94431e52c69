/*
 * Second button wired the same way: a click goes straight to the activity's userDefinedListener,
 * which must already be set.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignFileMultiModeSecondRButtonListener implements View.OnClickListener{

	final SignFileMultiModeActivity activity;
	SignFileMultiModeSecondRButtonListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {

		activity.userDefinedListener.onClick();
	}
}
