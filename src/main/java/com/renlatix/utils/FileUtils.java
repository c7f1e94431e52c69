/*
 * Converts between Base64 text and bitmaps or files: a bitmap is encoded as PNG bytes, a file's
 * bytes are read whole, and Base64 text is decoded back into a file.
 */
package com.renlatix.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /** The bitmap as PNG in Base64 ("" for none). */
    public static String encodeTobase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 has no effect on PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from file.length(). The loop repeats read because one call may
        // return fewer bytes, and it stops early at end of stream, which leaves the rest of the
        // buffer zero.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    public static void decoderBase64File(String base64, String savePath) throws Exception {
        // DEFAULT decoding also accepts line breaks, so both NO_WRAP and wrapped Base64 decode; an
        // existing file at savePath is overwritten.
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(savePath);
        try {
            out.write(buffer);
        } finally {
            out.close();
        }
    }
}
