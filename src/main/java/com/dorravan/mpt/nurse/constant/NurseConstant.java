/*
 * Nursing-side constants: app code, patient flag keys, barcode function and identification codes,
 * order effect and drug flags, vital-sign task types and patrol exception codes. Alongside them
 * sit an order status enum, a care-level icon table and a remind-status lookup map. Most values
 * are zero-padded numeric strings, so as Strings "01" and "1" are not equal. The map is filled in
 * a static block when the class first loads.
 */
package com.dorravan.mpt.nurse.constant;

import com.galnoto.common.view.R;

import java.util.HashMap;

public class NurseConstant {

    /**
     * Same value as PrivilegeConstant.APP_CODE.
     */
    public static final String APP_CODE = "HTMN";

    public static final String INPATIENT_SIGN_HIDDEN = "0";

    public static final String INPATIENT_SIGN_SHOW = "1";

    /**
     * These level codes repeat the values of GContants.G_NURSE_LEAVE_0 to G_NURSE_LEAVE_4.
     */
    public static final String NURSE_LEVEL_LEVE0 = "0";

    public static final String NURSE_LEVEL_LEVE1 = "1";

    public static final String NURSE_LEVEL_LEVE2 = "2";

    public static final String NURSE_LEVEL_LEVE3 = "3";

    public static final String NURSE_LEVEL_LEVE4 = "4";

    public static final String INPATIENT_SIGN_NEW = "patientFlagNew";

    //预手术的病人
    public static final String INPATIENT_SIGN_OPER = "patientFlagOper";

    //危重病人
    public static final String INPATIENT_SIGN_DANG = "patientFlagDang";

    //术后回病房的病人
    public static final String INPATIENT_SIGN_PRES = "patientFlagPres";

    //发热未做血源性标志检测
    public static final String INPATIENT_SIGN_FEVER = "patientFlagFever";

    //有效医嘱停嘱病人
    public static final String INPATIENT_SIGN_STOP = "patientFlagStop";

    //隔离患者
    public static final String INPATIENT_SIGN_ALLE = "patientFlagAlle";

    //跌倒风险患者标志
    public static final String INPATIENT_SIGN_FALL = "patientFlagFall";

    //新入院
    public static final String INPATIENT_SIGN_NEWINPATIENT = "patientFlagNewPatient";

    //医疗组下病床有效员工扫描功能码 : 扫描腕带fun
    public static final String NURSE_FUN_BARCODE_INPATIENT_WAN = "00";

    //扫描床卡 经治患者
    public static final String NURSE_FUN_BARCODE_INPATIENT_BEDCARD = "01";

    //扫描病区权限 病区下病人
    public static final String NURSE_FUN_BARCODE_WARD_ROOM = "30";

    //ALL
    public static final String NURSE_FUN_BARCODE_INPATIENT_ALL = "99";

    //扫描床卡
    public static final String NURSE_INPATIENT_DISTINGUISH_BEDCARD = "01";

    //扫描腕带
    public static final String NURSE_INPATIENT_DISTINGUISH_WAN = "02";

    //第三代厂商 RFID识别方案
    public static final String NURSE_INPATIENT_DISTINGUISH_RFID = "03";

    //无需识别/暂无此功能
    public static final String NURSE_INPATIENT_DISTINGUISH_NONE = "04";

    /**
     * 长期，临时医嘱标志
     */
    public static final String ORDER_EFFECT_STANDING = "1";
    /**
     * Standing and temporary codes match GContants.G_ORDER_EFFECT_LONG and
     * G_ORDER_EFFECT_TEMPORARY.
     */
    public static final String ORDER_EFFECT_TEMORARY = "2";

    /**
     * 护理条码 功能码
     */
    //病案号或床卡号
    public static final String BAR_CODE_INPATIENT_ID="INPATIENT_ID";
    //功能码
    public static final String BAR_CODE_FUN="FUN";
    //执行单号
    public static final String BAR_CODE_ORDER_EXE_ID="ORDER_EXE_ID";

    /**
     * Statuses carry numeric codes 0 to 5 and 7; no constant has code 6, so looking up 6 finds no
     * match.
     */
    public static enum AdviceStatus{
        status_new(0,"新开"),status_submit(1,"提交"),status_doubt(2,"疑问"),
        status_invalid(3,"作废"),status_stop(4,"停嘱"),status_review_pass(5,"复核通过"),
        status_revoke(7,"撤销");

        Integer code;
        String msg;

        private AdviceStatus(Integer code,String msg){
            this.code = code;
            this.msg = msg;
        }

        public Integer getCode() {
            return code;
        }

        /**
         * Enum constants are single shared instances, so setCode or setMsg changes the value that
         * every holder of that constant sees.
         */
        public void setCode(Integer code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static final String ORDER_EXE_INFUSION_WAY_ONE = "1";
    public static final String ORDER_EXE_INFUSION_WAY_TWO = "2";

    public static final String ORDER_EXE_SKINTEST_RESULT_POSITIVE = "1";
    public static final String ORDER_EXE_SKINTEST_RESULT_NEGATIVE = "2";

    public static final String TaskType_VitalSign_Temper = "06";
    public static final String TaskType_VitalSign_Weight = "07";
    public static final String TaskType_VitalSign_Blood = "08";

    /**
     * Same values as GContants.G_isDrug_true and G_isDrug_false.
     */
    public static final String ORDER_IS_DRUG_TRUE = "1";
    public static final String ORDER_IS_DRUG_FALSE = "0";
    // 护理频次执行异常类型编码
    public static interface ExeceptionCode{
        /**
         * Patrol outcome codes run from "00" for normal to "03" for abnormal; only "00" is the
         * non-exception case.
         */
        String INFUSIONPATROLNORMAL = "00";
        String INFUSIONPATROLREFUSE = "01";
        String INFUSIONPATROLDISCOMFORT = "02";
        String INFUSIONPATROLABNORAML = "03";
    }

    //护理级别对应的图标
    public static final int nlvColor[] = {R.drawable.nurse_lv_0,R.drawable.nurse_lv_1,
            R.drawable.nurse_lv_2,R.drawable.nurse_lv_3,R.drawable.nurse_lv_other};

    /**
     * 措施信息提醒状态
     */
    public static final HashMap<Integer,String> TaskRemind_status = new HashMap<>();
    static {
        // Runs once at class initialization. Keys -1 to 2 map to the labels forbidden, cancelled,
        // not executed and executed, and get on any other key returns null. The map is a plain
        // mutable HashMap, so a put anywhere changes it for every reader.
        TaskRemind_status.put(-1, "禁止");
        TaskRemind_status.put(0, "取消");
        TaskRemind_status.put(1, "未执行");
        TaskRemind_status.put(2, "已执行");
    }
}
