/*
 * Click handler that closes the multi-mode signing activity by finishing it, without setting any
 * result.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignFileMultiModeCancelListener implements View.OnClickListener{
	final SignFileMultiModeActivity activity;
	SignFileMultiModeCancelListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
