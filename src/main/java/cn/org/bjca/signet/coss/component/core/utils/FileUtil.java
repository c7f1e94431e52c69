/*
 * Two helpers: createDir makes a directory and any missing parents, and saveBitmap writes a bitmap
 * as a JPEG at quality 90, closing the stream even if compress throws.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the SDK writes.
 */
public class FileUtil {

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
