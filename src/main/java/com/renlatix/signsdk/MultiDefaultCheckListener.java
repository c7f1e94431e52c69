/*
 * Mirrors the multi-mode checkbox into the global default-signature state: checked stores the
 * current page's absolute path and sets the flag with a long toast, unchecked clears both path and
 * flag.
 */
package com.renlatix.signsdk;

import android.view.View;
import android.widget.Toast;

final class MultiDefaultCheckListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiDefaultCheckListener(SignViewNoUIMultiModeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (this.activity.defaultCheck.isChecked())
    {
      Global.DefaultSignPicPath = this.activity.signFiles[this.activity.currentPage].getAbsolutePath();
      Global.bDefalut = true;
      Toast.makeText(this.activity.getApplicationContext(), "文件签名时，双击页面后将自动插入该签名", 1).show();
      return;
    }
    Global.DefaultSignPicPath = "";
    Global.bDefalut = false;
  }
}
