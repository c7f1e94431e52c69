/*
 * Supplies bitmaps for image keys that the page view requests. The image bytes come from the seal
 * object's getAllFromRank, and the decoded bitmap is cached in pageController under the same key
 * string.
 */
package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.neusoft.android.pdf.view.IPagesView;

final class ImageCacheListener implements IPagesView.CacheBitmapListener {
    final SignFileActivity activity;

    ImageCacheListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void setBitmap(String str) {
        String[] split = str.split(":");
        // A key needs five or more colon-separated parts and must start with IMGOBJ;
        // "IMGOBJ:NEW:a:2:b" gives flag true and index 2, and a non-numeric index leaves -1, so
        // nothing is cached.
        if (split.length >= 5 && split[0].equals("IMGOBJ")) {
            boolean equals = split[1].equals("NEW");
            byte[][] imageData = new byte[1][];
            int i = -1;
            try {
                i = Integer.parseInt(split[3].trim());
            } catch (Exception e) {
            }
            if (i >= 0 && this.activity.stampData.mSecSeal.getAllFromRank(equals, i, imageData, new int[4]) == 0) {
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                this.activity.pageController.putImageCache(str, decodeByteArray);
            }
        }
    }
}
