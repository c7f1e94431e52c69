/*
 * Dialog button that only dismisses the shared dialog held in Utils.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    Utils.dialog.dismiss();
  }
}
