package com.example.pdfactivity04;

import android.view.View;

final class SetTouchModeListener implements View.OnClickListener
{
 
   final PDFActivity04 activity;

   SetTouchModeListener(PDFActivity04 activity)
   {
      this.activity = activity;
   }

   public final void onClick(View paramView)
   {
     // Switches the view to touch mode 3, then closes imageDialog.
     this.activity.pagesView.setTouchMode(3);
     this.activity.imageDialog.dismiss();
   }
}
