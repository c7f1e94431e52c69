package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class MultiCancelClickListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiCancelClickListener(SignViewNoUIMultiModeActivity paramSignViewNoUIMultiModeActivity)
  {
    this.activity = paramSignViewNoUIMultiModeActivity;
  }

  public final void onClick(View paramView)
  {
    // Saves the default choice, then finishes with result code 1 and an intent that carries no
    // extras.
    Global.editSignImageConif();
    Intent localIntent = new Intent();
    this.activity.setResult(1, localIntent);
    this.activity.finish();
  }
}
