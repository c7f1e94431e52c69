package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final SignViewActivity activity;

  CancelClickListener(SignViewActivity paramSignViewActivity)
  {
    this.activity = paramSignViewActivity;
  }

  /**
   * Saves the default-signature choice, then finishes with result code 1 and isFinishDoubleClick
   * set to false.
   */
  public final void onClick(View paramView)
  {
    Global.editSignImageConif();
    Intent localIntent = new Intent();
    localIntent.putExtra("isFinishDoubleClick", false);
    this.activity.setResult(1, localIntent);
    this.activity.finish();
  }
}
