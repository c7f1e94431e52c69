/*
 * Save button handler: it resets the hint, reveals the verify layout, shows a progress dialog and
 * hands the save itself to RemoveSignPointTask on a new thread.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SaveSignClickListener implements View.OnClickListener {
   final SignFileActivity activity;

   SaveSignClickListener(SignFileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.moveHint.setText("双击指定签名位置，将调用默认签名");
      // 8 is View.GONE; only a hidden layout is switched to visible (0).
      if (this.activity.verifyLayout.getVisibility() == 8) {
         this.activity.verifyLayout.setVisibility(0);
      }

      this.activity.progressDialog.setMessage("保存签名中...");
      this.activity.progressDialog.show();
      (new Thread(new RemoveSignPointTask(this))).start();
   }
}
