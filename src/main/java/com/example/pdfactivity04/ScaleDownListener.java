/*
 * Shrinks the path stored under the bottom edit key by lowering its X and Y scales through
 * setPathInfoScale. When no PathInfo comes back, it shows a toast and sets both scales to 0.5.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;

final class ScaleDownListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  ScaleDownListener(PDFActivity04 activity)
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
      
      // A scale of 1 or more drops by 0.2. A smaller one drops by 0.1 only while its value times
      // ten rounds above 1, so 0.2 becomes 0.1 but 0.1 stays.
      if (scaleX >= 1)
        scaleX -= 0.2;
      else if (Math.round(scaleX * 10) > 1)
        scaleX -= 0.1;
      
      if (scaleY >= 1)
        scaleY -= 0.2;
      else if (Math.round(scaleY * 10) > 1)
        scaleY -= 0.1;        
      
      this.activity.pagesView.setPathInfoScale(key, scaleX, scaleY, 1);
    }
    else
    {
      PDFActivity04.showToast(this.activity, "该key的签批数据被锁定，无法取得该数据的倍数");
      this.activity.pagesView.setPathInfoScale(key, 0.5F, 0.5F, 1);
    }
  }
}
