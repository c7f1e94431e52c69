package com.renlatix.signsdk;

import android.support.v4.view.ViewPager;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.utils.LogUtils;

/**
 * Keeps the page dots and the default-signature checkbox in step with the selected page in the
 * multi-mode activity.
 */
final class MultiPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final SignViewNoUIMultiModeActivity activity;

  MultiPageChangeListener(SignViewNoUIMultiModeActivity paramSignViewNoUIMultiModeActivity)
  {
    this.activity = paramSignViewNoUIMultiModeActivity;
  }

  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public final void onPageSelected(int paramInt)
  {
    LogUtils.e("rf", String.valueOf(paramInt));
    // The previous dot is greyed only while its index still lies within the dot array.
    if (this.activity.currentPage <= -1 + this.activity.pageDots.length)
      this.activity.pageDots[this.activity.currentPage].setBackgroundResource(CommonUtils.getDrawableId(this.activity, "renlatix_page_grey", "drawable"));
    this.activity.currentPage = paramInt;
    this.activity.pageDots[paramInt].setBackgroundResource(CommonUtils.getDrawableId(this.activity, "renlatix_page_green", "drawable"));
    // The box is ticked only when this page's absolute path equals the stored default path.
    if (Global.DefaultSignPicPath.equals(this.activity.signFiles[this.activity.currentPage].getAbsolutePath()))
      this.activity.defaultCheck.setChecked(true);
    else
      this.activity.defaultCheck.setChecked(false);
  }
}
