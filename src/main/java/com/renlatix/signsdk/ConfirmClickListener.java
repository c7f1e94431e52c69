package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final SignViewActivity activity;

  ConfirmClickListener(SignViewActivity paramSignViewActivity)
  {
    this.activity = paramSignViewActivity;
  }

  public final void onClick(View paramView)
  {
    // With no pages there is no file at currentPage to return, so a prompt is shown instead.
    if (this.activity.pageViews.size() == 0)
    {
      Utils.promptDialog(this.activity, "暂无签名图片");
      return;
    }
    Global.editSignImageConif();
    Intent localIntent = new Intent();
    // Result code 0 carries the full path of the signature on the current page.
    localIntent.putExtra("PATH", this.activity.signImagesDir + this.activity.signFiles[this.activity.currentPage].getName());
    this.activity.setResult(0, localIntent);
    this.activity.finish();
  }
}
