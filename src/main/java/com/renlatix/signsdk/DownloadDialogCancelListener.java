/*
 * Cancel button handler for a download dialog: it marks the dialog cancelled, notifies its
 * listener once, then dismisses it.
 */
package com.renlatix.signsdk;

import android.view.View;

final class DownloadDialogCancelListener implements View.OnClickListener {
   final DownloadDialog dialog;

   DownloadDialogCancelListener(DownloadDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.cancelled = true;
      if (this.dialog.listener != null) {
         this.dialog.listener.OnCancel();
         // Cleared so the cancel callback cannot fire a second time.
         this.dialog.listener = null;
      }

      this.dialog.dismiss();
   }
}
