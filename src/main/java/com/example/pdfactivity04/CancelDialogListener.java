/*
 * Click handler that only dismisses the activity's input dialog and leaves all other activity and
 * view state untouched.
 */
package com.example.pdfactivity04;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener
{
 
   final PDFActivity04 activity;

   CancelDialogListener(PDFActivity04 activity)
   {
      this.activity = activity;
   }

   public final void onClick(View paramView)
   {
     this.activity.inputDialog.dismiss();
   }
}
