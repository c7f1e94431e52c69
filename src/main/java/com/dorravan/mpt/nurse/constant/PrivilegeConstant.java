/*
 * Privilege codes: an app code plus function codes, each an "MN_"-prefixed string naming one nurse
 * app function or menu entry. Several names share one value, so as Strings they cannot be told
 * apart. Two values differ only by letter case, which String.equals treats as different.
 */
package com.dorravan.mpt.nurse.constant;

/**
 * @描述：权限常量
 **/
public class PrivilegeConstant {
    //应用编码
    public static final String APP_CODE = "HTMN";
    /**
     * 功能码
     */
    public interface FunCode{
        /**
         * Fields of this nested interface are implicitly public static final, so the modifiers
         * written here add nothing.
         */
        public final static  String ZMK = "MN_MAIN";//住院护士应用->主菜单
        public final static String HZLB = "MN_PATIENTS";//住院护士->患者列表
        public final static String HZ = "MN_MAIN_PATIENT";//住院护士->患者->圆点
        public final static String YZ = "MN_MAIN_ADVICE";//住院护士->医嘱->圆点
        /**
         * DYTMZX is "MN_ORDEREXE_Single" in mixed case. Under String.equals it differs from
         * SINGLEMEDICALORDER and YYS, which are both "MN_ORDEREXE_SINGLE".
         */
        public final static String DYTMZX = "MN_ORDEREXE_Single";   //护士单一条码执行
        public final static String SMZX = "MN_ORDEREXE_SIMPLE_SCAN";    //护士简单扫描执行
        public final static String GCHS = "MN_NURSE_BED";//住院护士->换床->圆点
        public final static String HZJJ = "MN_PATIENT_CHANGE";//住院护士->换床换医生->圆点
        public final static String YZCX = "MN_ORDER_QUERY";//医嘱查询
        public final static String ZXCX = "MN_ORDEREXE_QUERY";//住院护士执行查询
        public final static String XYJS = "MN_BLOOD_RECEIVE";//血液接收
        public final static String YBCJ = "MN_ORDEREXE_CHECK";//标本采集
        public final static String SX = "MN_ORDEREXE_BLOOD";//输血
        public final static String SY = "MN_ORDEREXE_INFUSION";//输液
        /**
         * YPJS has the same value as DISPENSEMEDICINES below, "MN_ORDEREXE_RECEIVE".
         */
        public final static String YPJS = "MN_ORDEREXE_RECEIVE";//药品接受
        public final static String PGD = "MN_NURSEDOC_EVAL";//护士文档->评估单
        public final static String RYPGD = "MN_NURSEDOC_REC_CFG";//护士文档->入院评估单配置
        public final static String HLD = "MN_NURSEDOC_ONE";
        public final static String HL2 = "MN_NURSEDOC_TWO";
        public final static String JKXJ = "MN_NURSEDOC_HEALTHEDU";
        //护理病历相关
        public final static String MBDJ = "MN_NURSEDOC_Module";
        public final static String PLJS = "MN_ORDEREXE_BATCH_RECEIVE";//批量接收(注射)
        public final static String YBHS = "MN_SAMPLE_RECOVER";//样本回收
        public final static String HLZX = "MN_ORDEREXE_NURSE";//护理执行
        public final static String HC = "MN_HC_CHANGE_BED";
        public final static String MRPGD = "MN_NURSEDOC_DAILY_EVAL_BILL_CFG";
        public final static String THD = "MN_NURSEDOC_SPECIAL";
        public final static String TYD = "MN_NURSEDOC_GMBILL";
        public final static String HLWS = "MN_MAIN_NURSING_BILL";
        /**
         * ZL and CURE are two names for the one value "MN_ORDEREXE_CURE".
         */
        public final static String ZL = "MN_ORDEREXE_CURE";
        public final static String CURE = "MN_ORDEREXE_CURE";
        //体征
        public final static String TZCX = "MN_TEMP_SELECT";
        public final static String TJCX = "MN_STATISTICS";
        public final static String TZCJ = "MN_TEMP_COLLECT";
        /**
         * TZCJ2 is a separate code from TZCJ, because "MN_TEMP_COLLECT" does not equal
         * "MN_TEMP_COLLECT2".
         */
        public final static String TZCJ2 = "MN_TEMP_COLLECT2";
        public final static String TZRW = "MN_TEMP_TASK";
        public final static String ETTZCJ = "MN_CHILD_TEMP_COLLECT";
        public final static String RCXS = "MN_ADT_DAILY";
        public final static String RCXSJL = "MN_ADT_DAILY_RECORD";
        public final static String LB = "MN_NURSEDOC_GRID";
        //巡视
        public final static String BFXS = "MN_WARD_PATROL";
        public final static String BGHD = "MN_PREPARE_TUBE_CHECK";
        //病人转入
        public final static String RCQR = "MN_ENTER_WARD";
        /**
         * RCQR and QHBQ sit together under patient transfer-in but carry different codes.
         */
        public final static String QHBQ = "MN_CHANGE_WARD";
        //病人转出
        public final static String ZC = "MN_OUT_WARD";
        //翻身(侧身拍背)
        public final static String CHL = "MN_SIDESLIP";
        public final static String CRZ = "MN_PATIENT_TURN";
        //二次校验
        public final static String ECQM = "MN_SECOND_SIGN";
        //皮试功能码
        public final static String PSGL = "MN_SKIN_TEST_MANAGER";
        //口服
        public final static  String KF = "MN_ORDEREXE_ORAL";
        
        //口服
        public final static String ORALMEDICINEADVICE = "MN_ORDEREXE_ORAL";
        //口服（未书写执行）
        public final static String ORALUNWRITEEXECUTE = "MN_ORDEREXE_ORAL_UN_WRITE";
        
        //输液配药
        public final static String LIQUIDDISPENSING = "MN_ORDEREXE_DISPENSE";
        //综合执行
        public final static String SYNTHETICAL = "MN_ORDEREXE_SYNTHETICAL";

        // 领取药品功能码
        public final static String DISPENSEMEDICINES = "MN_ORDEREXE_RECEIVE";

        /**
         * SSYZ shares the MN_ORDEREXE_ prefix with the execution codes.
         */
        public final static String SSYZ = "MN_ORDEREXE_OPERATION_ORDER";    //手术医嘱的功能码
        /**
         * 手工执行功能码
         */
        public final static String SGZX = "MN_ORDEREXE_HAND";
        /**
         * The names do not follow the values: YZ3 is "MN_ORDEREXE_TWO", YZ2 is "MN_ORDEREXE_SCAN"
         * and YS3 is "MN_ORDEREXE_THREE", so go by the value when wiring a check.
         */
        public final static String YZ1 = "MN_ORDEREXE_ONE";
        public final static String YZ3 = "MN_ORDEREXE_TWO";
        public final static String SINGLEMEDICALORDER = "MN_ORDEREXE_SINGLE";
        public final static String YZ2 = "MN_ORDEREXE_SCAN";
        public final static String YS3 = "MN_ORDEREXE_THREE";
        /**
         * BQPY equals LIQUIDDISPENSING; both are "MN_ORDEREXE_DISPENSE".
         */
        public final static String BQPY = "MN_ORDEREXE_DISPENSE";
        /**
         * YYS equals SINGLEMEDICALORDER, and KF and ORALMEDICINEADVICE above likewise share
         * "MN_ORDEREXE_ORAL".
         */
        public final static String YYS = "MN_ORDEREXE_SINGLE";
    }
}
