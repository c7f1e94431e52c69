/*
 * Stores per-user credential data in the tables that CossDatabaseHelper creates, encrypting
 * selected columns on write and decrypting them on read. A record is looked up in three places, in
 * order. First comes the default table under mssId||ackid, then the default table under the bare
 * mssId. Last comes a table named coss_userinfos plus the ackid, used only when it exists and has
 * rows. deleteUser, updateUserField and getField all apply this lookup, getFieldFromDefaultTable
 * uses only the first, and every access goes through the reference-counted
 * openDatabase/closeDatabase pair so nested calls share one connection.
 */
package cn.org.bjca.signet.coss.component.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import cn.org.bjca.signet.coss.component.core.utils.CryptoUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户信息存储
 */
public class UserInfoStore {
    private CossDatabaseHelper helper;
    private SQLiteDatabase database;
    private static UserInfoStore instance = null;
    /**
     * Number of callers currently holding the connection. The first open obtains it and the
     * matching last close releases it, so every openDatabase must be paired with exactly one
     * closeDatabase.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Columns passed through CryptoUtils.encrypt before storing and CryptoUtils.decrypt after
     * reading, when non-empty.
     */
    private Set<String> encryptedFields;
    /**
     * Columns whose update also clears the stored fingerprint values.
     */
    private Set<String> certFields;

    /**
     * Column names accepted by the update and read methods; because the name is concatenated into
     * SQL, names outside this set are ignored.
     */
    private Set<String> validFields;


    private UserInfoStore(Context context) {
        helper = CossDatabaseHelper.getInstance(context);
        this.context = context;
        if (null == encryptedFields || encryptedFields.size() == 0) {
            encryptedFields = new HashSet<>();
            encryptedFields.add("_KEY_ID");
            encryptedFields.add("_RSA_SIGN_RANDOM");
            encryptedFields.add("_RSA_AUTH_RANDOM");
            encryptedFields.add("_SM2_SIGN_RANDOM");
            encryptedFields.add("_SM2_AUTH_RANDOM");
            encryptedFields.add("_RANDOM_PIN");
            encryptedFields.add("_RSA_OFFLINE_SIGN_RANDOM");
            encryptedFields.add("_RSA_OFFLINE_AUTH_RANDOM");
            encryptedFields.add("_SM2_OFFLINE_SIGN_RANDOM");
            encryptedFields.add("_SM2_OFFLINE_AUTH_RANDOM");
        }

        if (null == certFields || certFields.size() == 0) {
            certFields = new HashSet<>();
            certFields.add("_RSA_SIGN_CERT");
            certFields.add("_RSA_AUTH_CERT");
            certFields.add("_SM2_SIGN_CERT");
            certFields.add("_SM2_AUTH_CERT");
        }

        if (null == validFields || validFields.size() == 0) {
            validFields = new HashSet<>();
            validFields.add("_KEY_ID");
            validFields.add("_MSSP_ID");
            validFields.add("_TOKEN");
            validFields.add("_RSA_SIGN_RANDOM");
            validFields.add("_RSA_AUTH_RANDOM");
            validFields.add("_SM2_SIGN_RANDOM");
            validFields.add("_SM2_AUTH_RANDOM");
            validFields.add("_RSA_OFFLINE_SIGN_RANDOM");
            validFields.add("_RSA_OFFLINE_AUTH_RANDOM");
            validFields.add("_SM2_OFFLINE_SIGN_RANDOM");
            validFields.add("_SM2_OFFLINE_AUTH_RANDOM");
            validFields.add("_RANDOM_PIN");
            validFields.add("_RSA_SIGN_CERT");
            validFields.add("_RSA_AUTH_CERT");
            validFields.add("_SM2_SIGN_CERT");
            validFields.add("_SM2_AUTH_CERT");
            validFields.add("_RSA_OFFLINE_SIGN_CERT");
            validFields.add("_RSA_OFFLINE_AUTH_CERT");
            validFields.add("_SM2_OFFLINE_SIGN_CERT");
            validFields.add("_SM2_OFFLINE_AUTH_CERT");

            validFields.add("_HANDWRITE_IMG");
            validFields.add("_USER_NAME");
            validFields.add("_ID_CARD_NUM");
            validFields.add("_USER_PHONE");
            validFields.add("_FINGER_IV");
            validFields.add("_FINGER_ENC_RESULT");
            validFields.add("_REQ_CERT_TYPE");
            validFields.add("_PRIVACY_READ_STATUS");
        }
    }

    /**
     * 获取实例
     */
    public static synchronized UserInfoStore getInstance(
            Context context) {
        // Singleton: the context from the first call is kept for encryption and policy lookups.
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    /**
     * 打开数据库
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the change from 0 to 1 obtains the writable database; nested calls, such as
        // getField inside isCertComplete, receive the same object.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }


    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        // Only the close that brings the count back to 0 releases the connection, so opens and
        // closes must stay paired.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Set once in the constructor and used by CryptoUtils and CertStatusUtil.
     */
    private Context context;

    /**
     * 删除用户
     */
    public synchronized void deleteUser(String mssId, String ackid) throws CossException {
        // An empty mssId or ackid makes this a no-op.
        if (!StringUtil.isEmpty(mssId) && !StringUtil.isEmpty(ackid)) {
            try {
                String sql = null;
                String idArg = null;
                SQLiteDatabase db = openDatabase();
                // Both candidate keys are queried up front so the branches below can decide where
                // the row lives; e.g. mssId u1 with ackid a9 tries u1||a9 first, then u1.
                Cursor cursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{mssId + "||" + ackid}, null, null, null);
                Cursor mssIdCursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{mssId}, null, null, null);

                if (cursor.getCount() != 0) {
                    sql = "DELETE FROM coss_userinfos WHERE _MSSP_ID=?";
                    idArg = mssId + "||" + ackid;
                } else if (cursor.getCount() == 0 && mssIdCursor.getCount() != 0) {
                    sql = "DELETE FROM coss_userinfos WHERE _MSSP_ID=?";
                    idArg = mssId;
                } else if (cursor.getCount() == 0 && mssIdCursor.getCount() == 0 && tableExists(db, "coss_userinfos" + ackid)) {
                    sql = "DELETE FROM coss_userinfos" + ackid + " WHERE _MSSP_ID=?";
                    idArg = mssId;
                }
                cursor.close();
                mssIdCursor.close();
                if (sql != null) {
                    db.execSQL(sql, new Object[]{idArg});
                }
            } catch (Exception e) {
                // Any failure is rethrown as CossException carrying only the message; the finally
                // block still releases the connection.
                throw new CossException(e.getMessage());
            } finally {
                closeDatabase();
            }
        }
    }


    /**
     * 新增用户
     */
    public synchronized void insertUser(String mssId, String ackid) throws CossException {

        if (!StringUtil.isEmpty(ackid) && !StringUtil.isEmpty(mssId)) {
            // A row is written only when no token is stored under the composite key in the default
            // table; records under the bare mssId or in per-ackid tables are not consulted.
            if (StringUtil.isEmpty(getFieldFromDefaultTable(mssId, ackid, "_TOKEN"))) {
                try {
                    // REPLACE removes any row with the same key before inserting, so an existing
                    // token-less row is reset to just its key and the column defaults.
                    String sql = "REPLACE INTO coss_userinfos ( _MSSP_ID) values(?)";

                    openDatabase().execSQL(sql, new Object[]{mssId + "||" + ackid});
                } catch (Exception e) {
                    throw new CossException(e.getMessage());
                } finally {
                    closeDatabase();
                }
            }
        }
    }


    /**
     * 修改用户字段值
     */
    public synchronized void updateUserField(String mssId, String ackid, String field, String value) throws CossException {

        // An empty or unlisted field name returns silently, which also keeps arbitrary text out of
        // the UPDATE built below.
        if (StringUtil.isEmpty(field) || !validFields.contains(field)) {
            return;
        }

        try {
            // Empty values are written as given, so clearing an encrypted column stores an empty
            // string rather than ciphertext.
            if (encryptedFields.contains(field) && !StringUtil.isEmpty(value)) {
                value = CryptoUtils.encrypt(context, value);
            }
            String sql = "";


            String tablename = "coss_userinfos";
            SQLiteDatabase db = openDatabase();
            Cursor cursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{mssId + "||" + ackid}, null, null, null);
            Cursor mssIdCursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{mssId}, null, null, null);

            // Resolution mirrors deleteUser: mssId becomes the composite key when that row exists,
            // stays bare when only the bare key exists, or the table switches to the per-ackid
            // one.
            if (cursor.getCount() != 0) {
                mssId = mssId + "||" + ackid;
            } else if (cursor.getCount() == 0 && mssIdCursor.getCount() != 0) {
                // 以原用户id存储，保持mssId不变
            } else if (cursor.getCount() == 0 && mssIdCursor.getCount() == 0 && tableExists(db, "coss_userinfos" + ackid)) {
                tablename = "coss_userinfos" + ackid;
            }
            cursor.close();
            mssIdCursor.close();
            // When none of the three locations matches, the UPDATE still runs on the default table
            // and changes no rows.
            sql = "UPDATE " + tablename + " SET " + field + " = ? " + " WHERE _MSSP_ID = ? ";
            Object[] bindArgs = {value, mssId};
            db.execSQL(sql, bindArgs);
            //证书更新后清空指纹数据
            if (certFields.contains(field)) {

                // These recursive calls re-enter the synchronized method and nest openDatabase.
                // They stop after one level because the fingerprint fields are not in certFields,
                // and only the four non-offline certificate columns trigger them.
                if(!StringUtil.isEmpty("_FINGER_ENC_RESULT")){updateUserField( mssId, ackid,"_FINGER_ENC_RESULT", "");}
                if(!StringUtil.isEmpty("_FINGER_IV")){updateUserField( mssId,ackid, "_FINGER_IV", "");}

            }
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            closeDatabase();
        }

    }


    /**
     * 获取用户字段值
     */
    public String getField(String mssId, String ackid, String field) throws CossException {

        String value = "";

        // Any empty argument or unlisted field yields an empty string without touching the
        // database.
        if (StringUtil.isEmpty(ackid) || StringUtil.isEmpty(mssId) || StringUtil.isEmpty(field) || !validFields.contains(field)) {
            return value;
        }
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("coss_userinfos", new String[]{field}, "_MSSP_ID =?", new String[]{mssId + "||" + ackid}, null, null, null);
        Cursor mssIdCursor = db.query("coss_userinfos", new String[]{field}, "_MSSP_ID =?", new String[]{mssId}, null, null, null);

        if (cursor.getCount() != 0) {
            // 已按 mssId||ackid 查到记录
        } else if (cursor.getCount() == 0 && mssIdCursor.getCount() != 0) {
            // The composite-key cursor is replaced by a fresh query on the bare key; mssIdCursor
            // is closed below in every case.
            cursor.close();
            cursor = db.query("coss_userinfos", new String[]{field}, "_MSSP_ID =?", new String[]{mssId}, null, null, null);
        } else if (cursor.getCount() == 0 && mssIdCursor.getCount() == 0 && tableExists(db, "coss_userinfos" + ackid)) {
            cursor.close();
            // Falls back to the per-ackid table, still keyed by the bare mssId.
            cursor = db.query("coss_userinfos" + ackid, new String[]{field}, "_MSSP_ID =?", new String[]{mssId}, null, null, null);
        }
        mssIdCursor.close();


        try {

            // When no location holds the row, cursor is the empty composite-key query and the
            // empty default is returned.
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(field));
                if (encryptedFields.contains(field) && !StringUtil.isEmpty(value)) {
                    value = CryptoUtils.decrypt(context, value);
                }
            }
            return value;

        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            cursor.close();
            closeDatabase();
        }
    }

    /**
     * Reads only the default table under mssId||ackid, with no fallback; insertUser uses it to
     * decide whether a token already exists.
     */
    public String getFieldFromDefaultTable(String mssId, String ackid, String field) throws CossException {

        String value = "";

        if (StringUtil.isEmpty(ackid) || StringUtil.isEmpty(mssId) || StringUtil.isEmpty(field) || !validFields.contains(field)) {
            return value;
        }
        Cursor cursor = openDatabase().query("coss_userinfos", new String[]{field}, "_MSSP_ID =?", new String[]{mssId + "||" + ackid}, null, null, null);

        try {

            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(field));
                if (encryptedFields.contains(field) && !StringUtil.isEmpty(value)) {
                    value = CryptoUtils.decrypt(context, value);
                }
            }
            return value;

        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            cursor.close();
            closeDatabase();
        }
    }


    /**
     * 用户证书是否完整--查询所有签名和认证证书是否存在
     */
    public boolean isCertComplete(String mssId, String ackid) {
        // Required columns come from the APP_POLICY cert policies. Each SM2 or RSA policy adds the
        // AUTH or SIGN column, e.g. an SM2 policy with sign type AUTH requires _SM2_AUTH_CERT. The
        // user is complete when getField returns a non-empty value for every required column, and
        // an empty policy list counts as complete.
        boolean flag = false;
        if (StringUtil.isEmpty(mssId) || StringUtil.isEmpty(ackid)) {
            return flag;
        }

        String columns = "";
        String[] selectionArgs = null;
        SQLiteDatabase db = openDatabase();
        // This tableExists also requires at least one row, so an empty default table skips the
        // block.
        if (tableExists(db, "coss_userinfos")) {
            Cursor cursor = db.query("coss_userinfos", new String[]{"_MSSP_ID"},
                    columns,
                    selectionArgs,
                    null, null, null);

            // Every pass repeats the same check for the given mssId and ackid without reading the
            // row, so flag ends as that single result whenever the table has rows.
            while (cursor.moveToNext()) {

                List<CertPolicy> certPolicys = JsonUtil.fromJson(CertStatusUtil.getString(context, "APP_POLICY"), AppPolicy.class).getCertPolicys();
                Set<String> cs = new LinkedHashSet<>();
                //以app策略为准
                for (CertPolicy e : certPolicys) {
                    if (e.getAlgoPolicy().contains("SM2")) {
                        cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT");
                    } else if (e.getAlgoPolicy().contains("RSA")) {
                        cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    }
                }

                boolean isCertComplete = true;
                for (String ls : cs) {

                    try {
                        // getField already falls back across all three locations, so this block
                        // and the per-ackid block below read the same values.
                        if (StringUtil.isEmpty(getField(mssId, ackid, ls))) {
                            isCertComplete = false;
                            break;
                        } else {
                            isCertComplete = true;
                        }
                    } catch (CossException e) {
                        // A read failure is only logged and does not mark the certificate as
                        // missing.
                        e.printStackTrace();
                    }
                }

                if (isCertComplete) {
                    flag = true;
                } else {
                    flag = false;
                }


            }
            cursor.close();
        }
        // The per-ackid table is checked only when the default-table pass did not report complete.
        if (!flag && tableExists(db, "coss_userinfos" + ackid)) {
            Cursor ackidCursor = db.query("coss_userinfos" + ackid, new String[]{"_MSSP_ID"},
                    columns,
                    selectionArgs,
                    null, null, null);
            while (ackidCursor.moveToNext()) {


                List<CertPolicy> certPolicys = JsonUtil.fromJson(CertStatusUtil.getString(context, "APP_POLICY"), AppPolicy.class).getCertPolicys();
                Set<String> cs = new LinkedHashSet<>();
                //以app策略为准
                for (CertPolicy e : certPolicys) {
                    if (e.getAlgoPolicy().contains("SM2")) {
                        cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT");
                    } else if (e.getAlgoPolicy().contains("RSA")) {
                        cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    }
                }

                boolean isCertComplete = true;
                for (String ls : cs) {

                    try {
                        if (StringUtil.isEmpty(getField(mssId, ackid, ls))) {
                            isCertComplete = false;
                            break;
                        } else {
                            isCertComplete = true;
                        }
                    } catch (CossException e) {
                        e.printStackTrace();
                    }
                }

                if (isCertComplete) {
                    flag = true;
                } else {
                    flag = false;
                }

            }
            ackidCursor.close();
        }

        // Pairs the single openDatabase above; the getField calls open and close their own nested
        // references.
        closeDatabase();

        return flag;
    }

    /**
     * 获取证书完整的用户id与用户名
     */
    public HashMap<String, String> getUserNameMap(Context context, String ackid) throws CossException {
        // Maps each user id to its _USER_NAME for users whose policy-required certificates are all
        // present; an id found in both tables keeps the value from the later, per-ackid pass.
        HashMap<String, String> useridList = new HashMap<String, String>();

        String columns = "";
        String[] selectionArgs = null;
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.query("coss_userinfos", new String[]{"_MSSP_ID"},
                columns,
                selectionArgs,
                null, null, null);

        while (cursor.moveToNext()) {
            //读取用户id
            String mssid = cursor.getString(cursor.getColumnIndex("_MSSP_ID"));
            // Composite ids of another ackid are skipped, and matching ones lose the suffix, e.g.
            // u1||a9 with ackid a9 becomes u1; ids without || are kept as they are.
            if (mssid != null && mssid.contains("||")) {
                if (!mssid.endsWith("||" + ackid)) {
                    continue;
                }
                mssid = mssid.substring(0, mssid.length() - ("||" + ackid).length());
            }
            boolean isCertComplete = true;
            List<CertPolicy> certPolicys = JsonUtil.fromJson(CertStatusUtil.getString(context, "APP_POLICY"), AppPolicy.class).getCertPolicys();
            Set<String> cs = new LinkedHashSet<>();
            //以app策略为准
            for (CertPolicy e : certPolicys) {
                if (e.getAlgoPolicy().contains("SM2")) {
                    cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT");
                } else if (e.getAlgoPolicy().contains("RSA")) {
                    cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                }
            }

            for (String ls : cs) {
                // getField rebuilds the composite key from the stripped id, so the lookup reaches
                // the same row.
                if (StringUtil.isEmpty(getField(mssid, ackid, ls))) {
                    isCertComplete = false;
                    break;
                } else {
                    isCertComplete = true;
                }
            }

            if (isCertComplete) {
                useridList.put(mssid, getField(mssid, ackid, "_USER_NAME"));
            }
        }
        cursor.close();

        // Rows of the per-ackid table store bare ids and are added after the default table's
        // entries.
        if (tableExists(db, "coss_userinfos" + ackid)) {
            Cursor ackidCursor = db.query("coss_userinfos" + ackid, new String[]{"_MSSP_ID"},
                    columns,
                    selectionArgs,
                    null, null, null);

            while (ackidCursor.moveToNext()) {
                //读取用户id
                String mssid = ackidCursor.getString(ackidCursor.getColumnIndex("_MSSP_ID"));
                boolean isCertComplete = true;
                List<CertPolicy> certPolicys = JsonUtil.fromJson(CertStatusUtil.getString(context, "APP_POLICY"), AppPolicy.class).getCertPolicys();
                Set<String> cs = new LinkedHashSet<>();
                //以app策略为准
                for (CertPolicy e : certPolicys) {
                    if (e.getAlgoPolicy().contains("SM2")) {
                        cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT");
                    } else if (e.getAlgoPolicy().contains("RSA")) {
                        cs.add(e.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    }
                }

                for (String ls : cs) {
                    if (StringUtil.isEmpty(getField(mssid, ackid, ls))) {
                        isCertComplete = false;
                        break;
                    } else {
                        isCertComplete = true;
                    }
                }

                if (isCertComplete) {
                    useridList.put(mssid, getField(mssid, ackid, "_USER_NAME"));
                }
            }
            ackidCursor.close();
        }
        closeDatabase();

        return useridList;
    }

    /**
     * 表存在且至少有一条记录时返回true
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        // Returns true only when sqlite_master lists the table and the table holds at least one
        // row, so an empty coss_userinfosa9 counts as absent.
        boolean result = false;
        Cursor cursor = null;
        cursor = db.rawQuery("select name from sqlite_master where type='table' ", null);
        boolean flag = false;
        //遍历表名
        while (cursor.moveToNext()) {
            String nameda = cursor.getString(0);
            if (nameda.equals(tableName)) {
                flag = true;
            }
        }
        cursor.close();
        if (flag) {
            // A full query with no filter is used only to count rows.
            Cursor rowCursor = db.query(tableName, null, null,
                    null, null, null, null);
            if (rowCursor.getCount() > 0) {
                result = true;
            }
            rowCursor.close();
        }
        return result;
    }
}
