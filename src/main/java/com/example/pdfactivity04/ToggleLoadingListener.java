/*
 * Mirrors a check box into activity.isLoading, which PutImageListener later passes to putImage;
 * checked sets true and unchecked sets false, with no other effect.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class ToggleLoadingListener implements CompoundButton.OnCheckedChangeListener
{
  final PDFActivity04 activity;

  ToggleLoadingListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.activity.isLoading = true;
      return;
    }
    this.activity.isLoading = false;
  }
}
