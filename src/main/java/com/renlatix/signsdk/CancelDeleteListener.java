/*
 * Negative button of the delete-signature dialog; it only dismisses the dialog stored on the
 * viewer activity and deletes nothing.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

 final class CancelDeleteListener
  implements DialogInterface.OnClickListener
{
  final DeleteClickListener owner;

  CancelDeleteListener(DeleteClickListener owner)
  {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.dialog.dismiss();
  }
}
