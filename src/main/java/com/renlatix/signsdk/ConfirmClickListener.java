/*
 * Confirms the selected signature: with no pages it shows a prompt and stays open, otherwise it
 * saves the configuration and returns the current page's image path.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final SignViewActivity activity;

  ConfirmClickListener(SignViewActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (this.activity.pageViews.size() == 0)
    {
      Utils.promptDialog(this.activity, "暂无签名图片");
      return;
    }
    Global.editSignImageConif();
    Intent intent = new Intent();
    // The path is built by plain concatenation, so signImagesDir needs its trailing separator;
    // result code 0 marks a confirmed choice.
    intent.putExtra("PATH", this.activity.signImagesDir + this.activity.signFiles[this.activity.currentPage].getName());
    this.activity.setResult(0, intent);
    this.activity.finish();
  }
}
