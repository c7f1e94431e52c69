/*
 * Stores one row per logical table in sqliteversion, holding the table name, the version string
 * its structure was built from and an eight-digit update date. DaoMaster writes these rows through
 * insertOrUpdateTableVersion after creating or rebuilding a table. It then counts them by table
 * name and version to decide whether a rebuild is due. The greenDAO overrides below map the three
 * text columns to SQLiteVersion objects for queries such as that count.
 */
package com.dorravan.mpt.persist.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorravan.mpt.scan.model.SQLiteVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 *数据表版本类
 * 记录数据库表对应的版本信息，供数据库表升级或降级更新SQL使用
 *
 * 主键为版本号，tableName 为对应的逻辑表名
 */

public class SQLiteVersionDao extends AbstractDao<SQLiteVersion, String> {

    public final static String PRIMARYKEY = "version";

    public final static String TABLENAME = "sqliteversion";

    public static class Properties {
        /**
         * version is the primary key, so no two logical tables can hold the same version string.
         * insertOrUpdateTableVersion clears rows by table name only, so inserting a version that
         * another table already uses fails on the key constraint.
         */
        public final static Property version = new Property(0, String.class, "version", true, "version");
        public final static Property tableName = new Property(1, String.class, "tableName", false, "tableName");
        public final static Property updateTime = new Property(2, String.class, "updateTime", false, "updateTime");
    }

    public SQLiteVersionDao(DaoConfig config) {
        super(config);
    }

    public SQLiteVersionDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        StringBuffer createSql = new StringBuffer();
        // Same layout as the localMessage create, giving three VARCHAR columns with version as the
        // key.
        createSql.append("CREATE TABLE " + constraint + "\"" + TABLENAME + "\"(");

        //one column definition per property, separated by commas
        createSql.append(getColumn(Properties.version)).append(",");
        createSql.append(getColumn(Properties.tableName)).append(",");
        createSql.append(getColumn(Properties.updateTime));
        createSql.append(")");
        db.execSQL(createSql.toString());
    }

    /**
     *删除同一表名的版本记录后插入新的版本记录
     */
    public static void insertOrUpdateTableVersion(Database db, boolean ifExists, SQLiteVersion tableVersion) {
        // A missing version or table name makes the method return without writing, so DaoMaster's
        // next check finds no match and rebuilds that table again.
        if (tableVersion == null || tableVersion.getVersion() == null || tableVersion.getTableName() == null) {
            return;
        }
        if (!ifExists) {
            // Only the false case creates the table; a caller passing true needs it to exist
            // already, or the DELETE below fails.
            createTable(db, true);
        }
        //delete the version record with same tableName
        StringBuffer deleteSql = new StringBuffer();
        deleteSql.append("DELETE FROM "+"\"" + TABLENAME + "\"" +" WHERE " + Properties.tableName.columnName + "=?;");

        StringBuffer insertSql = new StringBuffer();
        insertSql.append("insert into "+"\"" + TABLENAME + "\""+" (" + Properties.version.columnName + "," + Properties.tableName.columnName + "," + Properties.updateTime.columnName + ")")
                .append(" values( ?,?,?)");

        // Deleting and then inserting leaves at most one row per table name; a second write for
        // localMessage replaces the earlier row instead of adding another. Values go in as bound
        // parameters, not spliced into the SQL text.
        db.execSQL(deleteSql.toString(), new Object[]{tableVersion.getTableName()});
        db.execSQL(insertSql.toString(), new Object[]{tableVersion.getVersion(), tableVersion.getTableName(),
                tableVersion.getUpdateTime()});
    }

    /**
     * Builds the VARCHAR column definition of a property, marked as primary key where the property is one.
     *
     * @param property
     * @return column String, empty for a null property
     */
    private static String getColumn(Property property) {
        return property == null ? "" :
                String.format("\"%s\" VARCHAR %s", property.columnName, (property.primaryKey ? "PRIMARY KEY" : ""));
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the IF exists clause keeps an absent table from raising an error.
        String sql = "drop table " + (ifExists ? "IF exists" : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected SQLiteVersion readEntity(Cursor cursor, int offset) {
        SQLiteVersion entity = new SQLiteVersion();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * read the primary key value
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Offset 0 is the version column, which is the primary key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }


    @Override
    protected void readEntity(Cursor cursor, SQLiteVersion entity, int offset) {
        entity.setVersion(cursor.getString(offset + 0));
        entity.setTableName(cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.getString(offset + 2));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SQLiteVersion entity) {
        // Cleared first so a null field skipped below binds as NULL rather than a leftover value;
        // each position is the property's ordinal plus one.
        stmt.clearBindings();
        bindValue(stmt, 1, entity.getVersion());
        bindValue(stmt, 2, entity.getTableName());
        bindValue(stmt, 3, entity.getUpdateTime());
    }

    private void bindValue(DatabaseStatement stmt, int location, String value) {
        if (value != null) {
            stmt.bindString(location, value);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SQLiteVersion entity) {
        stmt.clearBindings();
        bindValue(stmt, 1, entity.getVersion());
        bindValue(stmt, 2, entity.getTableName());
        bindValue(stmt, 3, entity.getUpdateTime());
    }

    private void bindValue(SQLiteStatement stmt, int location, String value) {
        if (value != null) {
            stmt.bindString(location, value);
        }
    }

    @Override
    protected String updateKeyAfterInsert(SQLiteVersion entity, long rowId) {
        // The key is the version string set by the caller, not the row id.
        return null;
    }

    @Override
    protected String getKey(SQLiteVersion entity) {
        return entity != null ? entity.getVersion() : null;
    }

    @Override
    protected boolean hasKey(SQLiteVersion entity) {
        return entity.getVersion() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }

}
