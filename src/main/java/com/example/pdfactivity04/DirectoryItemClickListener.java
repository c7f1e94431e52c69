/*
 * Drives a folder browser for picking an image. Each click appends the chosen entry name to
 * activity.imageDir, then either lists that folder's children in the image path dialog or, when
 * the entry has no children, treats it as the chosen file. imageItems backs the adapter, so it is
 * cleared and refilled in place. Picking a file resets imageDir to the external storage root and
 * shows the path in the input dialog.
 */
package com.example.pdfactivity04;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import net.belrerix.sdk.R;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener
{
   final PDFActivity04 activity;

   DirectoryItemClickListener(PDFActivity04 activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
   {
     activity.imageDir += "/" + ((HashMap)activity.imageItems.get(position)).get("FilePath");
     File[] files = new File(activity.imageDir).listFiles();
     // listFiles returns null for a plain file and an empty array for an empty folder, and both
     // end the browse here.
     if ((files == null) || (files.length <= 0))
     {
       Log.v("目录列表到尾：", "" + activity.imageDir);
       activity.pathText = ((TextView)activity.inputDialog.findViewById(com.soldevik.doctor.R.id.cancel_tv));
       activity.pathText.setText(activity.imageDir);
       activity.imageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
       //将文件目录对话框消失掉
       activity.imagePathDialog.dismiss();
       //出现盖章的对话框
       activity.inputDialog.show();
       return;
     }
     
     activity.imageItems.clear();
     
     for (File file : files)
     {
       HashMap item = new HashMap();
       item.put("FilePath", file.getName());
       activity.imageItems.add(item);
     }
     
     SimpleAdapter adapter = new SimpleAdapter(activity.activity, activity.imageItems, com.example.pdfactivity04.R.layout.pdf04_file_item, new String[] { "FilePath" }, new int[] { com.soldevik.doctor.R.id.change_to_password });
     activity.imageListView.setAdapter(adapter);
     activity.imageAdapter.notifyDataSetChanged();
     activity.imagePathDialog.setTitle(activity.imageDir);
   }
}
