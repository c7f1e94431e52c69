/*
 * Negative button of the multi-mode delete dialog; it only dismisses the dialog stored on the
 * activity, deleting nothing.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class MultiCancelDeleteListener
  implements DialogInterface.OnClickListener
{
  final MultiDeleteClickListener owner;

  MultiCancelDeleteListener(MultiDeleteClickListener owner)
  {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.dialog.dismiss();
  }
}
