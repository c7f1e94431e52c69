/*
 * Keeps the soft key's state in a SQLite database opened through MkeyDatabaseHelper, mapping
 * AppInfo, ContainerInfo, MKeyInfo and UserLogInfo objects to rows of application_info,
 * container_info, mkey_info and user_log_info. Most writes go through three private helpers that
 * fetch the writable database on each call and turn any exception into -1 after logging it, so
 * callers get a row count or -1 instead of an exception. The query methods do not catch, so their
 * exceptions reach the caller. A non-null context must have reached setContext before any other
 * call, since every operation goes through the helper it builds.
 */
package com.renlelio.mkey.sof.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.UserLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the soft key (tables of MkeyDatabaseHelper): mkey_info, application_info,
 * container_info and user_log_info. Counts of changed rows come back, -1 on failure.
 */
public class ConfigStore {

    /**
     * File name handed to MkeyDatabaseHelper together with schema version 1 whenever setContext
     * builds a helper.
     */
    private static final String DB_NAME = "mkey_sof.db";
    /**
     * Last non-null context accepted by setContext; a different context object causes a fresh
     * helper.
     */
    private Context context;
    /**
     * Stays null until a non-null context arrives; db() and so every read and write need it set.
     */
    private MkeyDatabaseHelper helper;

    /**
     * A null context leaves the store not ready; a later setContext call can still supply one.
     */
    public ConfigStore(Context context) {
        setContext(context);
    }

    /**
     * A new helper is built only for a non-null context that is a different object from the
     * current one, so passing the same context again keeps the existing helper and a null is
     * ignored.
     */
    public void setContext(Context context) {
        if (context != null && context != this.context) {
            this.context = context;
            this.helper = new MkeyDatabaseHelper(context, DB_NAME, null, 1);
        }
    }

    /**
     * True once any non-null context has produced a helper.
     */
    public boolean isReady() {
        return helper != null;
    }

    /**
     * Fetched afresh on every call rather than held in a field, so each public method works on
     * whatever database the current helper opens.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Returns SQLiteDatabase.update's count of changed rows, 0 when the where clause matches
     * nothing, or -1 after logging the exception.
     */
    private int update(String table, ContentValues values, String where, String... args) {
        try {
            return db().update(table, values, where, args);
        } catch (Exception e) {
            LogHelper.error("ConfigStore", e.toString());
            return -1;
        }
    }

    /**
     * A null where clause, as clearAll passes, removes every row of the table; otherwise the count
     * of deleted rows comes back.
     */
    private int delete(String table, String where, String... args) {
        try {
            return db().delete(table, where, args);
        } catch (Exception e) {
            LogHelper.error("ConfigStore", e.toString());
            return -1;
        }
    }

    /**
     * SQLiteDatabase.replace gives the new row id or -1; any id is reduced to 1 so callers see the
     * same 1 or -1 result as the other writers. A row clashing on a unique key is removed by
     * SQLite before the insert.
     */
    private int replace(String table, ContentValues values) {
        try {
            return db().replace(table, null, values) == -1 ? -1 : 1;
        } catch (Exception e) {
            LogHelper.error("ConfigStore", e.toString());
            return -1;
        }
    }

    /**
     * Writes all ten application_info columns from the AppInfo, so a clashing row is replaced as a
     * whole rather than merged.
     */
    public int saveAppInfo(AppInfo appInfo) {
        ContentValues v = new ContentValues();
        v.put("APP_NAME", appInfo.getAppName());
        v.put("APP_STATUS", appInfo.getAppStatus());
        v.put("APP_IS_UPLOAD", appInfo.getAppIsUpload());
        v.put("PIN", appInfo.getPin());
        v.put("PIN_CACHE_TIME_ST", appInfo.getPinCacheTimeST());
        v.put("PIN_LOCK_TIME_ST", appInfo.getPinLockTimeST());
        v.put("BUSINESS_USER_NAME", appInfo.getBusinessUserName());
        v.put("BUSINESS_NO", appInfo.getBusinessNo());
        v.put("APPLICATION_NO", appInfo.getApplicationNo());
        v.put("IS_PIN_SET", appInfo.getIsPinSet());
        return replace("application_info", v);
    }

    /**
     * Performs the same insert-or-replace as saveAppInfo, not an UPDATE, so it creates the row
     * when none exists.
     */
    public int updateAppInfo(AppInfo appInfo) {
        return saveAppInfo(appInfo);
    }

    /**
     * The column name IS_CERT_IMPORt is written the same way here, in updateCertStatus and in
     * queryContainerList.
     */
    public int saveContainerInfo(ContainerInfo info) {
        ContentValues v = new ContentValues();
        v.put("APP_NAME", info.getAppName());
        v.put("CONTAINER_NAME", info.getContainerName());
        v.put("IS_DOUBLE", info.getIsDouble());
        v.put("IS_CERT_EXIST", info.getIsCertExist());
        v.put("ALG_KEY_LEN", info.getAlgKeyLen());
        v.put("CERT_NO", info.getCertNo());
        v.put("THRESHOLD_NO", info.getThresholdNo());
        v.put("IS_CERT_IMPORt", info.getIsCertImport());
        v.put("CERT_APPLY_NO", info.getCertApplyNo());
        v.put("CERT_CHANGE_FLAG", info.getCertChangeFlag());
        return replace("container_info", v);
    }

    /**
     * The MKeyInfo flag goes into the IS_UPLOAD column, which queryMKeyInfo reads back as
     * mKeyFlag.
     */
    public int saveMKeyInfo(MKeyInfo mKeyInfo) {
        ContentValues v = new ContentValues();
        v.put("MKEY_ID", mKeyInfo.getmKeyId());
        v.put("MKEY_STATUS", mKeyInfo.getmKeyStatus());
        v.put("IS_UPLOAD", mKeyInfo.getmKeyFlag());
        return replace("mkey_info", v);
    }

    /**
     * A plain insert, so each call adds one new row; the log's app name lands in
     * BUSINESS_USER_NAME.
     */
    public int saveUserLog(UserLogInfo log) {
        ContentValues v = new ContentValues();
        v.put("BUSINESS_USER_NAME", log.getAppName());
        v.put("OPERATION", log.getOperationType());
        v.put("RESULT", log.getOperationResult());
        v.put("CODE", log.getResultCode());
        v.put("FAIL_RESON", log.getResultDesc());
        v.put("OPERATION_TIME", log.getOperationTime());
        // Exceptions here return -1 without passing through LogHelper, unlike the private helpers.
        try {
            return db().insert("user_log_info", null, v) == -1 ? -1 : 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The time is stored as its decimal text, e.g. 12345 becomes "12345" in OPERATION_TIME.
     */
    public int insertSignatureRecord(String appName, String containerName, long time, int operation, String code) {
        UserLogInfo log = new UserLogInfo();
        log.setAppName(appName);
        log.setContainerName(containerName);
        log.setOperationType(operation);
        log.setResultCode(code);
        log.setOperationTime(String.valueOf(time));
        return saveUserLog(log);
    }

    /**
     * Only application_info is touched; removeByKey clears the same app's container rows
     * separately.
     */
    public int removeEntry(String appName) {
        return delete("application_info", "APP_NAME=?", appName);
    }

    public int removeByKey(String appName) {
        return delete("container_info", "APP_NAME=?", appName);
    }

    public int deleteContainerRecord(String appName, String containerName) {
        return delete("container_info", "APP_NAME=? and CONTAINER_NAME=?", appName, containerName);
    }

    /**
     * Empties the three state tables but leaves user_log_info; each delete's count or -1 is
     * discarded.
     */
    public void clearAll() {
        delete("application_info", null);
        delete("container_info", null);
        delete("mkey_info", null);
    }

    /**
     * Status and application number change in one UPDATE on the same row, so both are written
     * together or not at all.
     */
    public int updateRecord(String appName, int status, String applicationNo) {
        ContentValues v = new ContentValues();
        v.put("APP_IS_UPLOAD", status);
        v.put("APPLICATION_NO", applicationNo);
        return update("application_info", v, "APP_NAME=?", appName);
    }

    /**
     * Binds the state as text, whereas updateAppState binds an int to the same APP_STATUS column
     * that queryApps reads with getInt.
     */
    public int updateState(String appName, String newState) {
        ContentValues v = new ContentValues();
        v.put("APP_STATUS", newState);
        return update("application_info", v, "APP_NAME=?", appName);
    }

    public int updateAppState(String appName, int status) {
        ContentValues v = new ContentValues();
        v.put("APP_STATUS", status);
        return update("application_info", v, "APP_NAME=?", appName);
    }

    /**
     * A null PIN clears both PIN and PIN_CACHE_TIME_ST; a non-null PIN stamps the cache time with
     * NetworkUtils.getSystemTime().
     */
    public int storePin(String appName, String pin) {
        ContentValues v = new ContentValues();
        v.put("PIN", pin);
        v.put("PIN_CACHE_TIME_ST", pin == null ? null : NetworkUtils.getSystemTime());
        return update("application_info", v, "APP_NAME=?", appName);
    }

    /**
     * Only ever sets IS_PIN_SET to 1; in this class only saveAppInfo can write another value.
     */
    public int updatePinSet(String appName) {
        ContentValues v = new ContentValues();
        v.put("IS_PIN_SET", 1);
        return update("application_info", v, "APP_NAME=?", appName);
    }

    /**
     * Writes MKEY_STATUS of the mkey_info row whose MKEY_ID matches; 0 rows means no such key.
     */
    public int updateAppFlag(String mKeyId, int status) {
        ContentValues v = new ContentValues();
        v.put("MKEY_STATUS", status);
        return update("mkey_info", v, "MKEY_ID=?", mKeyId);
    }

    public int clearAppFlag(String mKeyId, int flag) {
        ContentValues v = new ContentValues();
        v.put("IS_UPLOAD", flag);
        return update("mkey_info", v, "MKEY_ID=?", mKeyId);
    }

    public int updateContainerState(String appName, String containerName, int isCertExist) {
        ContentValues v = new ContentValues();
        v.put("IS_CERT_EXIST", isCertExist);
        return update("container_info", v, "APP_NAME=? and CONTAINER_NAME=?", appName, containerName);
    }

    public int updateContainerFlag(String appName, String containerName, int flag) {
        ContentValues v = new ContentValues();
        v.put("CERT_CHANGE_FLAG", flag);
        return update("container_info", v, "APP_NAME=? and CONTAINER_NAME=?", appName, containerName);
    }

    /**
     * Matches on CONTAINER_NAME alone, so the flag changes on that container under every
     * application, unlike updateContainerFlag.
     */
    public int setContainerFlag(String containerName, int flag) {
        ContentValues v = new ContentValues();
        v.put("CERT_CHANGE_FLAG", flag);
        return update("container_info", v, "CONTAINER_NAME=?", containerName);
    }

    /**
     * IS_CERT_EXIST and IS_CERT_IMPORt both receive isCertExist; when
     * StringUtil.isEmpty(thresholdNo) holds, the stored THRESHOLD_NO is kept unchanged.
     */
    public int updateCertStatus(String appName, String containerName, long certNo, int isCertExist, String thresholdNo) {
        ContentValues v = new ContentValues();
        v.put("CERT_NO", certNo);
        v.put("IS_CERT_EXIST", isCertExist);
        v.put("IS_CERT_IMPORt", isCertExist);
        if (!StringUtil.isEmpty(thresholdNo)) {
            v.put("THRESHOLD_NO", thresholdNo);
        }
        return update("container_info", v, "APP_NAME=? and CONTAINER_NAME=?", appName, containerName);
    }

    /**
     * count(*) yields one row, so the value is the number of matching containers; 0 covers an
     * empty cursor and -1 any exception.
     */
    public int countRecords(String appName, String containerName, String time) {
        try (Cursor c = db().rawQuery("select count(*) from container_info where APP_NAME=? and CONTAINER_NAME=?",
                new String[]{appName, containerName})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the first row in whatever order SQLite yields it, or null when the table is empty.
     */
    public MKeyInfo queryMKeyInfo() {
        try (Cursor c = db().rawQuery("select MKEY_ID, MKEY_STATUS, IS_UPLOAD from mkey_info", null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            MKeyInfo info = new MKeyInfo();
            info.setmKeyId(c.getString(0));
            info.setmKeyStatus(c.getInt(1));
            info.setmKeyFlag(c.getInt(2));
            return info;
        }
    }

    /**
     * Gives an empty list, never null, when no row matches; try-with-resources closes the cursor
     * even when reading fails.
     */
    public List<AppInfo> queryApps(String appName) {
        List<AppInfo> list = new ArrayList<AppInfo>();
        try (Cursor c = db().rawQuery("select APP_NAME, APP_STATUS, APP_IS_UPLOAD, PIN, PIN_CACHE_TIME_ST, PIN_LOCK_TIME_ST,"
                + " BUSINESS_USER_NAME, BUSINESS_NO, APPLICATION_NO, IS_PIN_SET from application_info where APP_NAME=?",
                new String[]{appName})) {
            while (c.moveToNext()) {
                AppInfo a = new AppInfo();
                a.setAppName(c.getString(0));
                a.setAppStatus(c.getInt(1));
                a.setAppIsUpload(c.getInt(2));
                a.setPin(c.getString(3));
                a.setPinCacheTimeST(c.getString(4));
                a.setPinLockTimeST(c.getString(5));
                a.setBusinessUserName(c.getString(6));
                a.setBusinessNo(c.getString(7));
                a.setApplicationNo(c.getString(8));
                a.setIsPinSet(c.getInt(9));
                list.add(a);
            }
        }
        return list;
    }

    /**
     * The where text is concatenated into the SQL, so only fixed clauses with ? placeholders go
     * in, and values travel in args; the select list order must match the cursor indices 0 to 9
     * read below.
     */
    private List<ContainerInfo> queryContainerList(String where, String[] args) {
        List<ContainerInfo> list = new ArrayList<ContainerInfo>();
        try (Cursor c = db().rawQuery("select APP_NAME, CONTAINER_NAME, IS_DOUBLE, IS_CERT_EXIST, ALG_KEY_LEN, CERT_NO,"
                + " THRESHOLD_NO, IS_CERT_IMPORt, CERT_APPLY_NO, CERT_CHANGE_FLAG from container_info where " + where, args)) {
            while (c.moveToNext()) {
                ContainerInfo i = new ContainerInfo();
                i.setAppName(c.getString(0));
                i.setContainerName(c.getString(1));
                i.setIsDouble(c.getInt(2));
                i.setIsCertExist(c.getInt(3));
                i.setAlgKeyLen(c.getInt(4));
                i.setCertNo(c.getLong(5));
                i.setThresholdNo(c.getString(6));
                i.setIsCertImport(c.getInt(7));
                i.setCertApplyNo(c.getString(8));
                i.setCertChangeFlag(c.getInt(9));
                list.add(i);
            }
        }
        return list;
    }

    public List<ContainerInfo> queryContainers(String appName, String containerName) {
        return queryContainerList("APP_NAME=? and CONTAINER_NAME=?", new String[]{appName, containerName});
    }

    public List<ContainerInfo> queryContainersByName(String appName) {
        return queryContainerList("APP_NAME=?", new String[]{appName});
    }
}
