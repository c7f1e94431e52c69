/*
 * File helpers: an existence check that accepts null, recursive emptying of a folder, and writing
 * a Bitmap as a PNG file.
 */
package com.renlatix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DealFileClass {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Leaves the folder empty: what it holds is deleted, a missing folder is made. */
    public static void cleanDirectory(String path) {
        if (path == null) {
            return;
        }
        // mkdirs runs first so a missing folder exists afterwards; on an existing folder it
        // changes nothing.
        new File(path).mkdirs();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete removes only empty folders.
                cleanDirectory(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /** Saves the bitmap as PNG. */
    public static boolean createFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value 100. compress's result is returned, so false means the
            // bitmap was not written even if the file was created.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
