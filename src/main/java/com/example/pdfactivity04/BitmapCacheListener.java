/*
 * Cache callback from the pages view: it decodes the file path the view reports into a Bitmap with
 * BitmapFactory.decodeFile and stores the result in the view's image cache under that same path.
 */
package com.example.pdfactivity04;

import android.graphics.BitmapFactory;

import com.neusoft.android.pdf.view.IPagesView;

final class BitmapCacheListener implements IPagesView.CacheBitmapListener {
    final PDFActivity04 activity;

    BitmapCacheListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void setBitmap(String filePath) {
        this.activity.pagesView.putImageCache(filePath, BitmapFactory.decodeFile(filePath));
    }
}
