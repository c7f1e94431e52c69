/*
 * Click handler that finishes the multi-mode signing activity. It sets no result and keeps no
 * state.
 */
package com.renlatix.signsdk;

import android.view.View;

 final class SignFileMultiModeFinishListener implements View.OnClickListener{
	final SignFileMultiModeActivity activity;
	SignFileMultiModeFinishListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
