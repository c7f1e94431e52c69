/*
 * Builds scan records from the logged-in user's context and the current time, fills in patient,
 * code and function details, and gives empty required fields defaults. The records are kept in a
 * local table through SQLiteDao. scanRecordPersist2Server later reads every stored record, hands
 * them to ScanRecordTask and empties the table. The string constants are user-facing scan result
 * messages.
 */
package com.dorravan.mpt.view.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.persist.SQLiteDao;
import com.dorravan.mpt.scan.model.FunctionBarCode;
import com.dorravan.mpt.scan.model.ScanRecord;
import com.dorravan.mpt.scan.task.ScanRecordTask;
import com.dorravan.mpt.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScanUtil {

    public static final String SCAN_SURGERY_PATIENT_SUCCESS = "手术室扫描患者条码成功";

    public static final String SCAN_PATIENT_FAIL = "扫描患者条码失败";

    public static final String SCAN_PATIENT_SUCCESS = "扫描患者条码成功";

    public static final String CHANG_PATIENT_SUCCESS = "切换患者成功";

    public static final String SCAN_ROOM_CODE = "扫描病房条码成功";

    public static final String UN_SCAN_PATIENT = "未先扫描患者腕带";

    public static final String NOT_WARD_PATIENT = "非当前病区患者";

    public static final String UN_ALLOW_BED_CARD = "扫描患者条码成功";

    public static final String UN_NORMAL_ROOM_CODE = "非正常的病房条码";

    public static final String UN_WARD_ROOM_CODE = "非当前病区的病房条码";

    public static final String SCAN_MEDICINE_FAIL = "扫描药袋条码失败";

    public static final String SCAN_MEDICINE_SUCCESS = "扫描药袋条码成功";

    public static final String UN_FIND_MEDICINE = "扫描的药品条码医嘱不存在";

    public static final String UN_PATIENT_MEDICINE = "药袋条码与当前患者不匹配";

    public static final String SCAN_ONE_CODE_SUCCESS = "扫描条形码成功";

    public static final String SCAN_ONE_CODE_FAIL = "扫描条形码失败";

    public static final String UN_SUPPORT_ONE_CODE = "当前界面不支持的条形码";

    public static final String PARSE_CODE_FAIL = "解析条码失败";

    public static final String OTHER_CODE = "其它条码";

    /**
     * Creates a record stamped with the current user and time. The time is formatted once as
     * yyyyMMddHHmmss; its first 8 characters give the date field and characters 8 to 13 give the
     * time field. scanSN is the current epoch milliseconds as text. The user context is used
     * without a null check, so one must exist.
     */
    public static ScanRecord initScanRecord() {
        UserLoginModel uc = PatientManager.getUserContext();
        ScanRecord record = new ScanRecord();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = DateUtil.getCurrDate(df);
        record.setScanSN(String.valueOf(new Date().getTime()));
        record.setUserId(uc.getUserId());
        record.setAppCode("HTMN");
        record.setWardCode(uc.getWardCode());
        record.setDeptCode(uc.getDeptCode());
        record.setScanningDate(dateTime.substring(0, 8));
        record.setScanningTime(dateTime.substring(8, 14));
        return record;
    }

    /**
     * Same as the overload below, but sets the order type on a fresh record before handing it on.
     */
    public static void saveScanRecord(InpatientModel patient, String scanCode, FunctionBarCode functionBarCode,
                                      String funCode, String orderType, String scanFlag, String remark, SQLiteDao sqliteDao) {
        ScanRecord record = initScanRecord();
        record.setOrderType(orderType);
        saveScanRecord(record, patient, scanCode, functionBarCode, funCode, scanFlag, remark, sqliteDao);
    }

    public static void saveScanRecord(InpatientModel patient, String scanCode, FunctionBarCode functionBarCode,
                                      String funCode, String scanFlag, String remark, SQLiteDao sqliteDao) {
        ScanRecord record = initScanRecord();
        saveScanRecord(record, patient, scanCode, functionBarCode, funCode, scanFlag, remark, sqliteDao);
    }

    /**
     * A null record is replaced by a fresh one. A null patient leaves ipid unset. A null
     * functionBarCode leaves scanType empty, and validateNotNull then sets it to "-1".
     */
    public static void saveScanRecord(ScanRecord record, InpatientModel patient, String scanCode,
                                      FunctionBarCode functionBarCode, String funCode, String scanFlag, String remark, SQLiteDao sqliteDao) {
        if (record == null) {
            record = initScanRecord();
        }
        if (patient != null) {
            record.setIpid(patient.getInpatientId());
        }
        record.setScanCode(scanCode);
        if (functionBarCode != null) {
            record.setScanType(functionBarCode.getFun());
        }
        record.setFunCode(funCode);
        record.setScanFlag(scanFlag);
        record.setRemark(remark);
        validateNotNull(record);
        saveScanRecord(record, sqliteDao);
    }

    /**
     * Fills only empty fields. scanSN gets the current milliseconds, appCode gets "HTMN", and
     * userId, scanCode and scanType get "-1". A null record is ignored. Running it twice changes
     * nothing more.
     */
    private static void validateNotNull(ScanRecord record) {
        if (record != null) {
            if (TextUtils.isEmpty(record.getScanSN())) {
                record.setScanSN(String.valueOf(new Date().getTime()));
            }
            if (TextUtils.isEmpty(record.getUserId())) {
                record.setUserId("-1");
            }
            if (TextUtils.isEmpty(record.getScanCode())) {
                record.setScanCode("-1");
            }
            if (TextUtils.isEmpty(record.getAppCode())) {
                record.setAppCode("HTMN");
            }
            if (TextUtils.isEmpty(record.getScanType())) {
                record.setScanType("-1");
            }
        }
    }

    /**
     * With a null dao nothing is stored. Save exceptions are printed and swallowed, so callers
     * never learn that a save failed.
     */
    public static void saveScanRecord(ScanRecord record, SQLiteDao sqliteDao) {
        if (sqliteDao != null) {
            validateNotNull(record);
            try {
                sqliteDao.saveEntity(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null, not an empty list, when the dao is null or the query throws. Callers must
     * check for null.
     */
    @SuppressWarnings("unchecked")
    public static List<ScanRecord> queryScanRecord(SQLiteDao sqliteDao) {
        List<ScanRecord> scanRecords = null;
        if (sqliteDao != null) {
            try {
                scanRecords = (List<ScanRecord>) sqliteDao.queryAllEntities();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scanRecords;
    }

    public static void cleanScanRecord(SQLiteDao sqliteDao) {
        if (sqliteDao != null) {
            try {
                sqliteDao.deleteAllEntities();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when there are no stored records. The no-argument Handler binds to the calling
     * thread's Looper, so the calling thread must have one. The table is cleared right after the
     * records are passed to the task, without waiting for or checking any upload result.
     */
    public static void scanRecordPersist2Server(Context context, SQLiteDao sqliteDao) {
        List<ScanRecord> records = queryScanRecord(sqliteDao);
        if (records != null && !records.isEmpty()) {
            ScanRecordTask scanRecordTask = new ScanRecordTask(context, new Handler());
            scanRecordTask.executeTaskForSaveScanRecord(records);
            cleanScanRecord(sqliteDao);
        }
    }

}
