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

  /**
   * Copies the path stored under the bottomEdit key to the key typed in nextEdit.
   */
  public final void onClick(View paramView)
  {
    String str1 = this.activity.bottomEdit.getText().toString();
    PathInfo localPathInfo = this.activity.pagesView.getPathInfoFromKey(str1);
    String str2 = this.activity.nextEdit.getText().toString();
    // A null lookup result is passed through unchanged.
    this.activity.pagesView.putPath(str2, localPathInfo, -1);
  }
}
