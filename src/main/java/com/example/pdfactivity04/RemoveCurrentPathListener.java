/*
 * Removes the path on whichever page the view shows at the moment of the click, using the number
 * from getCurrentPageNum.
 */
package com.example.pdfactivity04;

import android.view.View;

final class RemoveCurrentPathListener implements View.OnClickListener {
 
   final PDFActivity04 activity;

   RemoveCurrentPathListener(PDFActivity04 activity) {
      this.activity = activity;
   }

   public final void onClick(View paramView)
   {
     this.activity.pagesView.removePath(this.activity.pagesView.getCurrentPageNum());
   }
}
