/*
 * True only when external storage reports MEDIA_MOUNTED, meaning mounted with read and write
 * access.
 */
package com.ou0618.speechrecognitionlib;

import android.os.Environment;

public class AudioFileUtils {

    /**
     * 是否有外部存储设备sdcard
     */
    public static boolean isSdcardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
