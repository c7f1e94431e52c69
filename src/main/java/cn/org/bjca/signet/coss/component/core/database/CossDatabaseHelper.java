/*
 * Creates and migrates the SQLite schema that holds per-user records keyed by _MSSP_ID, through
 * one shared helper. onCreate builds the default table if it is absent. onUpgrade runs when the
 * stored version is below DB_VERSION. When the default table exists, it adds the newer columns to
 * it. When that table is missing, it first patches the per-ackid tables through addMissingColumns
 * and then creates the default table. Both private helpers find tables by scanning sqlite_master
 * names.
 */
package cn.org.bjca.signet.coss.component.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CossDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Single shared helper: the first getInstance call creates it, and later calls reuse it
     * whatever context they pass.
     */
    private static CossDatabaseHelper instance;
    private static String DB_NAME = "signet_coss.db";
    private static String TABLE_NAME = "coss_userinfos";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an older database; onUpgrade only acts
     * on old versions 1 and 2.
     */
    private static final int DB_VERSION = 3;

    private CossDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized CossDatabaseHelper getInstance(Context context){
        if (instance == null){
            instance = new CossDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //建表
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS lets onUpgrade also call this without failing on an existing table;
        // _PRIVACY_READ_STATUS is declared without a type, which SQLite accepts.
        sb.append("CREATE TABLE  IF NOT EXISTS "+TABLE_NAME+"(")
                .append("_MSSP_ID VARCHAR(128) PRIMARY KEY,")
                .append("_KEY_ID VARCHAR(256),_TOKEN VARCHAR(256),")
                .append("_RSA_SIGN_RANDOM VARCHAR(256),_RSA_AUTH_RANDOM VARCHAR(256),_SM2_SIGN_RANDOM VARCHAR(256),_SM2_AUTH_RANDOM VARCHAR(256),_RANDOM_PIN VARCHAR(256),")
                .append("_RSA_SIGN_CERT TEXT,_RSA_AUTH_CERT TEXT,_SM2_SIGN_CERT TEXT,_SM2_AUTH_CERT TEXT,")
                .append("_HANDWRITE_IMG TEXT,_USER_NAME VARCHAR(32),_ID_CARD_NUM VARCHAR(32),_USER_PHONE VARCHAR(16),_FINGER_IV VARCHAR(128),_FINGER_ENC_RESULT VARCHAR(128),")
                .append("_RSA_OFFLINE_SIGN_RANDOM VARCHAR(256),_RSA_OFFLINE_AUTH_RANDOM VARCHAR(256),_SM2_OFFLINE_SIGN_RANDOM VARCHAR(256),_SM2_OFFLINE_AUTH_RANDOM VARCHAR(256),")
                .append("_RSA_OFFLINE_SIGN_CERT TEXT,_RSA_OFFLINE_AUTH_CERT TEXT,_SM2_OFFLINE_SIGN_CERT TEXT,_SM2_OFFLINE_AUTH_CERT TEXT,_PRIVACY_READ_STATUS,_REQ_CERT_TYPE VARCHAR(128))");

        db.execSQL(String.valueOf(sb));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version-1 database lacks both _PRIVACY_READ_STATUS and _REQ_CERT_TYPE, so both are
        // added, and each ALTER is logged with the version it reaches.
        if(oldVersion == 1){
            if(!tableExists(db,TABLE_NAME)){
                // With no default table, the per-ackid tables are brought up to date first, and
                // the default table is then created with every column already present.
                addMissingColumns(db, oldVersion);
                onCreate(db);
            }else {
                StringBuilder sb = new StringBuilder();

                sb.append("alter table "+TABLE_NAME + " add  _PRIVACY_READ_STATUS default REJECT");
                db.execSQL(String.valueOf(sb));
                Log.e("CoreDatabaseHelper","数据库更新至version2");

                StringBuilder sb2 = new StringBuilder();

                sb2.append("alter table "+TABLE_NAME + " add  _REQ_CERT_TYPE VARCHAR(128) default "+ "CertWithoutReqType");
                db.execSQL(String.valueOf(sb2));
                Log.e("CoreDatabaseHelper","数据库更新至version3");
            }
        }
        // A separate if rather than else-if; a version-1 database still skips this block because
        // oldVersion is not reassigned.
        if(oldVersion == 2){
            // Per-ackid tables of version 2 already have _PRIVACY_READ_STATUS.
            if(!tableExists(db,TABLE_NAME)){
                addMissingColumns(db, oldVersion);
                onCreate(db);
            }else {
                StringBuilder sb2 = new StringBuilder();

                sb2.append("alter table "+TABLE_NAME + " add  _REQ_CERT_TYPE VARCHAR(128) default "+ "CertWithoutReqType");
                db.execSQL(String.valueOf(sb2));
                Log.e("CoreDatabaseHelper","数据库更新至version3");
            }
        }


    }

    /**
     * True when sqlite_master lists a table with exactly this name; the row count is not
     * considered here.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName){
        Cursor cursor = null;
        cursor = db.rawQuery("select name from sqlite_master where type='table' ",null);
        boolean flag = false;
        //遍历表名
        while (cursor.moveToNext()){
            String nameda=cursor.getString(0);
            if(nameda.equals(tableName)){
                flag = true;
            }
        }
        cursor.close();
        return flag;
    }

    private void addMissingColumns(SQLiteDatabase db, int oldVersion) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' ",null);
        while (cursor.moveToNext()){
            String nameda=cursor.getString(0);
            // Picks per-ackid tables, whose names contain the default table name and are longer,
            // e.g. coss_userinfos followed by an ackid; the length test skips the default table
            // itself.
            if(nameda.contains(CossDatabaseHelper.TABLE_NAME) &&(nameda.length()>CossDatabaseHelper.TABLE_NAME.length())){
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();

                sb.append("alter table "+ nameda + " add  _PRIVACY_READ_STATUS default REJECT");
                sb2.append("alter table "+ " "+ nameda + " add  _REQ_CERT_TYPE VARCHAR(128) default "+ "CertWithoutReqType");

                // _PRIVACY_READ_STATUS is added only when upgrading from version 1, while
                // _REQ_CERT_TYPE is added for both old versions.
                if (oldVersion == 1) {
                    db.execSQL(String.valueOf(sb));
                }
                db.execSQL(String.valueOf(sb2));
            }
        }
        cursor.close();
    }
}
