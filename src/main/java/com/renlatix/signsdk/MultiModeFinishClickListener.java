/*
 * Closes the multi-mode signing activity on tap by calling finish, without setting any result
 * here.
 */
package com.renlatix.signsdk;

import android.view.View;

final class MultiModeFinishClickListener implements View.OnClickListener {
    final SignFileMultiModeActivity activity;

    MultiModeFinishClickListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
