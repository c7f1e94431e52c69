/*
 * Closes the signing screen on a click by finishing the SignFileActivity it was built with.
 */
package com.renlatix.signsdk;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    BackClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
