/*
 * Persists ScanRecord objects in the greenDAO table scanrecord, where each of the 14 fields
 * becomes a VARCHAR column and scanSN is the text primary key. The static createTable, dropTable
 * and updateTable methods build and run their SQL from the Properties list. readEntity and the two
 * bindValues overloads move a row's values between cursor, statement and entity by position, so
 * those positions must line up: column i of the table is cursor offset+i and bind index i+1. The
 * SQLiteDao methods at the end wrap greenDAO's insert, deleteAll and loadAll for callers.
 */
package com.dorravan.mpt.persist.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorravan.mpt.persist.SQLiteDao;
import com.dorravan.mpt.scan.model.ScanRecord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
** {@link ScanRecord} 数据库访问对象
*/
public class ScanRecordDao extends AbstractDao<ScanRecord, String> implements SQLiteDao<ScanRecord> {

    public static final String TABLEVERSION = "20191031";//表版本号
    public static final String TABLENAME = "scanrecord";//表名称
    public static final String PRIMARYKEY = "scanSN";//主键

    /**
     * Each Property's first argument is its ordinal. It must equal the cursor offset used in
     * readEntity and be one less than the bind index in bindValues, and createTable appends the
     * columns in this same order.
     */
    public static class Properties {
        public final static Property scanSN = new Property(0, String.class, "scanSN", true, "scanSN");//流水号
        public final static Property userId = new Property(1, String.class, "userId", false, "userId");//扫描人CODE
        public final static Property scanCode = new Property(2, String.class, "scanCode", false, "scanCode");//扫描条码
        public final static Property appCode = new Property(3, String.class, "appCode", false, "appCode");//APPCODE
        public final static Property scanType = new Property(4, String.class, "scanType", false, "scanType");//扫描类型
        public final static Property ipid = new Property(5, String.class, "ipid", false, "ipid");//住院号
        public final static Property funCode = new Property(6, String.class, "funCode", false, "funCode");//功能类型代码
        public final static Property wardCode = new Property(7, String.class, "wardCode", false, "wardCode");//病区code
        public final static Property deptCode = new Property(8, String.class, "deptCode", false, "deptCode");//科室code
        public final static Property scanningDate = new Property(9, String.class, "scanningDate", false, "scanningDate");//扫描日期
        public final static Property scanningTime = new Property(10, String.class, "scanningTime", false, "scanningTime");//扫描时间
        public final static Property scanFlag = new Property(11, String.class, "scanFlag", false, "scanFlag");//1 已扫描   0 未扫描
        public final static Property remark = new Property(12, String.class, "remark", false, "remark");//备注
        public final static Property orderType = new Property(13, String.class, "orderType", false, "orderType");//医嘱类型
    }

    public ScanRecordDao(DaoConfig config) {
        super(config);
    }

    public ScanRecordDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds a single CREATE TABLE statement by joining getColumn for every property with commas,
     * then runs it. Passing true adds IF NOT EXISTS, so calling it when the table already exists
     * leaves the table as it is.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("CREATE TABLE " + constraint + "\"" + TABLENAME + "\"(");//表名定义
        mBuffer.append(getColumn(Properties.scanSN)).append(",");                 //流水号
        mBuffer.append(getColumn(Properties.userId)).append(",");                 //扫描人CODE
        mBuffer.append(getColumn(Properties.scanCode)).append(",");              //扫描条码
        mBuffer.append(getColumn(Properties.appCode)).append(",");                //APPCODE
        mBuffer.append(getColumn(Properties.scanType)).append(",");               //扫描类型，住院号条码、病区条码
        mBuffer.append(getColumn(Properties.ipid)).append(",");                   //住院号
        mBuffer.append(getColumn(Properties.funCode)).append(",");               //功能类型代码
        mBuffer.append(getColumn(Properties.wardCode)).append(",");               //病区代码
        mBuffer.append(getColumn(Properties.deptCode)).append(",");               //科室代码
        mBuffer.append(getColumn(Properties.scanningDate)).append(",");           //扫码日期
        mBuffer.append(getColumn(Properties.scanningTime)).append(",");           //扫码时间
        mBuffer.append(getColumn(Properties.scanFlag)).append(",");               //1 已扫描   0 未扫描
        mBuffer.append(getColumn(Properties.remark)).append(",");                 // 备注字段
        mBuffer.append(getColumn(Properties.orderType));                         //医嘱类型
        mBuffer.append(")");
        db.execSQL(mBuffer.toString());
    }

    /**
     * Renders one column definition: scanSN gives "scanSN" VARCHAR PRIMARY KEY, userId gives
     * "userId" VARCHAR followed by a trailing space, and a null property gives an empty string.
     */
    private static String getColumn(Property mProperty) {
        return mProperty == null ? "" :
                String.format("\"%s\" VARCHAR %s", mProperty.columnName,
                        mProperty.primaryKey ? "PRIMARY KEY" : "");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "drop table " + (ifExists ? "IF exists" : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Drops and then recreates the table, so any stored rows are lost. With ifExists false, the
     * drop fails when the table is missing and the create is not reached.
     */
    public static void updateTable(Database db, boolean ifExists) {
        dropTable(db, ifExists);
        createTable(db, true);
    }

    @Override
    public ScanRecord readEntity(Cursor cursor, int offset) {
        ScanRecord entity = new ScanRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * The key is the scanSN column at offset, and a SQL NULL in that column yields a null key.
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Fills an existing entity column by column from offset onward, so ScanRecord columns can
     * start after other columns in the same cursor. For example, offset 3 reads scanSN from column
     * 3 and orderType from column 16.
     */
    @Override
    protected void readEntity(Cursor cursor, ScanRecord entity, int offset) {
        entity.setScanSN(cursor.getString(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setScanCode(cursor.getString(offset + 2));
        entity.setAppCode(cursor.getString(offset + 3));
        entity.setScanType(cursor.getString(offset + 4));
        entity.setIpid(cursor.getString(offset + 5));
        entity.setFunCode(cursor.getString(offset + 6));
        entity.setWardCode(cursor.getString(offset + 7));
        entity.setDeptCode(cursor.getString(offset + 8));
        entity.setScanningDate(cursor.getString(offset + 9));
        entity.setScanningTime(cursor.getString(offset + 10));
        entity.setScanFlag(cursor.getString(offset + 11));
        entity.setRemark(cursor.getString(offset + 12));
        entity.setOrderType(cursor.getString(offset + 13));
    }

    /**
     * clearBindings runs first because a reused statement would otherwise keep the previous
     * entity's value at any index that bindValue skips for a null field. After clearing, those
     * indices insert SQL NULL. This overload and the SQLiteStatement overload must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanRecord entity) {
        stmt.clearBindings();
        bindValue(stmt, 1, entity.getScanSN());
        bindValue(stmt, 2, entity.getUserId());
        bindValue(stmt, 3, entity.getScanCode());
        bindValue(stmt, 4, entity.getAppCode());
        bindValue(stmt, 5, entity.getScanType());
        bindValue(stmt, 6, entity.getIpid());
        bindValue(stmt, 7, entity.getFunCode());
        bindValue(stmt, 8, entity.getWardCode());
        bindValue(stmt, 9, entity.getDeptCode());
        bindValue(stmt, 10, entity.getScanningDate());
        bindValue(stmt, 11, entity.getScanningTime());
        bindValue(stmt, 12, entity.getScanFlag());
        bindValue(stmt, 13, entity.getRemark());
        bindValue(stmt, 14, entity.getOrderType());
    }

    /**
     * Skips null values instead of binding them, and relies on the preceding clearBindings to
     * leave that parameter NULL.
     */
    private void bindValue(DatabaseStatement stmt, int index, String entity) {
        if (entity != null) {
            stmt.bindString(index, entity);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ScanRecord entity) {
        stmt.clearBindings();
        bindValue(stmt, 1, entity.getScanSN());
        bindValue(stmt, 2, entity.getUserId());
        bindValue(stmt, 3, entity.getScanCode());
        bindValue(stmt, 4, entity.getAppCode());
        bindValue(stmt, 5, entity.getScanType());
        bindValue(stmt, 6, entity.getIpid());
        bindValue(stmt, 7, entity.getFunCode());
        bindValue(stmt, 8, entity.getWardCode());
        bindValue(stmt, 9, entity.getDeptCode());
        bindValue(stmt, 10, entity.getScanningDate());
        bindValue(stmt, 11, entity.getScanningTime());
        bindValue(stmt, 12, entity.getScanFlag());
        bindValue(stmt, 13, entity.getRemark());
        bindValue(stmt, 14, entity.getOrderType());
    }

    private void bindValue(SQLiteStatement stmt, int index, String entity) {
        if (entity != null) {
            stmt.bindString(index, entity);
        }
    }

    /**
     * The key is the caller-supplied scanSN, not the SQLite row id, so nothing is written back to
     * the entity after insert.
     */
    @Override
    protected String updateKeyAfterInsert(ScanRecord entity, long rowId) {
        return null;
    }

    @Override
    protected String getKey(ScanRecord entity) {
        return entity != null ? entity.getScanSN() : null;
    }

    /**
     * Reports whether scanSN is set; greenDAO's save uses this to choose between update and
     * insert.
     */
    @Override
    protected boolean hasKey(ScanRecord entity) {
        return entity.getScanSN() != null;
    }

    /**
     * Returning true lets greenDAO's update methods run for this entity type.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns true for any row id of 1 or more, so 7 gives true. A failed insert that returns -1
     * gives false. A duplicate scanSN violates the primary key and makes insert throw rather than
     * return.
     */
    @Override
    public boolean saveEntity(ScanRecord scanRecord) throws Exception {
        long id = insert(scanRecord);
        return id > 1 || id == 1;
    }

    /**
     * Returns 0 whatever number of rows deleteAll removed.
     */
    @Override
    public int deleteAllEntities() throws Exception {
        deleteAll();
        return 0;
    }

    /**
     * Loads every row in the table, building each ScanRecord through readEntity.
     */
    @Override
    public List<ScanRecord> queryAllEntities() throws Exception {
        return loadAll();
    }
}
