/*
 * Runs when the user confirms discarding the signature: it sets result code 1 with an empty intent
 * on the owner's activity and finishes it.
 */
package com.renlatix.signsdk;

import android.content.Intent;

final class SignNoUIMultiModeDiscardRunnable implements Runnable {

    final SignNoUIMultiModeCloseListener owner;

    SignNoUIMultiModeDiscardRunnable(SignNoUIMultiModeCloseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        Intent intent = new Intent();
        owner.activity.setResult(1, intent);
        owner.activity.finish();
    }
}
