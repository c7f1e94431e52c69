package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class MultiConfirmClickListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiConfirmClickListener(SignViewNoUIMultiModeActivity paramSignViewNoUIMultiModeActivity)
  {
    this.activity = paramSignViewNoUIMultiModeActivity;
  }

  /**
   * Finishes with result code 0 and no path. It does not save the default choice or check for
   * pages.
   */
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    this.activity.setResult(0, localIntent);
    this.activity.finish();
  }
}
