/*
 * Forwards a click on this button to the activity's userDefinedListener, which must be non-null
 * when the click arrives.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignFileMultiModeRButtonListener implements View.OnClickListener{
	final  SignFileMultiModeActivity activity;
	SignFileMultiModeRButtonListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {

		activity.userDefinedListener.onClick();
	}
}
