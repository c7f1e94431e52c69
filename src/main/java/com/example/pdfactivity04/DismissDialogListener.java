/*
 * Button handler whose only effect is to dismiss the activity's image dialog, leaving all other
 * state unchanged.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  DismissDialogListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    this.activity.imageDialog.dismiss();
  }
}
