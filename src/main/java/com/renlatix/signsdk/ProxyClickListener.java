/*
 * Passes each click straight to the activity's userButtonListener, looked up when the click
 * happens.
 */
package com.renlatix.signsdk;

import android.view.View;

final class ProxyClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    ProxyClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.userButtonListener.onClick();
    }
}
