/*
 * Keeps the app-wide nursing state in static fields: the logged-in user, the nurse's wards, the
 * ward's patients and rooms with lookup maps built from them, the current and previous patient,
 * and the scanned medicine bag, wristband and room barcodes. setWardPatientList must run before id
 * lookups such as getWardPatientWithId and setCurrentPatient(String), since it builds the patient
 * map those methods read. Replacing the current patient or medicine bag moves the old value into a
 * previous slot. The comparison methods match inpatient ids across the current, previous and
 * scanned values to decide whether they belong to the same patient.
 */
package com.dorravan.mpt.nurse.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dorravan.mpt.model.SwitchCfg;
import com.dorravan.mpt.model.UserWard;
import com.dorravan.mpt.nurse.model.InpatientModel;
import com.dorravan.mpt.nurse.model.RoomDict;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.scan.model.FunctionBarCode;
import com.dorravan.mpt.scan.model.ScannerStatus;
import com.dorravan.mpt.util.StringUtil;
import com.dorravan.mpt.view.util.PatientsTitleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientManager {

    private static UserLoginModel userContext;

    private static List<UserWard> wardList = new ArrayList<UserWard>();
    private static List<InpatientModel> wardPatientList = new ArrayList<InpatientModel>();
    /**
     * Stays null until setWardPatientList is first called, so getWardPatientMap can return null.
     */
    private static Map<String, InpatientModel> inpatientMap = null;

    private static List<RoomDict> wardRoomDictList = new ArrayList<RoomDict>();
    /**
     * Built only by setWardRoomDictList when given a non-empty list, and null until then.
     */
    private static Map<String, RoomDict> wardRoomMap = null;

    private static InpatientModel currentPatient = new InpatientModel();
    private static InpatientModel prePatient = new InpatientModel();

    private static FunctionBarCode medicineBag = new FunctionBarCode();
    private static FunctionBarCode preMedicineBag = new FunctionBarCode();

    private static FunctionBarCode patientCard = new FunctionBarCode();
    private static FunctionBarCode roomCard = new FunctionBarCode();
    private static FunctionBarCode prePatientCard = new FunctionBarCode();

    /**
     * Set by setPatientInfo to whether the last id it looked up was found in the ward list.
     */
    private static boolean patientInTheWard = false;

    // 当前扫描状态
    private static Integer mCurrentScanStatus = ScannerStatus.Init.getCode();

    private static Context mContext;

    public static void init(Context ctx) {
        mContext = ctx;

    }

    /**
     * 护士所在的病区列表
     */
    public static List<UserWard> getWardList() {
        return wardList;
    }

    public static void setWardList(List<UserWard> wardList) {
        PatientManager.wardList = wardList;
    }

    /**
     * 当前护士所在病区，所有患者
     *
     * @return
     */
    public static List<InpatientModel> getWardPatientList() {
        return wardPatientList;
    }

    public static Map<String, InpatientModel> getWardPatientMap() {
        return inpatientMap;
    }

    public static UserLoginModel getUserContext() {
        return userContext;
    }

    public static void setUserContext(UserLoginModel user) {
        PatientManager.userContext = user;
    }

    /**
     * 设置当前护士所在病区，所有患者
     *
     * @param wardPatientList
     */
    public static void setWardPatientList(List<InpatientModel> wardPatientList) {
        PatientManager.wardPatientList = wardPatientList;

        // A fresh map replaces the old one on every call. A null or empty list therefore leaves an
        // empty map rather than null, and no entries from the previous ward remain.
        inpatientMap = new HashMap<>();
        if (wardPatientList != null && !wardPatientList.isEmpty()) {

            String content = "";
            // The key scheme comes from the SCAN_PATIENT switch. Its content is used only when its
            // flag is "Y", and a null content becomes an empty string so the switch below never
            // receives null.
            SwitchCfg switchCfg = SystemParamManager.getSwitchCfg("SCAN_PATIENT");
            if (switchCfg != null && "Y".equals(switchCfg.getSwitchFlag())) {
                content = switchCfg.getSwitchContent();
                content = content == null ? "" : content;
            }
            for (InpatientModel inModel : wardPatientList) {
                String key = inModel.getInpatientId();
                String patientKey = inModel.getPatientId();
                String adminissionNo = inModel.getInpatientCode();

                // IPID, PID and ADMINISSION_NO each index patients by one id; any other content,
                // including the empty default, indexes each patient under all three. With no
                // switch, a patient with inpatient id I1, patient id P1 and admission number C1 is
                // found by I1, P1 or C1. The containsKey checks make the first patient win a
                // clash, so a later patient that also has P1 is found only by its other ids.
                switch (content) {
                    case "IPID":
                        if (!inpatientMap.containsKey(key)) {
                            inpatientMap.put(key, inModel);
                        }
                        break;
                    case "PID":
                        if (!inpatientMap.containsKey(patientKey)) {
                            inpatientMap.put(patientKey, inModel);
                        }
                        break;
                    case "ADMINISSION_NO":
                        if (!inpatientMap.containsKey(adminissionNo)) {
                            inpatientMap.put(adminissionNo, inModel);
                        }
                        break;
                    default:
                        if (!inpatientMap.containsKey(key)) {
                            inpatientMap.put(key, inModel);
                        }
                        if (!inpatientMap.containsKey(patientKey)) {
                            inpatientMap.put(patientKey, inModel);
                        }
                        if (!inpatientMap.containsKey(adminissionNo)) {
                            inpatientMap.put(adminissionNo, inModel);
                        }
                        break;
                }

            }
        }
    }

    /**
     * 根据id获取患者
     *
     * @param id
     * @return
     */
    public static InpatientModel getWardPatientWithId(String id) {

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the map.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // Covers the time before setWardPatientList has run as well as an empty ward. The id may
        // be any key the current scheme indexes, not only an inpatient id.
        if (inpatientMap == null || inpatientMap.isEmpty()) {
            return null;
        }

        return inpatientMap.get(id);
    }

    /**
     * 当前护士所在病区，所有病房
     *
     * @return
     */
    public static List<RoomDict> getWardRoomDictList() {
        return wardRoomDictList;
    }

    public static void setWardRoomDictList(List<RoomDict> wardRoomDictList) {
        PatientManager.wardRoomDictList = wardRoomDictList;

        // Rooms are keyed by room number, and the first room with a given number is kept.
        if (wardRoomDictList != null && !wardRoomDictList.isEmpty()) {
            wardRoomMap = new HashMap<>();
            for (RoomDict room : wardRoomDictList) {
                String key = room.getRoomNo();
                if (!wardRoomMap.containsKey(key)) {
                    wardRoomMap.put(key, room);
                }
            }
        } else {
            // A null or empty list clears an existing map but leaves the field null if no map was
            // ever built, so callers of getWardRoomMap must handle null.
            if (wardRoomMap != null) {
                wardRoomMap.clear();
            }
        }
    }

    public static Map<String, RoomDict> getWardRoomMap() {
        return wardRoomMap;
    }

    /**
     * 获取当前患者
     *
     * @return
     */
    public static InpatientModel getCurrentPatient() {
        return currentPatient;
    }

    public static void setCurrentPatient(InpatientModel currentPatient) {
        // 保存之前扫描或者点击的患者
        PatientManager.prePatient = PatientManager.currentPatient;
        // If the same patient is set twice, current and previous become the same object, so
        // isSamePrepatient returns true whenever its inpatient id is non-blank.
        PatientManager.currentPatient = currentPatient;
    }

    /**
     * 设置当前患者
     *
     * @param inpatientId
     * @return
     */
    public static boolean setCurrentPatient(String inpatientId) {
        // Looks the id up in the map built by setWardPatientList, so depending on the SCAN_PATIENT
        // scheme it may also match a patient id or an admission number. On a miss, or before the
        // map exists, current and previous stay unchanged and false is returned.
        Map<String, InpatientModel> inpatientMap = getWardPatientMap();
        boolean result = false;
        if (inpatientMap != null && !inpatientMap.isEmpty()) {
            if (inpatientMap.containsKey(inpatientId)) {
                result = true;
                // 保存之前扫描或者点击的患者
                PatientManager.prePatient = PatientManager.currentPatient;
                PatientManager.currentPatient = inpatientMap.get(inpatientId);
            }
        }
        return result;
    }

    /**
     * 获取前一个扫描的或者点击的患者
     *
     * @return
     */
    public static InpatientModel getPrePatient() {
        return prePatient;
    }

    /**
     * 获取当前的药袋号
     *
     * @return
     */
    public static FunctionBarCode getMedicineBag() {
        return medicineBag;
    }

    /**
     * Every call, including the clear methods below, moves the old bag into preMedicineBag before
     * replacing it.
     */
    public static void setMedicineBag(FunctionBarCode medicineBag) {
        // 保存之前的药袋号
        PatientManager.preMedicineBag = PatientManager.medicineBag;
        PatientManager.medicineBag = medicineBag;
    }

    /**
     * 获取当前的患者腕带号
     *
     * @return
     */
    public static FunctionBarCode getPatientCard() {
        return patientCard;
    }

    public static void setPatientCard(FunctionBarCode patientCard) {
        PatientManager.patientCard = patientCard;
    }

    /**
     * 获取当前的病房号
     *
     * @return
     */
    public static FunctionBarCode getRoomCard() {
        return roomCard;
    }

    public static void setRoomCard(FunctionBarCode roomCard) {
        PatientManager.roomCard = roomCard;
    }

    /**
     * 获取之前的患者腕带号
     *
     * @return
     */
    public static FunctionBarCode getPrePatientCard() {
        return prePatientCard;
    }

    public static void setPrePatientCard(FunctionBarCode prePatientCard) {
        PatientManager.prePatientCard = prePatientCard;
    }

    public static boolean isPatientInTheWard() {
        return patientInTheWard;
    }

    public static void setPatientInTheWard(boolean patientInTheWard) {
        PatientManager.patientInTheWard = patientInTheWard;
    }

    /**
     * The status starts at the code of ScannerStatus.Init; cleanMedicineBagInfoByClick compares it
     * with the code of ScannerStatus.Click.
     */
    public static Integer getCurrentScanStatus() {
        return mCurrentScanStatus;
    }

    public static void setCurrentScanStatus(Integer currentScanStatus) {
        PatientManager.mCurrentScanStatus = currentScanStatus;
    }

    /**
     * 获取患者类中患者id
     */
    public static String getTitleInpatientId() {

        // Delegates to PatientsTitleUtil and does not read the current patient held here.
        return PatientsTitleUtil.getDisplayInpatientId();
    }

    /**
     * 清除药袋信息
     */
    public static void cleanMedicineBagInfo() {
        // Goes through setMedicineBag, so the cleared bag is kept as the previous bag.
        PatientManager.setMedicineBag(new FunctionBarCode());
    }

    /**
     * 清除患者腕带信息
     */
    public static void cleanPatientCardInfo() {
        PatientManager.setPatientCard(new FunctionBarCode());
    }

    /**
     * 清除之前的患者腕带信息
     */
    public static void cleanPrePatientCardInfo() {
        PatientManager.setPrePatientCard(new FunctionBarCode());
    }

    /**
     * 当前的扫描状态为：点击状态时，执行该方法，清空当前的药袋号
     */
    public static void cleanMedicineBagInfoByClick() {
        // Clears the bag only when the stored status equals the Click status code; in any other
        // status the bag is left as it is.
        if (PatientManager.getCurrentScanStatus() == ScannerStatus.Click.getCode()) {
            PatientManager.setMedicineBag(new FunctionBarCode());
        }
    }

    /**
     * 与之前扫描/点击的患者ipid是否相同
     */
    public static boolean isSamePrepatient() {
        boolean isSame = false;
        if (currentPatient != null && prePatient != null) {
            String currentIpid = currentPatient.getInpatientId();
            String preIpid = prePatient.getInpatientId();
            // A blank or null id on either side gives false, so two empty placeholder patients
            // never count as the same.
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
        if (prePatientCard == null) {

        }
        // The result comes from the current wristband's inpatient id and the previous patient's
        // inpatient id; a null wristband id gives false.
        String preIpid = prePatient.getInpatientId();
        String currIpid = patientCard.getInpatientId();

        return currIpid != null && currIpid.equals(preIpid);
    }

    /**
     * 药袋号中的ipid与上一个扫描/点击的患者的ipid是否相同
     * return
     */
    public static boolean isMedicalBarIpidEqualToPrePatientIpid() {
        boolean isSame = false;
        if (prePatient != null && medicineBag != null) {
            String mbIpid = medicineBag.getInpatientId();
            String preIpid = prePatient.getInpatientId();
            // Only the bag's id must be non-blank; a null id on the previous patient simply makes
            // equals return false.
            if (StringUtil.isNotNullBlank(mbIpid)) {
                isSame = mbIpid.equals(preIpid);
            }

        }

        return isSame;
    }

    /**
     * 判断药袋号中的IPID是否与当前的患者ipid一致
     */
    public static boolean isEqualCurrentMedicineWithPatient() {
        boolean equal = false;
        if (currentPatient != null && medicineBag != null) {
            String mbIpid = medicineBag.getInpatientId();
            String preIpid = currentPatient.getInpatientId();
            // Same rule as above, but checked against the current patient: for bag id I1 and
            // current patient I1 the result is true, and a blank bag id always gives false.
            if (StringUtil.isNotNullBlank(mbIpid)) {
                equal = mbIpid.equals(preIpid);
            }

        }

        return equal;
    }

    public static boolean setPatientInfo(Context context, String inpatientId) {

        boolean isInTheWard = false;
        // Walks the ward list by inpatient id only, unlike the map lookups, and stops at the first
        // match. For id I2 in a list [I1, I2], the second patient becomes current, the flag is set
        // true and true is returned. For an id that is not in the list, or for null, the flag is
        // cleared and false is returned.
        int count = getWardPatientList() == null ? 0 : getWardPatientList().size();
        for (int i = 0; i < count; ++i) {
            String currentInpatientId = getWardPatientList().get(i).getInpatientId();
            if (inpatientId != null && inpatientId.equals(currentInpatientId)) {

                // Goes through setCurrentPatient, so the old current patient becomes the previous
                // patient.
                setCurrentPatient(getWardPatientList().get(i));
                isInTheWard = true;

                setPatientInTheWard(true);

                return true;
            }
        }

        setPatientInTheWard(false);
        return isInTheWard;
    }

    /**
     * 更新所有患者警告信息(true 有威胁）
     *
     * @param warningMap
     */
    public static void updatePatientWarning(Map<String, Boolean> warningMap) {
        boolean isWarning;
        if (warningMap != null && wardPatientList != null && !wardPatientList.isEmpty()) {
            for (InpatientModel patient : wardPatientList) {
                // Patients missing from the map, or mapped to null, keep their earlier warning
                // flag.
                Boolean sub = warningMap.get(patient.getInpatientId());
                if (sub == null) {
                    continue;
                }
                isWarning = sub;
                patient.setWarning(isWarning);
            }
        }
    }


    /**
     * 更新所有患者未测量信息
     *
     * @param noMeasureTimePointsMap
     */
    public static void updatePatientNoMeasure(Map<String, List<String>> noMeasureTimePointsMap) {
        if (noMeasureTimePointsMap != null && wardPatientList != null && !wardPatientList.isEmpty()) {
            for (InpatientModel patient : wardPatientList) {
                List<String> measurePoints = noMeasureTimePointsMap.get(patient.getInpatientId());
                // Unlike the warning update, this rewrites every patient: a missing, null or empty
                // list of time points sets the flag to false.
                if (measurePoints != null && !measurePoints.isEmpty()) {
                    patient.setHasNotMeaurse(true);
                } else {
                    patient.setHasNotMeaurse(false);
                }
            }
        }
    }

}
