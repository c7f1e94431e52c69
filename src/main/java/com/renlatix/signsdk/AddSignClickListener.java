/*
 * Opens the signature-drawing screen from the signature viewer: each click saves the signature
 * image configuration, then starts SignActivity for a result under request code 0.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class AddSignClickListener
  implements View.OnClickListener
{
  final SignViewActivity activity;

  AddSignClickListener(SignViewActivity paramSignViewActivity)
  {
    this.activity = paramSignViewActivity;
  }

  public final void onClick(View paramView)
  {
    Global.editSignImageConif();
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, SignActivity.class);
    this.activity.startActivityForResult(localIntent, 0);
  }
}
