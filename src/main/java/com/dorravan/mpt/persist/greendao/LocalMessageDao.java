/*
 * Maps LocalMessage objects to a localMessage table of nine VARCHAR columns keyed by messageSN,
 * for greenDAO's insert, load and query calls. The Properties list drives everything: createTable
 * builds one column per property in ordinal order, readEntity reads cursor columns at the same
 * offsets, and bindValues binds parameters at ordinal plus one. DaoMaster compares TABLEVERSION
 * against the version table. A changed value makes the next session call updateTable, which drops
 * the table with all its rows and recreates it.
 */
package com.dorravan.mpt.persist.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorravan.mpt.scan.model.LocalMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "localMessage".
 *
 */
public class LocalMessageDao extends AbstractDao<LocalMessage, String> {

    //keys
    public final static String PRIMARYKEY = "messageSN";

    // if you change the sql for the class(table) change the value of this string
    public final static String TABLEVERSION = "20200119";

    //keep consistent with sql create string
    public final static String TABLENAME = "localMessage";

    /**
     * Properties of entity LocalMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must stay in step with the column order in createTable, the cursor offsets
         * in readEntity and the bind positions in bindValues. The fourth argument marks messageSN
         * as the primary key.
         */
        public final static Property messageSN = new Property(0, String.class, "messageSN", true, "messageSN");
        public final static Property receiveTime = new Property(1, String.class, "receiveTime", false, "receiveTime");
        public final static Property userId = new Property(2, String.class, "userId", false, "userId");
        public final static Property wardCode = new Property(3, String.class, "wardCode", false, "wardCode");
        public final static Property message = new Property(4, String.class, "message", false, "message");
        public final static Property isRead = new Property(5, String.class, "isRead", false, "isRead");
        public final static Property subject = new Property(6, String.class, "subject", false, "subject");
        public final static Property title = new Property(7, String.class, "title", false, "title");
        public final static Property resume = new Property(8, String.class, "resume", false, "resume");
    }


    public LocalMessageDao(DaoConfig config) {
        super(config);
    }

    public LocalMessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so the statement then fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE " + constraint + "\"" + TABLENAME + "\"(");

        //one column definition per property, separated by commas
        createSql.append(getColumn(Properties.messageSN)).append(",");
        createSql.append(getColumn(Properties.receiveTime)).append(",");
        createSql.append(getColumn(Properties.userId)).append(",");
        createSql.append(getColumn(Properties.wardCode)).append(",");
        createSql.append(getColumn(Properties.message)).append(",");
        createSql.append(getColumn(Properties.isRead)).append(",");
        createSql.append(getColumn(Properties.subject)).append(",");
        createSql.append(getColumn(Properties.title)).append(",");
        // The last column takes no trailing comma before the closing parenthesis.
        createSql.append(getColumn(Properties.resume));

        createSql.append(")");
        // With ifNotExists true the statement starts as CREATE TABLE IF NOT
        // EXISTS"localMessage"("messageSN" VARCHAR PRIMARY KEY,"receiveTime" VARCHAR , and
        // continues the same way for the remaining columns.
        db.execSQL(createSql.toString());
    }

    /**
     * Builds the VARCHAR column definition of a property, marked as primary key where the property is one.
     *
     * @param property
     * @return column String, empty for a null property
     */
    private static String getColumn(Property property) {
        // For a non-key property the format leaves a trailing space. For example, receiveTime
        // yields "receiveTime" VARCHAR followed by a space, which SQLite ignores as whitespace.
        return property == null ? "" :
                String.format("\"%s\" VARCHAR %s", property.columnName, (property.primaryKey ? "PRIMARY KEY" : ""));
    }

    /**
     * 如果表结构变更，dao代码变更，则删除旧表，重新创建新表
     */
    public static void updateTable(Database db, boolean ifExists) {
        // Dropping first is what lets the new definition take effect, since the create uses IF NOT
        // EXISTS; every stored message is lost.
        dropTable(db, ifExists);
        createTable(db, true);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the IF exists clause keeps an absent table from raising an error;
        // with false a missing table makes execSQL fail.
        String sql = "drop table " + (ifExists ? "IF exists" : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected LocalMessage readEntity(Cursor cursor, int offset) {
        LocalMessage entity = new LocalMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * read the primary key value
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Offset 0 is the messageSN column; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }


    @Override
    protected void readEntity(Cursor cursor, LocalMessage entity, int offset) {
        // Each cursor position is offset plus the property's ordinal, so the order here must
        // follow Properties.
        entity.setMessageSN(cursor.getString(offset + 0));
        entity.setReceiveTime(cursor.getString(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setWardCode(cursor.getString(offset + 3));
        entity.setMessage(cursor.getString(offset + 4));
        entity.setIsRead(cursor.getString(offset + 5));
        entity.setSubject(cursor.getString(offset + 6));
        entity.setTitle(cursor.getString(offset + 7));
        entity.setResume(cursor.getString(offset + 8));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LocalMessage entity) {
        // Clearing first means a parameter skipped below for a null value ends up bound as NULL,
        // rather than keeping the previous entity's value.
        stmt.clearBindings();
        // Bind positions are 1-based, one above each property's ordinal; for example, messageSN
        // has ordinal 0 and binds at 1.
        bindValue(stmt, 1, entity.getMessageSN());
        bindValue(stmt, 2, entity.getReceiveTime());
        bindValue(stmt, 3, entity.getUserId());
        bindValue(stmt, 4, entity.getWardCode());
        bindValue(stmt, 5, entity.getMessage());
        bindValue(stmt, 6, entity.getIsRead());
        bindValue(stmt, 7, entity.getSubject());
        bindValue(stmt, 8, entity.getTitle());
        bindValue(stmt, 9, entity.getResume());
    }

    private void bindValue(DatabaseStatement stmt, int location, String value) {
        // Null fields are left unbound, and after clearBindings they store as NULL.
        if (value != null) {
            stmt.bindString(location, value);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalMessage entity) {
        stmt.clearBindings();
        bindValue(stmt, 1, entity.getMessageSN());
        bindValue(stmt, 2, entity.getReceiveTime());
        bindValue(stmt, 3, entity.getUserId());
        bindValue(stmt, 4, entity.getWardCode());
        bindValue(stmt, 5, entity.getMessage());
        bindValue(stmt, 6, entity.getIsRead());
        bindValue(stmt, 7, entity.getSubject());
        bindValue(stmt, 8, entity.getTitle());
        bindValue(stmt, 9, entity.getResume());
    }

    private void bindValue(SQLiteStatement stmt, int location, String value) {
        if (value != null) {
            stmt.bindString(location, value);
        }
    }

    @Override
    protected String updateKeyAfterInsert(LocalMessage entity, long rowId) {
        // The primary key is not derived from the row id.
        return null;
    }

    @Override
    protected String getKey(LocalMessage entity) {
        // messageSN serves as greenDAO's key for identity-scope caching and for lookups and
        // deletes by key.
        return entity != null ? entity.getMessageSN() : null;
    }

    @Override
    protected boolean hasKey(LocalMessage entity) {
        return entity.getMessageSN() == null ? false : true;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
