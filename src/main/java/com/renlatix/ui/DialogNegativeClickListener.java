package com.renlatix.ui;

import android.view.View;

final class DialogNegativeClickListener implements View.OnClickListener {
    final DialogMes.Builder builder;
    final DialogMes dialog;

    DialogNegativeClickListener(DialogMes.Builder paramBuilder, DialogMes paramDialog) {
        builder = paramBuilder;
        dialog = paramDialog;
    }

    public final void onClick(View paramView) {
        // -2 is the value of DialogInterface.BUTTON_NEGATIVE.
        builder.negativeListener.onClick(dialog, -2);
    }
}
