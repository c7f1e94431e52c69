/*
 * Opens the signature-drawing screen from the multi-mode signature viewer: it saves the signature
 * image configuration first, then starts SignActivity expecting a result under request code 0.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class MultiAddSignClickListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiAddSignClickListener(SignViewNoUIMultiModeActivity paramSignViewNoUIMultiModeActivity)
  {
    this.activity = paramSignViewNoUIMultiModeActivity;
  }

  public final void onClick(View paramView)
  {
    Global.editSignImageConif();
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, SignActivity.class);
    this.activity.startActivityForResult(localIntent, 0);
  }
}
