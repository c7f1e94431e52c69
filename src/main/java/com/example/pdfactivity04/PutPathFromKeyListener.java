/*
 * Copies a path between keys: it fetches the PathInfo stored for the bottom edit field's key and
 * stores it through putPath under the key typed in the next edit field, with -1 as the last
 * argument.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;

final class PutPathFromKeyListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  PutPathFromKeyListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    String fromKey = this.activity.bottomEdit.getText().toString();
    PathInfo pathInfo = this.activity.pagesView.getPathInfoFromKey(fromKey);
    String toKey = this.activity.nextEdit.getText().toString();
    this.activity.pagesView.putPath(toKey, pathInfo, -1);
  }
}
