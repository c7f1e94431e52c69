/*
 * Supplies the seal images that the PDF view asks for by tag. It parses the tag, fetches the image
 * bytes from the stamp data's SecSeal, decodes them and stores the bitmap in the view's image
 * cache.
 */
package com.renlatix.signsdk;

import android.graphics.BitmapFactory;

import com.neusoft.android.pdf.view.IPagesView;

final class PdfImageCacheListener implements IPagesView.CacheBitmapListener {
    final SignFileMultiModeActivity activity;

    PdfImageCacheListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setBitmap(String tag) {
        // Tag format: IMGOBJ:<NEW|...>:...:<rank>:...
        String splitStrs[] = tag.split(":");
        // For example, IMGOBJ:NEW:x:3:y gives bFromNew true and rank 3. A tag with fewer than five
        // parts, or with a rank that is not a number, is left uncached.
        if (splitStrs.length >= 5 && splitStrs[0].equals("IMGOBJ")) {
            boolean bFromNew = splitStrs[1].equals("NEW");
            int rank = -1;
            try {
                rank = Integer.parseInt(splitStrs[3].trim());
            } catch (Exception e) {
            }
            if (rank >= 0) {
                byte[][] pImageData = new byte[1][];
                int[] nImageBufLen = new int[4];
                // Only a zero return from getAllFromRank leads to decoding the first image buffer.
                if (activity.stampData.mSecSeal.getAllFromRank(bFromNew, rank, pImageData, nImageBufLen) == 0) {
                    activity.pagesInterface.putImageCache(tag, BitmapFactory.decodeByteArray(pImageData[0], 0, pImageData[0].length));
                }
            }
        }
    }
}
