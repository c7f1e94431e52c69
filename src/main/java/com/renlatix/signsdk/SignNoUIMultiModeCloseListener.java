/*
 * Close button handler. If the signature view has been touched, it asks whether to discard the
 * signature and leaves only if the user confirms. Otherwise it sets result code 1 with an empty
 * intent and finishes.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class SignNoUIMultiModeCloseListener implements View.OnClickListener {
    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeCloseListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.signView.getTouched()) {
            Utils.promptDialog(activity, "是否放弃此次签名？", new SignNoUIMultiModeDiscardRunnable(this), null);
        } else {
            Intent intent = new Intent();
            activity.setResult(1, intent);
            activity.finish();
        }
    }
}
