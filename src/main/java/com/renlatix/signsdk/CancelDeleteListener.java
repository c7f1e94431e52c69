package com.renlatix.signsdk;

import android.content.DialogInterface;

 final class CancelDeleteListener
  implements DialogInterface.OnClickListener
{
  final DeleteClickListener owner;

  CancelDeleteListener(DeleteClickListener paramDeleteClickListener)
  {
    this.owner = paramDeleteClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the dialog stored on the activity and leaves the file untouched.
    this.owner.activity.dialog.dismiss();
  }
}
