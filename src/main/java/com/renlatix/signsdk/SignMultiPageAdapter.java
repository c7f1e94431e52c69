/*
 * Supplies the multi-mode viewer's pager with one page per entry in pageViews, each showing the
 * signature image from signFiles at that index. Pages are built in instantiateItem by decoding the
 * file from signImagesDir into a fresh ImageView inside the reused layout. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged makes the pager rebuild all pages, so changes
 * to signFiles show up after a refresh.
 */
package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlatix.utils.LogUtils;

import java.io.File;

final class SignMultiPageAdapter extends PagerAdapter
{
  final SignViewNoUIMultiModeActivity activity;
  private int pageCount = 0;

  SignMultiPageAdapter(SignViewNoUIMultiModeActivity activity)
  {
    this.activity = activity;
  }

  public final void destroyItem(ViewGroup viewGroup, int position, Object obj)
  {
    ((ViewPager)viewGroup).removeView((View)obj);
  }

  public final int getCount()
  {
    return this.activity.pageViews.size();
  }

  public final int getItemPosition(Object object)
  {
    return POSITION_NONE;
  }

  public final Object instantiateItem(ViewGroup viewGroup, int position)
  {
    LinearLayout linearLayout = (LinearLayout)this.activity.pageViews.get(position);
    // The layout is reused across rebuilds, so old image views are cleared before the new one is
    // added.
    linearLayout.removeAllViews();
    ImageView imageView = new ImageView(this.activity);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    params.gravity = Gravity.CENTER_VERTICAL;
    imageView.setLayoutParams(params);
    String name = this.activity.signFiles[position].getName();
    Bitmap bitmap;
    try
    {
      // A missing file or a failed decode returns null, so the pager gets no view for that
      // position.
      if (new File(this.activity.signImagesDir + name).exists())
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A null preferred config leaves the bitmap format to the decoder.
        options.inPreferredConfig = null;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(this.activity.signImagesDir + name, options);
      }
      else
        return null;
        if (bitmap == null)
        return null;
    }
    catch (Exception e){
        LogUtils.i("info", "异常：" + e);
        return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    imageView.setScaleType(ImageView.ScaleType.MATRIX);
    Matrix matrix = new Matrix();
    // A 1.0 scale copies the bitmap at its own size; FIT_CENTER with adjusted bounds then fits the
    // image within the page.
    matrix.postScale(1.0F, 1.0F);
    imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true));
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setAdjustViewBounds(true);
    linearLayout.addView(imageView);
    viewGroup.addView((View)this.activity.pageViews.get(position));
    return this.activity.pageViews.get(position);
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    // Each page is keyed by its LinearLayout itself, the object instantiateItem returns.
    return view == object;
  }

  public final void notifyDataSetChanged()
  {
    this.pageCount = getCount();
    super.notifyDataSetChanged();
  }
}
