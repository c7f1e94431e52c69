/*
 * Turns base64 text into a Bitmap through ToolUtils, and writes a Bitmap to a new file with a
 * unique name. saveImage returns null instead of throwing when nothing could be written.
 */
package com.soldevik.mobile.ca.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtil {

    public static Bitmap getBitmapFromBase64(String base64) {
        return ToolUtils.base64ToBitmap(base64);
    }

    /**
     * 保存图片到目录，文件名为前缀+随机串，扩展名为格式小写（.jpg/.png）
     *
     * @param format "JPG"或"PNG"
     * @return 保存的文件，失败时返回null
     */
    public static File saveImage(String folderPath, Bitmap bitmap, int quality, String format, String prefix) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Any format other than PNG, in any case, is compressed as JPEG, while the extension is
        // format in lower case: "JPG" gives JPEG data in a .jpg file, and "Png" gives PNG in a
        // .png file. format must not be null, because toLowerCase is called on it. quality only
        // matters for JPEG, since Android ignores it for PNG.
        Bitmap.CompressFormat compressFormat = "PNG".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File file = new File(folder, prefix + UUID.randomUUID().toString() + "." + format.toLowerCase());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(compressFormat, quality, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
