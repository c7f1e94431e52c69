package com.renlatix.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class BmpUtils {

    /** Cache folder of the photos taken for a signature. */
    public static final String DIR_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "renlatix" + File.separator + "cache" + File.separator;

    /** The image files of a folder (a file path stands for itself), sorted by name; null when there is none. */
    public static ArrayList<String> getImageList(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        File[] files = dir.isDirectory() ? dir.listFiles() : new File[]{dir};
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        ArrayList<String> list = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp"))) {
                list.add(file.getAbsolutePath());
            }
        }
        return list.isEmpty() ? null : list;
    }
}
