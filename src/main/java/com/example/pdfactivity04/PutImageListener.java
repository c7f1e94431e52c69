/*
 * Places a local image on a PDF page from the input dialog. It reads the page, position and size
 * fields, decodes the bitmap at the path in activity.pathText, and divides the screen values by
 * the current zoom. It then passes them to putImage with the key, the note and the activity's
 * isPending and isLoading flags, and closes the dialog.
 */
package com.example.pdfactivity04;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

final class PutImageListener implements View.OnClickListener
{
   final PDFActivity04 activity;
   private final EditText pageEdit;
   private final EditText leftEdit;
   private final EditText topEdit;
   private final EditText widthEdit;
   private final EditText heightEdit;
   private final EditText keyEdit;
   private final EditText noteEdit;

   PutImageListener(PDFActivity04 activity, EditText pageEdit, EditText leftEdit, EditText topEdit, EditText widthEdit, EditText heightEdit, EditText keyEdit, EditText noteEdit)
   {
      this.activity = activity;
      this.pageEdit = pageEdit;
      this.leftEdit = leftEdit;
      this.topEdit = topEdit;
      this.widthEdit = widthEdit;
      this.heightEdit = heightEdit;
      this.keyEdit = keyEdit;
      this.noteEdit = noteEdit;
   }

   //将本地的图片放进PDF中
   public final void onClick(View paramView)
   {
     int targetPage, nLeft, nTop, nWidth, nHeight;
     try {
     // Blank fields fall back to the current page for the target and to 0 for the rest. A typed
     // page is one-based, so entering 3 targets index 2. Any non-numeric field returns early and
     // leaves the dialog open.
     targetPage = "".equals(this.pageEdit.getText().toString())? this.activity.pagesView.getCurrentPageNum():Integer.parseInt(this.pageEdit.getText().toString())-1;
     nLeft = "".equals(this.leftEdit.getText().toString())? 0 : Integer.parseInt(this.leftEdit.getText().toString());
     nTop = "".equals(this.topEdit.getText().toString())?0 : Integer.parseInt(this.topEdit.getText().toString());
     nWidth = "".equals(this.widthEdit.getText().toString())?0 : Integer.parseInt(this.widthEdit.getText().toString());
     nHeight = "".equals(this.heightEdit.getText().toString())?0 : Integer.parseInt(this.heightEdit.getText().toString());
     } catch (NumberFormatException e) {
        return;
     }
     
     // decodeFile yields null when the path is not a decodable image, and that null bitmap is
     // passed on together with the path.
     Bitmap bm = BitmapFactory.decodeFile(this.activity.pathText.getText().toString());
     
     //用来存放本地的 图片路径
     this.activity.selectedPath=this.activity.pathText.getText().toString();
     
     // Dividing by the zoom level maps screen pixels to unzoomed units: at zoom 2.0 a left of 100
     // becomes 50, and the int cast truncates.
     nLeft = (int)(nLeft / this.activity.pagesView.getCurrentZoomLevel());
     nTop = (int)(nTop / this.activity.pagesView.getCurrentZoomLevel());
     nWidth = (int)(nWidth / this.activity.pagesView.getCurrentZoomLevel());
     nHeight = (int)(nHeight / this.activity.pagesView.getCurrentZoomLevel());
     
     this.activity.pagesView.putImage(this.activity.pathText.getText().toString(), bm, targetPage,//直接加传递源路径
    		 							nLeft, nTop, nWidth, nHeight,
    		 								this.activity.isPending,
     									this.keyEdit.getText().toString(),
     									this.noteEdit.getText().toString(),
     									this.activity.isLoading);
     this.activity.inputDialog.dismiss();
   }
}
