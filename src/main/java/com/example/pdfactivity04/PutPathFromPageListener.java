/*
 * Stores the path from a page under the key in the bottom edit field. The page number comes from
 * the always edit field, and false is passed as the last flag to putPathFromPage.
 */
package com.example.pdfactivity04;

import android.view.View;

final class PutPathFromPageListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  PutPathFromPageListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    int i = 0;
    // An empty field means 0, and non-numeric text does nothing.
    if ((this.activity.alwaysEdit.getText() != null) && (!"".equals(this.activity.alwaysEdit.getText().toString())))
    try {
      i = Integer.parseInt("" + this.activity.alwaysEdit.getText());
    } catch (NumberFormatException e) {
      return;
    }
    String key = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.putPathFromPage(key, i, false);
  }
}
