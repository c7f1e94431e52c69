/*
 * Opens a file in whichever app handles its type, by sending an ACTION_VIEW intent whose MIME type
 * comes from the file's extension.
 */
package com.brivibex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 按扩展名用系统应用打开文件（apk交给安装程序）
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot, in lower case; a name with no dot gives lastIndexOf
        // -1, so the whole name becomes the extension, e.g. "README" gives "readme".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unknown extension gives a null type, which is replaced by the wildcard type so the
        // system can still offer apps.
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        context.startActivity(intent);
    }
}
