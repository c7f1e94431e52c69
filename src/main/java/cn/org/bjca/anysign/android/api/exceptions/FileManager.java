/*
 * Provides file helpers. readBytesFromAppCache reads a named file from the app's cache directory
 * and can delete it afterwards. The save methods write UTF-8 text to a given path, creating any
 * missing parent directories first.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the SDK's files: logs and crash reports, and recordings in the app cache.
 */
public class FileManager {

    public static String getAppCacheDir(Context context) {
        // Ends with the separator, so a bare file name can be appended directly, as
        // readBytesFromAppCache does.
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static byte[] readBytesFromAppCache(Context context, String fileName, boolean delete) {
        File file = new File(getAppCacheDir(context) + fileName);
        // A missing file gives null. An IOException while reading also leaves ret null.
        if (!file.exists())
            return null;
        byte[] ret = null;
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so the whole file ends up in memory.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1)
                out.write(buffer, 0, length);
            in.close();
            ret = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is deleted whenever delete is true, even after a read error.
        if (delete)
            file.delete();
        return ret;
    }

    /**
     * Writes to whatever path is given. With append set to true, the text is added to the end of
     * an existing file; otherwise the file is replaced.
     */
    public static void saveStringToDefaultSdPath(String content, String path, boolean append) {
        write(content, path, append);
    }

    public static void saveStringToPath(String content, String path) {
        write(content, path, false);
    }

    private static void write(String content, String path, boolean append) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // mkdirs creates the whole chain of missing directories, not just the last one.
            if (dir != null && !dir.exists())
                dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                // close runs in finally, so the stream is released even if write fails. Errors are
                // only printed and are never passed to the caller.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
