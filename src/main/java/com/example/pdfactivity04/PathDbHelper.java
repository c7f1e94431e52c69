/*
 * Opens the SQLite database path.db at schema version 6, which holds one pathinfo table whose rows
 * store a page number, a key, a file name and a blob.
 */
package com.example.pdfactivity04;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PathDbHelper extends SQLiteOpenHelper
{
  private static final SQLiteDatabase.CursorFactory cursorFactory = null;

  public PathDbHelper(Context context)
  {
    super(context, "path.db", cursorFactory, 6);
  }

  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table pathinfo(_id integer primary key autoincrement, page integer, key varchar, file_name varchar, pathi blob)");
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Any version change drops pathinfo and recreates it empty, so every stored path row is lost
    // on upgrade.
    if ((oldVersion == newVersion) || (db == null))
      return;
    db.execSQL("DROP TABLE if exists pathinfo");
    onCreate(db);
  }
}
