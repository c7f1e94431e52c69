/*
 * Reads five seek bars when clicked, pushes the resulting ARGB color and stroke width into the
 * page view's paint settings, and then closes the image dialog.
 */
package com.example.pdfactivity04;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

final class ApplyPaintListener implements View.OnClickListener
{
 
   final PDFActivity04 activity;
   private final SeekBar alphaBar;
   private final SeekBar redBar;
   private final SeekBar greenBar;
   private final SeekBar blueBar;
   private final SeekBar widthBar;

   ApplyPaintListener(PDFActivity04 activity, SeekBar alphaBar, SeekBar redBar, SeekBar greenBar, SeekBar blueBar, SeekBar widthBar)
   {
      this.activity = activity;
      this.alphaBar = alphaBar;
      this.redBar = redBar;
      this.greenBar = greenBar;
      this.blueBar = blueBar;
      this.widthBar = widthBar;
   }

   public final void onClick(View paramView)
   {
     // Each bar's progress becomes one 8-bit channel, so alpha 255, red 255, green 0 and blue 0
     // give opaque red.
     this.activity.pagesView.setPaintBeanColor(Color.argb(this.alphaBar.getProgress(), this.redBar.getProgress(), this.greenBar.getProgress(), this.blueBar.getProgress()));
     this.activity.pagesView.setPaintBeanWidth(this.widthBar.getProgress());
     // The dialog is dismissed only after both paint values are set.
     this.activity.imageDialog.dismiss();
   }
}
