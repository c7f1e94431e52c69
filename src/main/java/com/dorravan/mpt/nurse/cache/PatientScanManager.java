/*
 * Keeps a separate patient-scan state in static fields. It holds the displayed ward patients with
 * a lookup map, the clicked patient and wristband, the scanned or swiped patient and wristband,
 * and the previous ones kept for checking. The refresh methods move the scanned values into the
 * previous slots before storing the new ones. Each getter of a patient or wristband replaces a
 * null field with an empty object, so those getters never return null. Medicine bag clearing
 * delegates to PatientManager, which holds the bag and the scan status.
 */
package com.dorravan.mpt.nurse.cache;

import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.scan.model.FunctionBarCode;
import com.dorravan.mpt.scan.model.ScannerStatus;
import com.dorravan.mpt.util.StringUtil;
import com.dorravan.mpt.view.util.PatientsTitleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者管理类
 */
public class PatientScanManager {

    // 病房中所有患者列表
    private static List<InpatientModel> wardPatientList = new ArrayList<>();

    // inpatientId-患者实体Map
    private static Map<String, InpatientModel> inpatientsMap = new HashMap<>();

    // 当前点击的患者
    private static InpatientModel currentPatient = new InpatientModel();

    // 当前点击的患者腕带码
    private static FunctionBarCode currPatientCode = new FunctionBarCode();

    // 扫描（滑动）的患者
    private static InpatientModel scanPatient = null;

    // 扫描（滑动）的患者腕带码
    private static FunctionBarCode scanPatientCode = null;

    // 标识扫描（滑动）的患者在病区中（显示区域的患者）
    private static boolean scanPatientInward = false;

    // 之前点击的/扫描的（滑动的）的患者（用于核对的）
    private static InpatientModel preScanPatient = new InpatientModel();

    // 之前点击的/扫描的（滑动的）的患者腕带码（用于核对的）
    private static FunctionBarCode preScanPatientCode = new FunctionBarCode();

    /**
     * 病房中所有患者列表
     *
     * @param pl
     */
    public static void setWardPatientList(List<InpatientModel> pl) {

        // The list is copied into this field's own ArrayList, so later changes to the caller's
        // list don't show here. Patients are keyed by both inpatient id and patient id, and the
        // first patient keeps any shared key. A null or empty list empties both the list and the
        // map.
        if (pl != null && !pl.isEmpty()) {
            wardPatientList.clear();
            wardPatientList.addAll(pl);
            inpatientsMap.clear();

            for (InpatientModel inModel : pl) {
                String ipid = inModel.getInpatientId();
                String pid = inModel.getPatientId();
                if (!inpatientsMap.containsKey(ipid)) {
                    inpatientsMap.put(ipid, inModel);
                }
                if (!inpatientsMap.containsKey(pid)) {
                    inpatientsMap.put(pid, inModel);
                }

            }

        } else {
            wardPatientList.clear();
            inpatientsMap.clear();
        }

    }

    /**
     * 获取病房中所有患者
     *
     * @return
     */
    public static List<InpatientModel> getWardPatientList() {
        return wardPatientList;
    }

    public static Map<String, InpatientModel> getWardPatientMap() {
        return inpatientsMap;
    }

    /**
     * 设置当前点击的患者
     *
     * @param patient
     */
    public static void setCurrentPatient(InpatientModel patient) {

        currentPatient = patient;
    }

    /**
     * 获取当前点击的患者
     *
     * @return
     */
    public static InpatientModel getCurrentPatient() {
        // Lazily replaces null with an empty model so callers can read fields without a null
        // check; the other getters below follow the same pattern.
        if (currentPatient == null) {
            currentPatient = new InpatientModel();
        }
        return currentPatient;
    }

    /**
     * 设置当前点击的患者腕带码
     *
     * @param fb
     */
    public static void setCurrPatientCode(FunctionBarCode fb) {
        currPatientCode = fb;
    }

    /**
     * 获取当前点击的患者腕带码
     *
     * @return
     */
    public static FunctionBarCode getCurrPatientCode() {
        if (currPatientCode == null) {
            currPatientCode = new FunctionBarCode();
        }
        return currPatientCode;
    }

    /**
     * 设置扫描（滑动）的患者
     *
     * @param patient
     */
    public static void setScanPatient(InpatientModel patient) {
        scanPatient = patient;
    }

    /**
     * 获取扫描（滑动）的患者
     *
     * @return
     */
    public static InpatientModel getScanPatient() {
        if (scanPatient == null) {
            scanPatient = new InpatientModel();
        }
        return scanPatient;
    }

    /**
     * 设置扫描（滑动）的患者腕带码
     *
     * @param fb
     */
    public static void setScanPatientCode(FunctionBarCode fb) {
        scanPatientCode = fb;
    }

    /**
     * 获取扫描（滑动）的患者腕带码
     *
     * @return
     */
    public static FunctionBarCode getScanPatientCode() {
        if (scanPatientCode == null) {
            scanPatientCode = new FunctionBarCode();
        }
        return scanPatientCode;
    }

    /**
     * 设置扫描（滑动）的患者在病区，病房（显示区域的患者）中标识
     *
     * @param exist
     */
    public static void setScanPatientInWard(boolean exist) {
        scanPatientInward = exist;
    }

    public static boolean isScanPatientInWard() {
        return scanPatientInward;
    }

    /**
     * 设置点击/之前的扫描（滑动）的患者
     *
     * @param scanPatient
     */
    public static void setPreScanPatient(InpatientModel scanPatient) {
        preScanPatient = scanPatient;
    }

    /**
     * 获取之前扫描（滑动）或者点击患者
     *
     * @return
     */
    public static InpatientModel getPreScanPatient() {
        if (preScanPatient == null) {
            preScanPatient = new InpatientModel();
        }
        return preScanPatient;
    }

    /**
     * 设置之前点击的/之前扫描（滑动）的患者腕带码
     *
     * @param fb
     */
    public static void setPreScanPatientCode(FunctionBarCode fb) {
        preScanPatientCode = fb;
    }

    /**
     * 获取之前点击/扫描的患者腕带码
     *
     * @return
     */
    public static FunctionBarCode getPreScanPatientCode() {
        if (preScanPatientCode == null) {
            preScanPatientCode = new FunctionBarCode();
        }
        return preScanPatientCode;
    }

    /**
     * 刷新扫描和之前扫描的患者
     *
     * @param patient
     */
    public static void refreshScanPatientAndPreScanPatient(InpatientModel patient) {

        // Reads the raw field rather than getScanPatient. If no patient has been scanned or
        // fetched yet, the previous patient is set to null, which getPreScanPatient later turns
        // into an empty model. Scanning A then B leaves previous A and scanned B.
        setPreScanPatient(scanPatient);
        setScanPatient(patient);
    }

    /**
     * 刷新扫描和之前扫描的患者腕带码
     *
     * @param fb
     */
    public static void refreshScanPatientAndPreScanPateintCode(FunctionBarCode fb) {
        // Same shift for wristbands: codes A then B leave previous A and scanned B.
        setPreScanPatientCode(scanPatientCode);
        setScanPatientCode(fb);
    }


    /**
     * 显示的患者区域是否存在指定的患者id
     *
     * @param ipidOrPid
     * @return
     */
    public static boolean existScaPatient(String ipidOrPid) {
        // A blank id returns false and leaves the in-ward flag untouched. Otherwise the flag is
        // overwritten with the result, so this check also changes what isScanPatientInWard
        // reports.
        if (StringUtil.isNullBlank(ipidOrPid)) {
            return false;
        }
        scanPatientInward = inpatientsMap.containsKey(ipidOrPid);
        return scanPatientInward;
    }

    /**
     * 获取患者类中患者id
     */
    public static String getTitleInpatientId() {

        return PatientsTitleUtil.getDisplayInpatientId();
    }

    /**
     * 清除药袋信息
     */
    public static void cleanMedicineBagInfo() {
        // The bag is held in PatientManager, so this clears that same bag and moves the old one
        // into PatientManager's previous bag.
        PatientManager.setMedicineBag(new FunctionBarCode());
    }

    /**
     * 当前的扫描状态为：点击状态时，执行该方法，清空当前的药袋号
     */
    public static void cleanMedicineBagInfoByClick() {
        if (PatientManager.getCurrentScanStatus() == ScannerStatus.Click.getCode()) {
            PatientManager.setMedicineBag(new FunctionBarCode());
        }
    }

    /**
     * 与之前扫描/点击的患者ipid是否相同
     */
    public static boolean isSamePrepatient() {
        boolean isSame = false;
        // Uses the raw fields, so a patient set to null gives false instead of being replaced by
        // an empty model; blank ids also give false.
        if (currentPatient != null && preScanPatient != null) {
            String currentIpid = currentPatient.getInpatientId();
            String preIpid = preScanPatient.getInpatientId();
            if (StringUtil.isNotNullBlank(currentIpid) && StringUtil.isNotNullBlank(preIpid)) {
                isSame = currentIpid.equals(preIpid);
            }
        }

        return isSame;
    }

    /**
     * 当前扫描的腕带号与之前扫描的腕带号ipid是否相同
     *
     * @return
     */
    public static boolean isSamePrepatientCard() {
        if (preScanPatientCode == null) {
            return false;
        }
        // Compares the clicked wristband's inpatient id with the previous wristband's; a null
        // current id gives false.
        String preIpid = preScanPatientCode.getInpatientId();
        String currIpid = currPatientCode.getInpatientId();

        return currIpid != null && currIpid.equals(preIpid);
    }
}
