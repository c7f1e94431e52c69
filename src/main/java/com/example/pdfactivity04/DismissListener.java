/*
 * Click handler that dismisses the activity's image dialog and does nothing else, the same as
 * DismissDialogListener.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissListener implements View.OnClickListener
{
 
   final PDFActivity04 activity;

   DismissListener(PDFActivity04 activity)
   {
      this.activity = activity;
   }

   public final void onClick(View paramView)
   {
     this.activity.imageDialog.dismiss();
   }
}
