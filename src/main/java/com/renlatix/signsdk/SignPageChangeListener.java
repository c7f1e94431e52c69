/*
 * Keeps the signature viewer's page dots and default-signature checkbox in step with the selected
 * pager page, recording the new index in currentPage.
 */
package com.renlatix.signsdk;

import android.support.v4.view.ViewPager;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.utils.LogUtils;

final class SignPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final SignViewActivity activity;

  SignPageChangeListener(SignViewActivity activity)
  {
    this.activity = activity;
  }

  public final void onPageScrollStateChanged(int state)
  {
  }

  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public final void onPageSelected(int position)
  {
    LogUtils.e("rf", String.valueOf(position));
    // Greys the previous dot only when its index lies within pageDots; with 3 dots, currentPage 2
    // passes since 2 <= 2, while 3 would be skipped.
    if (this.activity.currentPage <= -1 + this.activity.pageDots.length)
      this.activity.pageDots[this.activity.currentPage].setBackgroundResource(CommonUtils.getDrawableId(this.activity, "renlatix_page_grey", "drawable"));
    // currentPage must be updated before the lookup below, which reads the file for the newly
    // selected page.
    this.activity.currentPage = position;
    this.activity.pageDots[position].setBackgroundResource(CommonUtils.getDrawableId(this.activity, "renlatix_page_green", "drawable"));
    // The checkbox is ticked only when the new page's absolute path equals the global default
    // path.
    if (Global.DefaultSignPicPath.equals(this.activity.signFiles[this.activity.currentPage].getAbsolutePath()))
      this.activity.defaultCheck.setChecked(true);
    else
      this.activity.defaultCheck.setChecked(false);
  }
}
