/*
 * Closes the certificate detail screen when its title-bar back button is tapped, by calling finish
 * on the held activity.
 */
package com.renlatix.fjcacertsdk.ui;

import android.view.View;

final class FinishClickListener
        implements View.OnClickListener {

    FinishClickListener(final MyCertInfoActivity instance) {
        this.activity = instance;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
    }

    final MyCertInfoActivity activity;
}
