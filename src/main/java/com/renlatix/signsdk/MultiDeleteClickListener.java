/*
 * Asks for confirmation before deleting the current signature in multi mode; with no pages it
 * shows a prompt instead of the dialog.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.ui.DialogMes;

final class MultiDeleteClickListener
  implements View.OnClickListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiDeleteClickListener(SignViewNoUIMultiModeActivity activity)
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
    // The dialog is kept on the activity so both button listeners, reaching it through this owner,
    // can dismiss it.
    this.activity.dialog = new DialogMes.Builder(this.activity).setTitle("删除").setMessage("是否确认删除该签名？").setPositiveButton("确定", new MultiConfirmDeleteListener(this)).setNegativeButton("取消", new MultiCancelDeleteListener(this)).create();
    this.activity.dialog.show();
  }
}
