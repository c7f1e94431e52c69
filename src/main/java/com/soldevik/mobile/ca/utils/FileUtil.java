/*
 * Writes decoded base64 to a file, and deletes a file or a whole directory tree.
 */
package com.soldevik.mobile.ca.utils;

import android.util.Base64;

import java.io.File;

public class FileUtil {

    /**
     * base64解码后写入文件
     */
    public static void base64ToFile(String filePath, String base64) {
        if (base64 != null) {
            ToolUtils.writeFile(Base64.decode(base64, Base64.DEFAULT), filePath);
        }
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDir(File dir) {
        // Children are removed first because File.delete fails on a non-empty directory; the
        // result reports only whether dir itself was deleted.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
