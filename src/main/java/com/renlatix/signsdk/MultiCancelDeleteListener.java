package com.renlatix.signsdk;

import android.content.DialogInterface;

final class MultiCancelDeleteListener
  implements DialogInterface.OnClickListener
{
  final MultiDeleteClickListener owner;

  MultiCancelDeleteListener(MultiDeleteClickListener paramMultiDeleteClickListener)
  {
    this.owner = paramMultiDeleteClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the stored dialog on cancel and leaves the signature file in place.
    this.owner.activity.dialog.dismiss();
  }
}
