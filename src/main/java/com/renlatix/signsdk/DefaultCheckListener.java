/*
 * Keeps the default-signature setting in step with the checkbox: checked makes the current page's
 * file the global default and shows a long toast, unchecked clears both the path and the flag.
 */
package com.renlatix.signsdk;

import android.view.View;
import android.widget.Toast;

 final class DefaultCheckListener
  implements View.OnClickListener
{
  final SignViewActivity activity;

  DefaultCheckListener(SignViewActivity activity)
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
