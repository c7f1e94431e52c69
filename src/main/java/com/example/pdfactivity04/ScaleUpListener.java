package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;

/**
 * Enlarges the path stored under the bottom edit key. Each of its X and Y scales grows by 0.2 from
 * 1 upward and by 0.1 below 1, so 0.9 becomes about 1.0 and 1.0 becomes 1.2. When no PathInfo
 * comes back, it shows a toast and sets both scales to 2.0.
 */
final class ScaleUpListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  ScaleUpListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    PathInfo pathInfo = this.activity.pagesView.getPathInfoFromKey(key);
    if (pathInfo != null)
    {
      float scaleX = pathInfo.mScaleX;
      float scaleY = pathInfo.mScaleY;
      
      if (scaleX >= 1)
        scaleX += 0.2;
      else
        scaleX += 0.1;
        
      if (scaleY >= 1)
        scaleY += 0.2;
      else
        scaleY += 0.1;
      
      this.activity.pagesView.setPathInfoScale(key, scaleX, scaleY, 1);
    }
    else
    {
      PDFActivity04.showToast(this.activity, "该key的签批数据被锁定，无法取得该数据的倍数");
      this.activity.pagesView.setPathInfoScale(key, 2.0F, 2.0F, 1);
    }
  }
}
