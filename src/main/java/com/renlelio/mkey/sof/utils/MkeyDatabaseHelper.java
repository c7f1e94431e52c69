/*
 * Defines the SQLite schema for four tables: user operation logs, key records, applications and
 * their containers. SQLiteOpenHelper calls onCreate once, when the named database file doesn't yet
 * exist, and all four tables are created inside one transaction.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MkeyDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Here _id autoincrements, unlike the other tables, whose rows are keyed by their name
	 * columns.
	 */
	private final String createUserLogSql = "create table user_log_info (_id integer primary key autoincrement,"
			+ "BUSINESS_USER_NAME varchar(32),"
			+ "OPERATION integer,"
			+ "RESULT integer,"
			+ "CODE varchar(10),"
			+ "FAIL_RESON varchar(32),"
			+ "OPERATION_TIME varchar(20),"
			+ "CERT_NO integer)";

	private final String createMkeyInfoSql = "create table mkey_info (_id integer,"
			+ "MKEY_ID varchar(32),"
			+ "MKEY_STATUS integer,"
			+ "IS_UPLOAD integer,"
			+"primary key(MKEY_ID))";

	private final  String createApplicationInfoSql ="create table application_info (_id integer,"
			+ "APP_NAME varchar(44),"
			+ "APP_STATUS integer,"
			+ "APP_IS_UPLOAD integer,"
			+ "PIN varchar(44),"
			+ "PIN_CACHE_TIME_ST datetime,"
			+ "PIN_LOCK_TIME_ST datetime,"
			+ "BUSINESS_USER_NAME varchar(32),"
			+"BUSINESS_NO varchar(16),"
			+"APPLICATION_NO varchar(19),"
			+"IS_PIN_SET integer,"
			+"primary key(APP_NAME))";

	/**
	 * Rows are unique per APP_NAME and CONTAINER_NAME pair. A container links to an
	 * application_info row by name, with no declared foreign key. CERT_CHANGE_FLAG must be given
	 * on insert.
	 */
	private final String createContainerInfoSql = "create table container_info (_id integer,"
			+ "APP_NAME varchar(44),"
			+ "CONTAINER_NAME varchar(44),"
			+ "IS_DOUBLE integer,"
			+ "IS_CERT_EXIST integer,"
			+ "ALG_KEY_LEN integer,"
			+ "CERT_NO integer,"
			+"THRESHOLD_NO varchar(32),"
			+"IS_CERT_IMPORt integer,"
			+"CERT_APPLY_NO varchar(16),"
			+"CERT_CHANGE_FLAG integer not null,"
			+"primary key(APP_NAME , CONTAINER_NAME))";

	public MkeyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Delegates to Context, which returns whether the file was removed.
	 */
	public boolean deleteDatabase(Context context,String databaseName){
		return context.deleteDatabase(databaseName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogHelper.error("----------->>","sql执行开始");

		db.beginTransaction();

		try{
			db.execSQL(createUserLogSql);

			db.execSQL(createMkeyInfoSql);

			db.execSQL(createApplicationInfoSql);

			db.execSQL(createContainerInfoSql);
			LogHelper.error("----------->>","sql执行结束");
			// Marking success before endTransaction commits the work. If any execSQL throws, this
			// step is skipped, the transaction rolls back and the exception still propagates.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
