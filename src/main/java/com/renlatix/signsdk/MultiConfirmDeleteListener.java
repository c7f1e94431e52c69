/*
 * Positive button of the multi-mode delete dialog: deletes the current page's signature file,
 * clears the global default if that file was it, unticks the checkbox, then rebuilds the pages and
 * closes the dialog.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

import java.io.File;

final class MultiConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final MultiDeleteClickListener owner;

  MultiConfirmDeleteListener(MultiDeleteClickListener owner)
  {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    File file = new File(this.owner.activity.signImagesDir + this.owner.activity.signFiles[this.owner.activity.currentPage].getName());
    file.delete();
    // The check can run after deletion because getAbsolutePath only reads the path, not the file.
    if (file.getAbsolutePath().equals(Global.DefaultSignPicPath))
    {
      Global.DefaultSignPicPath = "";
      Global.bDefalut = false;
      this.owner.activity.defaultCheck.setChecked(false);
      Global.editSignImageConif();
    }
    this.owner.activity.refreshPages();
    this.owner.activity.dialog.dismiss();
  }
}
