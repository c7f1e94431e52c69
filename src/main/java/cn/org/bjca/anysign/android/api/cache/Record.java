package cn.org.bjca.anysign.android.api.cache;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * The rows of a cache table, read from a cursor.
 */
public class Record {
    private final ArrayList<byte[]> records = new ArrayList<byte[]>();

    public void load(Cursor cursor) {
        records.clear();
        int column = cursor.getColumnIndex("record");
        while (cursor.moveToNext())
            records.add(cursor.getBlob(column));
        cursor.close();
    }
}
