/*
 * Only dismisses the dialog it is attached to, whichever button index is passed.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

/**
 * Closes the permission prompt of the video recorder.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private final AnysignVideoView view;

    CancelClickListener(AnysignVideoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
