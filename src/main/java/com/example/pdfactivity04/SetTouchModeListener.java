/*
 * Switches the page view's touch mode to TOUCH_MODE_ERASE and then dismisses the image dialog; no
 * other touch mode is set here.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.view.IPagesView;

final class SetTouchModeListener implements View.OnClickListener
{
 
   final PDFActivity04 activity;

   SetTouchModeListener(PDFActivity04 activity)
   {
      this.activity = activity;
   }

   public final void onClick(View paramView)
   {
     this.activity.pagesView.setTouchMode(IPagesView.TOUCH_MODE_ERASE);
     this.activity.imageDialog.dismiss();
   }
}
