/*
 * Copies the checked state of a compound button into activity.isPending, the flag PutImageListener
 * hands to putImage alongside isLoading.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class TogglePendingListener implements CompoundButton.OnCheckedChangeListener
{
  final PDFActivity04 activity;

  TogglePendingListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.activity.isPending = true;
      return;
    }
    this.activity.isPending = false;
  }
}
