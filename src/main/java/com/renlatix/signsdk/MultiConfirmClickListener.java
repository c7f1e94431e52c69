/*
 * Confirms in multi mode by finishing with result code 0 and an empty intent, returning no path
 * and saving no configuration.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class MultiConfirmClickListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiConfirmClickListener(SignViewNoUIMultiModeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent();
    this.activity.setResult(0, intent);
    this.activity.finish();
  }
}
