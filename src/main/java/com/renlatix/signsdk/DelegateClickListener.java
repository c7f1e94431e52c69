/*
 * Forwards a view click to the activity's userButtonListener, read at click time, so that
 * listener's own handler runs.
 */
package com.renlatix.signsdk;

import android.view.View;

final class DelegateClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    DelegateClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.userButtonListener.onClick();
    }
}
