/*
 * Click handler that finishes the SignFileActivity passed in at construction, closing that screen
 * with no other step.
 */
package com.renlatix.signsdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    CloseClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
