/*
 * Switches the page view between two page states from a radio group. The confirm button selects
 * state 0 and enables the title button and the check box; the custom button selects state 1 and
 * disables both. The state is stored in activity.pageIndex first, and any other id changes
 * nothing.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.example.zxing.R;

final class PageStateCheckListener implements RadioGroup.OnCheckedChangeListener
{
  final PDFActivity04 activity;
  private final CheckBox checkBox;

  PageStateCheckListener(PDFActivity04 activity, CheckBox checkBox)
  {
      this.activity = activity;
      this.checkBox = checkBox;
  }

  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (checkedId == R.id.btn_confirm)
    {
      this.activity.pageIndex = 0;
      this.activity.pagesView.setPageState(this.activity.pageIndex);
      this.activity.titleButton.setEnabled(true);
      checkBox.setEnabled(true);
      // Only state 0 hides the cancel fingerprint group, and state 1 does not show it again.
      this.activity.cancelFingerprintGroup.setVisibility(View.GONE);

    }
    else if(checkedId == R.id.btn_custom)
    {
      this.activity.pageIndex = 1;
      this.activity.pagesView.setPageState(this.activity.pageIndex);
      this.activity.titleButton.setEnabled(false);
      this.checkBox.setEnabled(false);
    }
  }
}
