/*
 * Cancels the stamp being placed: it removes the stamp from the page controller and clears its
 * key. It then restores normal touch, page turning and dragging, and swaps the sign bar for the
 * top bar. In fixed-show mode it also restores the sign tip.
 */
package com.renlatix.signsdk;

import android.view.View;

final class ClearSignClickListener implements View.OnClickListener {
   final SignFileActivity activity;

   ClearSignClickListener(SignFileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finishDoubleClick = false;
      this.activity.moveHint.setText("双击指定签名位置，将调用默认签名");
      // Keys that start with PATHOBJ are removed as drawn paths; every other key is removed as an
      // image.
      if (this.activity.stampData.curKeyString.indexOf("PATHOBJ") == 0) {
         this.activity.pageController.deletePath(this.activity.stampData.curKeyString);
      } else {
         this.activity.pageController.deleteImage(this.activity.stampData.curKeyString);
      }

      this.activity.stampData.curKeyString = "";
      this.activity.pageController.setTouchMode(1);
      this.activity.pageController.setTouchTurnPageEnable(true);
      this.activity.pageController.setDragPDF(true);
      // 8 is View.GONE and 0 is View.VISIBLE, so the sign bar hides while the top bar returns.
      this.activity.signLayout.setVisibility(8);
      this.activity.topLayout.setVisibility(0);
      if (this.activity.fixedShow) {
         this.activity.signCancelled = false;
         this.activity.restoreSignTip();
      }

   }
}
