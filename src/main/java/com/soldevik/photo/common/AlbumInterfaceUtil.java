/*
 * Groups the callback interfaces through which the album fragments and grid adapter report image
 * clicks, cancel, confirm, back and preview requests to the hosting activity.
 */
package com.soldevik.photo.common;

import com.soldevik.photo.model.PhotoItem;

public class AlbumInterfaceUtil {

    public static interface ClickImageListener {
        void onClickImage(PhotoItem item);
    }

    public static interface CancelListener {
        void onCancel();
    }

    public static interface ConfirmListener {
        void onConfirm();
    }

    public static interface BackListener {
        void onBack(int type);
    }

    public static interface PreviewListener {
        void onPreview();
    }
}
