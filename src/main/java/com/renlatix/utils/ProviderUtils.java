package com.renlatix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ProviderUtils {

    /** The file path behind a media content Uri (the _data column). */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.MediaColumns.DATA};
        Cursor cursor = resolver.query(uri, columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(columns[0])) : null;
        } finally {
            cursor.close();
        }
    }

    /** The file path behind a FileProvider Uri: its path after the root name, under the external storage. */
    public static String getFPUriToPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = uri.getPath();
        int slash = path == null ? -1 : path.indexOf('/', 1);
        if (slash < 0) {
            return null;
        }
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + path.substring(slash);
    }
}
