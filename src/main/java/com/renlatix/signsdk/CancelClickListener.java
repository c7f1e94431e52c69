/*
 * Cancels the signature viewer: it saves the signature image configuration, then finishes with
 * result code 1 and the extra isFinishDoubleClick set to false.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final SignViewActivity activity;

  CancelClickListener(SignViewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Global.editSignImageConif();
    Intent intent = new Intent();
    intent.putExtra("isFinishDoubleClick", false);
    this.activity.setResult(1, intent);
    this.activity.finish();
  }
}
