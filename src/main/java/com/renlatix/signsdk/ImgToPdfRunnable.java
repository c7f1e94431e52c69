/*
 * Runs Utils.ImgToPdf on the given path into signWorkPath off the UI thread, then signals the
 * activity's handler with 0 for success or 1 for failure.
 */
package com.renlatix.signsdk;

final class ImgToPdfRunnable
  implements Runnable
{
  final PhotoSignActivity activity;
  final String path;

  ImgToPdfRunnable(PhotoSignActivity activity, String path)
  {
    this.activity = activity;
    this.path = path;
  }

  public final void run()
  {
    if (Utils.ImgToPdf(this.path, this.activity.signWorkPath))
    {
      this.activity.handler.sendEmptyMessage(0);
      return;
    }
    this.activity.handler.sendEmptyMessage(1);
  }
}
