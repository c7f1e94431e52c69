/*
 * Manages one SQLite database at schema version 1 whose tables are created on demand rather than
 * in onCreate. Callers open the database, pick a table with useTable, and then insert, update or
 * query (id, record blob) rows in that table. The chosen table name outlives closeDatabase, and
 * openDatabase creates that table again if it has been dropped. Every data method needs an open
 * handle and a chosen table.
 */
package cn.org.bjca.anysign.android.api.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache database: one table per entry, rows (id, record blob).
 */
public class SqliteHelper extends SQLiteOpenHelper {
    String tableName;
    private SQLiteDatabase db;

    public SqliteHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * There is no fixed schema, because useTable creates each table on demand. That leaves nothing
     * to create here or to migrate on upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        db = getWritableDatabase();
        if (tableName != null)
            useTable(tableName);
    }

    public void closeDatabase() {
        if (db != null)
            db.close();
        // Set to null so that the next openDatabase call obtains a new writable handle.
        db = null;
    }

    public void useTable(String name) {
        tableName = name;
        // Quotes the name as an SQL identifier and doubles any inner quote, so a"b becomes "a""b".
        // This keeps an arbitrary name a single identifier.
        db.execSQL("create table if not exists \"" + name.replace("\"", "\"\"")
                + "\" (id integer primary key autoincrement, record blob)");
    }

    public void dropTable(String name) {
        db.execSQL("drop table if exists \"" + name.replace("\"", "\"\"") + "\"");
    }

    private String table() {
        return "\"" + tableName.replace("\"", "\"\"") + "\"";
    }

    public long insert(byte[] record) {
        ContentValues values = new ContentValues();
        values.put("record", record);
        // Returns the new row id, or -1 if the insert fails.
        return db.insert(table(), null, values);
    }

    public boolean update(int id, byte[] record) {
        ContentValues values = new ContentValues();
        values.put("record", record);
        // True when at least one row with that id was changed.
        return db.update(table(), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public Cursor queryAll() {
        // Sorted by id, and AUTOINCREMENT ids only grow, so rows come back in insertion order. The
        // caller must close the cursor.
        return db.query(table(), new String[]{"id", "record"}, null, null, null, null, "id");
    }

    public Cursor queryRecord(int id) {
        return db.query(table(), new String[]{"id", "record"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
    }

    public Cursor queryTableNames() {
        // The result also lists SQLite's own tables, such as sqlite_sequence, which AUTOINCREMENT
        // creates.
        return db.rawQuery("select name from sqlite_master where type = ?", new String[]{"table"});
    }

    public boolean tableExists(String name) {
        // Here the name is bound as a parameter and matched as stored, without the quoting that
        // useTable applies.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = ? and name = ?", new String[]{"table", name});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
