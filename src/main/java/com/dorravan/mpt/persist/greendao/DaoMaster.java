/*
 * Sets up the app's SQLite schema through greenDAO and keeps each table's structure current using
 * a version row per logical table. A new database goes through OpenHelper.onCreate, which creates
 * all three tables and then writes version rows for scanrecord and localMessage. Each session
 * returned by newSession first runs checkUpdateTables. That check drops and recreates either table
 * whose expected version row is absent, so one table can be rebuilt by changing its version string
 * without raising SCHEMA_VERSION.
 */
package com.dorravan.mpt.persist.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorravan.mpt.scan.model.SQLiteVersion;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

//sql  dao master 类 <br>
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this as the database's schema version. A value higher than the one on
     * disk sends DevOpenHelper through onUpgrade, which drops every table, including the version
     * table, and rebuilds them.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ScanRecordDao.createTable(db, ifNotExists);
        LocalMessageDao.createTable(db, ifNotExists);
        SQLiteVersionDao.createTable(db, ifNotExists);
    }

    /**
     * Info:  销毁所有表，包括表版本表
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ScanRecordDao.dropTable(db, ifExists);
        LocalMessageDao.dropTable(db, ifExists);
        SQLiteVersionDao.dropTable(db, ifExists);
    }

    /**
     * Info: 创建所有表后，在表版本信息表中插入对应信息，更新时间为当前日期（yyyyMMdd 格式）
     * 同一个逻辑表不同版本的表SQL必须不同！！！
     */
    public static void updateAllTableVersion(Database db, boolean ifExists) {
        String updateDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // These version strings must match the ones checkUpdateTables looks for ("20191031" and
        // LocalMessageDao.TABLEVERSION). Otherwise the first session after creation finds no match
        // and rebuilds the freshly created table.
        SQLiteVersionDao.insertOrUpdateTableVersion(db, ifExists, new SQLiteVersion("20191031", "scanrecord", updateDate));
        SQLiteVersionDao.insertOrUpdateTableVersion(db, ifExists, new SQLiteVersion("20200119", LocalMessageDao.TABLENAME, updateDate));
    }

    public static interface DDTable {
        /**
         * Creates underlying database database.
         */
        void createTable(Database db, boolean ifNotExists);

        /**
         * Drops underlying database table.
         */
        void dropTable(Database db, boolean ifExists);
    }

    /**
     * Opening the writable database lets the helper run onCreate or onUpgrade first; newSession
     * then runs the per-table version check before the session is returned.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * DaoSession's constructor fetches each of these classes from daoConfigMap. An unregistered
     * class makes get return null there, and the clone call then throws.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScanRecordDao.class);
        registerDaoClass(LocalMessageDao.class);
        //Info: 注册添加版本DAO
        registerDaoClass(SQLiteVersionDao.class);
    }

    /**
     * Registers the same DAO classes as the default constructor, since every DaoSession needs configs for all three DAOs.
     */
    public DaoMaster(Database db, int schemaVersion) {
        super(db, schemaVersion);
        registerDaoClass(ScanRecordDao.class);
        registerDaoClass(LocalMessageDao.class);
        registerDaoClass(SQLiteVersionDao.class);
    }

    @Override
    public DaoSession newSession() {
        DaoSession session = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        // Runs for every new session, so each one costs two count queries on the version table and
        // may drop and recreate tables, losing their rows.
        checkUpdateTables(session);
        return session;
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        DaoSession session = new DaoSession(db, type, daoConfigMap);
        checkUpdateTables(session);
        return session;
    }

    /**
     * Info: 当获取session时，检查表是否与当前版本一致（主要为表结构），不一致则进行表SQL更新并将新表对应版本号存入版本表
     *
     * 如果同一个逻辑表版本号一致，表结构则一致
     */
    private void checkUpdateTables(DaoSession session) {
        //获取版本DAO
        SQLiteVersionDao sqliteVersionDao = session.getSqliteVersionDao();

        //Info: 更新逻辑表 scanrecord,只有当逻辑表版本（SQL）有变动时才需要更新此处

        //获取scanrecord表版本信息
        QueryBuilder<SQLiteVersion> queryBuilder = sqliteVersionDao.queryBuilder();
        // Counts rows having both this table name and this version. Zero means the stored row
        // names another version or no row exists; for example, a scanrecord row with any other
        // version string gives 0 and triggers the rebuild.
        long scanRecordCount = queryBuilder.where(SQLiteVersionDao.Properties.tableName.eq("scanrecord"),
                SQLiteVersionDao.Properties.version.eq("20191031")).count();
        //如果尚未更新表版本，则重建此逻辑表
        if (scanRecordCount < 1) {
            // The drop must come first: createTable runs with IF NOT EXISTS, so without it the old
            // table would survive with its old columns. All scanrecord rows are lost by this
            // rebuild.
            ScanRecordDao.dropTable(db, true);
            ScanRecordDao.createTable(db, true);
            //更新表版本信息
            String updateDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SQLiteVersionDao.insertOrUpdateTableVersion(db, true, new SQLiteVersion("20191031", "scanrecord", updateDate));
        }

        //Info: 比较逻辑表 localMessage

        long localMessageCount = sqliteVersionDao.queryBuilder().where(SQLiteVersionDao.Properties.tableName.eq(LocalMessageDao.TABLENAME),
                SQLiteVersionDao.Properties.version.eq(LocalMessageDao.TABLEVERSION)).count();
        if (localMessageCount < 1) {
            // updateTable does the same drop-then-create, discarding every stored message before
            // the new version row is written.
            LocalMessageDao.updateTable(db, true);
            //更新表版本信息
            String updateDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SQLiteVersionDao.insertOrUpdateTableVersion(db, true, new SQLiteVersion(LocalMessageDao.TABLEVERSION, LocalMessageDao.TABLENAME, updateDate));
        }

    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The version table is dropped too, so onCreate rewrites both version rows and the
            // next session's check finds them matching.
            dropAllTables(db, true);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(wrap(db), true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
            updateAllTableVersion(db, false);
        }
    }

}
