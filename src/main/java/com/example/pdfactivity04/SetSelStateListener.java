/*
 * Sets the selection state of the path under the bottom edit key to the integer typed in the
 * always edit field.
 */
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
    // Unlike in PutPathFromPageListener, an empty field aborts here instead of defaulting to 0, so
    // setSelState runs only with a parsed number.
    if ((this.activity.alwaysEdit.getText() == null) || ("".equals(this.activity.alwaysEdit.getText().toString())))
      return;
    // Non-numeric text does nothing.
    int i;
    try {
      i = Integer.parseInt("" + this.activity.alwaysEdit.getText());
    } catch (NumberFormatException e) {
      return;
    }
    String key = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.setSelState(key, i);
  }
}
