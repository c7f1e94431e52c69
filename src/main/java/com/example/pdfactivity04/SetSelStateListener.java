package com.example.pdfactivity04;

import android.view.View;

final class SetSelStateListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  SetSelStateListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    // Unlike PutPathFromPageListener, an empty field skips the call instead of defaulting to 0.
    if ((this.activity.alwaysEdit.getText() == null) || ("".equals(this.activity.alwaysEdit.getText().toString())))
      return;
    // Non-numeric text throws here.
    int i = Integer.parseInt("" + this.activity.alwaysEdit.getText());
    String str = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.setSelState(str, i);
  }
}
