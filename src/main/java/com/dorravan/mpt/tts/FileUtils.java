/*
 * Creates directories and copies an asset file to a disk path in 1 KB chunks. copyFromAssets does
 * not create the parent directory, so makeDirs must run on that directory first or opening the
 * output throws.
 */
package com.dorravan.mpt.tts;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：建目录，从assets复制文件
 */
public class FileUtils {

    public static boolean makeDirs(String dirPath) {
        File file = new File(dirPath);
        // True when the path already exists or when mkdirs creates it along with any missing
        // parents.
        return file.exists() || file.mkdirs();
    }

    /**
     * @param isCover 目标已存在时是否覆盖
     */
    public static void copyFromAssets(AssetManager assets, String source, String dest, boolean isCover)
            throws IOException {
        File file = new File(dest);
        if (!isCover && file.exists()) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = assets.open(source);
            // Opening the output truncates an existing target, so a covered file is replaced
            // rather than appended to.
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int size;
            while ((size = is.read(buffer)) != -1) {
                os.write(buffer, 0, size);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
}
