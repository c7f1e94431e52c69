/*
 * Forwards a click to the builder's negativeListener, passing the dialog and the code -2.
 */
package com.renlatix.ui;

import android.view.View;

final class DialogNegativeClickListener implements View.OnClickListener {
    final DialogMes.Builder builder;
    final DialogMes dialog;

    DialogNegativeClickListener(DialogMes.Builder builder, DialogMes dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        builder.negativeListener.onClick(dialog, -2);
    }
}
