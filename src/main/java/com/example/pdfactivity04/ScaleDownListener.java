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
    String str = this.activity.bottomEdit.getText().toString();
    PathInfo localPathInfo = this.activity.pagesView.getPathInfoFromKey(str);
    if (localPathInfo != null)
    {
      float f1 = localPathInfo.mScaleX;
      float f2 = localPathInfo.mScaleY;
      
      // The step is 0.2 at 1 or above and 0.1 below it, so 1.0 becomes 0.8 and 0.5 becomes 0.4.
      if (f1 >= 1)
        f1 -= 0.2;
      else if (Math.round(f1 * 10) > 1)
        f1 -= 0.1;
      
      if (f2 >= 1)
        f2 -= 0.2;
      else if (Math.round(f2 * 10) > 1)
        f2 -= 0.1;        
      
      this.activity.pagesView.setPathInfoScale(str, f1, f2, 1);
    }
    else
    {
      // Without a PathInfo the current scale is unknown, so a fixed 0.5 is set after the message.
      PDFActivity04.showToast(this.activity, "该key的签批数据被锁定，无法取得该数据的倍数");
      this.activity.pagesView.setPathInfoScale(str, 0.5F, 0.5F, 1);
    }
  }
}
