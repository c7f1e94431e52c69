/*
 * Dialog button that dismisses the shared Utils dialog and then runs the given callback, if one
 * was supplied.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class RunOnConfirmListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;

  RunOnConfirmListener(Runnable callback)
  {
    this.callback = callback;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Utils.dialog.dismiss();
    if (this.callback != null)
      this.callback.run();
  }
}
