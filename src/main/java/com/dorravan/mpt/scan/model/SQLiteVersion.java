/*
 * Records a version string for a table name together with an update time, all as Strings. The
 * empty constructor leaves every field null, and the three-argument one fills them in the order
 * version, table name, update time.
 */
package com.dorravan.mpt.scan.model;

/**
 * 表版本记录，字段与 SQLiteVersionDao.Properties 一一对应，version 为主键
 */
public class SQLiteVersion {

    private String version;
    private String tableName;
    private String updateTime;

    public SQLiteVersion() {
    }

    public SQLiteVersion(String version, String tableName, String updateTime) {
        this.version = version;
        this.tableName = tableName;
        this.updateTime = updateTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
