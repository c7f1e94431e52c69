package com.example.pdfactivity04;

import android.view.View;
import android.widget.EditText;

final class SearchColorListener implements View.OnClickListener
{
 
   final PDFActivity04 activity;
   private final EditText startEdit;
   private final EditText endEdit;

   SearchColorListener(PDFActivity04 activity, EditText startEdit, EditText endEdit)
   {
      this.activity = activity;
      this.startEdit = startEdit;
      this.endEdit = endEdit;
   }

   public final void onClick(View paramView)
   {
     String startText = this.startEdit.getText().toString();
     String endText = this.endEdit.getText().toString();
     // Both fields parse as hex without a prefix, so "FF0000" gives 16711680. Values up to
     // FFFFFFFF are accepted; empty or invalid text leaves the dialog open.
     int i;
     int j;
     try
     {
       i = (int) Long.parseLong(startText, 16);
       j = (int) Long.parseLong(endText, 16);
     }
     catch (NumberFormatException e)
     {
       return;
     }
     this.activity.pagesView.setSearchResultColor(i, j);
     this.activity.imageDialog.dismiss();
   }
}
