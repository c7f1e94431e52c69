/*
 * Click handler for the PIN field and its buffer. Each click goes to KeyInput.deleteLast, which
 * drops the last character and redraws the field, and does nothing when the buffer is empty.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.EditText;

/**
 * The delete key: removes the last character typed.
 */
final class BackspaceClickListener implements View.OnClickListener {
    final EditText input;
    final StringBuffer buffer;

    BackspaceClickListener(EditText input, StringBuffer buffer) {
        this.input = input;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View v) {
        KeyInput.deleteLast(input, buffer);
    }
}
