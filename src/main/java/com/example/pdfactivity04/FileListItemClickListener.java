/*
 * Drives the PDF file browser. Each click appends the chosen entry name to activity.pdfDir and
 * either relists that folder in the file dialog or, when the entry has no children, opens it as a
 * PDF. fileItems is the shared list behind the adapter, so it is cleared and refilled rather than
 * replaced. Unlike the image browser, pdfDir is not reset after a file opens.
 */
package com.example.pdfactivity04;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.HashMap;

import net.belrerix.sdk.R;

final class FileListItemClickListener implements AdapterView.OnItemClickListener
{
   final PDFActivity04 activity;

   FileListItemClickListener(PDFActivity04 activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
     activity.pdfDir += "/" + ((HashMap)activity.fileItems.get(position)).get("FilePath");
     File[] files = new File(activity.pdfDir).listFiles();
     // A null result means a plain file and a zero length means an empty folder; either one is
     // handed to openPdfFile, so an empty folder is also opened as a PDF.
     if ((files == null) || (files.length <= 0))
     {
       Log.v("目录列表到尾：", "" + activity.pdfDir);
       activity.fileDialog.dismiss();
       
       //打开pdf文档
       activity.pdfHelper.openPdfFile(activity.pdfDir);
       
       // After the open call, the page view and each listed layout are hidden, and the page
       // counter is set to 0/0.
       activity.pagesView.setVisibility(View.GONE);
       activity.titleText.setText("0/0");//初始化页码
       activity.takePictureView.setVisibility(View.GONE);
       activity.pdfLayout.setVisibility(View.GONE);
       activity.takePictureLayout.setVisibility(View.GONE);
       activity.deletePictureLayout.setVisibility(View.GONE);
       activity.spinnerLayout.setVisibility(View.GONE);
       activity.settingsLayout.setVisibility(View.GONE);
       activity.applyCertLayout.setVisibility(View.GONE);
       activity.backImgLayout.setVisibility(View.GONE);
       
       activity.bottomLayout.setVisibility(View.GONE);
       
       activity.areaView.setVisibility(View.GONE);
       activity.closeLayout.setVisibility(View.GONE);
       return;
     }
     
     activity.fileItems.clear();
     
     for (File file : files)
     {
       HashMap item = new HashMap();
       item.put("FilePath", file.getName());
       activity.fileItems.add(item);
     }
     
     SimpleAdapter adapter = new SimpleAdapter(activity.activity, activity.fileItems, com.example.pdfactivity04.R.layout.pdf04_file_item, new String[] { "FilePath" }, new int[] { com.soldevik.doctor.R.id.change_to_password });
     Log.v("mFilePath2", ""+activity.pdfDir);
     activity.fileListView.setAdapter(adapter);
     activity.fileAdapter.notifyDataSetChanged();
     activity.fileDialog.setTitle(activity.pdfDir);
   }
}
