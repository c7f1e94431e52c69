/*
 * Deletes the page view's path stored under the key typed in the bottom edit field; the text is
 * passed unchanged, even when empty.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DeletePathListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  DeletePathListener(PDFActivity04 activity)
  {
     this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.deletePath(key);
  }
}
