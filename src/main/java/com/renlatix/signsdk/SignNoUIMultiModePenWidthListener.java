/*
 * Keeps the width label and the pen in step with the seek bar. The label shows progress + 1 and
 * the pen width is 9 more than that, so progress 0 shows 1 and sets 10, and progress 4 shows 5 and
 * sets 14. The touch start and stop callbacks do nothing.
 */
package com.renlatix.signsdk;

import android.widget.SeekBar;
import android.widget.TextView;

final class SignNoUIMultiModePenWidthListener implements SeekBar.OnSeekBarChangeListener {

    final SignNoUIMultiModeActivity activity;
    final TextView view;

    SignNoUIMultiModePenWidthListener(SignNoUIMultiModeActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        final int width = progress + 1;
        view.setText(String.valueOf(width));
        activity.signView.setPaintWidth(width + 9);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

}
