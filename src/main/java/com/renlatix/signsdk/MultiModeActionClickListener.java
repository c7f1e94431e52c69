/*
 * Starts the multi-mode activity's online verification when the attached view is tapped, by
 * calling onLineVerify.
 */
package com.renlatix.signsdk;

import android.view.View;

final class MultiModeActionClickListener implements View.OnClickListener {
    final SignFileMultiModeActivity activity;

    MultiModeActionClickListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLineVerify();
    }
}
