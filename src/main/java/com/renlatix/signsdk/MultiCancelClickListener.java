/*
 * Cancels the multi-mode viewer: saves the signature image configuration, then finishes with
 * result code 1 and an intent carrying no extras.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class MultiCancelClickListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiCancelClickListener(SignViewNoUIMultiModeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Global.editSignImageConif();
    Intent intent = new Intent();
    this.activity.setResult(1, intent);
    this.activity.finish();
  }
}
