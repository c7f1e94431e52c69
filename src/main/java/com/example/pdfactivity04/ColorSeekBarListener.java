/*
 * Seek bar listener that updates the pen colour only when the user releases the thumb, and ignores
 * progress and start-of-touch events. Bars share the activity's alphaValues array, and each writes
 * the one slot picked by its tag.
 */
package com.example.pdfactivity04;

import android.graphics.Color;
import android.widget.SeekBar;

final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PDFActivity04 activity;

    ColorSeekBarListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        // The seek bar's tag holds the index of the colour channel it controls.
        this.activity.alphaValues[((Integer) seekbar.getTag()).intValue()] = seekbar.getProgress();
        // Slots 0 to 3 feed Color.argb as alpha, red, green and blue, so each should lie in 0 to
        // 255. For example, releasing the tag-0 bar at 128 while the other slots hold 255, 0 and 0
        // gives half-transparent red.
        this.activity.pagesView.setPaintBeanColor(Color.argb(this.activity.alphaValues[0], this.activity.alphaValues[1], this.activity.alphaValues[2], this.activity.alphaValues[3]));
    }
}
