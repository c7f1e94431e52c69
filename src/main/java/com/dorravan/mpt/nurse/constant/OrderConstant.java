/*
 * Order-related codes grouped into nested interfaces, where each field is implicitly public static
 * final: execute modes, advice list filters, execution routes, classes, actions and states,
 * business states, drug property flags, order status codes with labels, and patrol record keys.
 * Codes are fixed-width strings: ExeClass and ExeAction use two digits and OrderStatus three, so
 * "4" never equals "04". The same label can carry different codes in different groups, as ExeState
 * and BizState show.
 */
package com.dorravan.mpt.nurse.constant;

/**
 * @描述：医嘱 常量 统一修改 避免多处修改不到位
 **/
public interface OrderConstant {

    //医嘱首页 自动滚动时间  单位 毫秒
    int scrollTime = 150;

    //执行模式
    public static interface ExecuteMode{
        /**
         * 允许执行(绿色)
         */
        String ALLOW = "Y";
        /**
         * 确认执行(黄色)
         */
        String CONFIRM = "C";
        /**
         * 禁止执行(红色)
         */
        String FORBID = "N";
    }


    //医嘱首页 gson 中使用的
    public interface AdviceChoiceType{

        // 类型
        public static final String CURRENT_VALID_ADVICE = "1";
        /**
         * Filter codes run "1" to "5"; "4" covers long and temporary orders together.
         */
        public static final String LONG_ADVICE = "2";
        public static final String TEMP_ADVICE = "3";
        public static final String LONG_TEMP_ADVICE = "4";
        public static final String LONG_STOP_ADVICE = "5";
    }

    public interface ExeRoute{

        /**
         * Routes "0" and "2" are both PDA, split by scan versus manual entry.
         */
        public static final String EXE_ROUTE_PDA_SCAN = "0"; //PDA扫描
        public static final String EXE_ROUTE_PC = "1"; //电脑
        public static final String EXE_ROUTE_PDA_HAND = "2"; //PDA手动
    }

    /**
     * ALL_CLASS "00" stands for every class; the others use 10 to 17, 19 and 21, with no 18 or 20.
     */
    public static interface ExeClass{
        //全部
        public static final String ALL_CLASS = "00";
        //综合
        public static final String SYNTHETICAL = "10";
        //输液
        public static final String INFUSION = "11";
        //口服
        public static final String ORAL = "12";
        //治疗
        public static final String TREAT = "13";
        //护理
        public static final String NURSE = "14";
        //标本
        public static final String SAMPLE = "15";
        //血
        public static final String BLOOD = "16";
        //皮试
        public static final String SKIN_TEST = "17";
        //自备药
        public static final String SELF_MEDICINE = "19";
        public static final String SINGLE_MEDICINE = "21";
    }

    /**
     * Here wrist band is "00" and bed card "01", matching
     * NurseConstant.NURSE_FUN_BARCODE_INPATIENT_WAN and BEDCARD, whereas NurseConstant's
     * NURSE_INPATIENT_DISTINGUISH codes use "02" for wrist band.
     */
    public static interface PatientCode{
        public static final String WRIST_BAND = "00"; //腕带
        public static final String BED_CARD = "01"; //床卡
    }

    /**
     * Action codes run "00" to "16", plus "99" for manual execution; REVOKE_EXECUTE "04" is
     * declared after PAUSE "05", so declaration order does not follow code order.
     */
    public static interface ExeAction{
        public static final String ACCEPT = "00";
        public static final String DIVIDER_PARINTER = "01";
        public static final String REVOKE_DISPENSE = "02";
        public static final String DISPENSE = "03";
        public static final String PAUSE = "05";
        public static final String REVOKE_EXECUTE = "04";
        public static final String START_FIRST = "06";
        public static final String START_NEXT = "07";
        public static final String PATROL = "08";
        public static final String CONTINUE = "09";
        public static final String END_EXCEPTION = "10";
        public static final String END_PREVIOUS = "11";
        public static final String FINISH = "12";
        public static final String EXECUTE = "13";
        public static final String EXECUTE_SKIN_TEST = "14";
        public static final String RECOVERED = "15";
        public static final String EXECUTE_ERROR = "16";
        public static final String HAND_EXECUTE = "99";//手动执行
    }

    /**
     * Compare with BizState: EXECUTING is "03" here but "04" there, and EXECUTED is "04" here but
     * "06" there, so a code only has meaning together with its group.
     */
    public static interface ExeState{
        public static final String NOT_ACCEPTED = "00";
        public static final String ACCEPTED_NOT_DISPENSE = "01";
        public static final String NOT_EXECUTED = "02";
        public static final String EXECUTING = "03";
        public static final String EXECUTED = "04";
        public static final String STOPED = "05";
        public static final String ALL = "06";
        public static final String RECOVERED = "07";  
    }

    /**
     * Business states are not in code order: EXECEPTION_FINISHED "05" comes after EXECUTED "06".
     * RECOVERED "15" equals ExeAction.RECOVERED, not ExeState.RECOVERED "07".
     */
    public static interface BizState{
        public static final String NOT_ACCEPTED = "00";
        public static final String ACCEPTED_NOT_DISPENSE = "01";
        public static final String NOT_EXECUTED = "02";
        public static final String PAUSE = "03";
        public static final String EXECUTING = "04";
        public static final String EXECUTED = "06";
        public static final String EXECEPTION_FINISHED = "05";
        public static final String RECOVERED = "15";
    }

    // 特殊处理标志（三色的状态显示）
    public static interface SecondSign{
        //  '00,'正常'
        public static final String PROCEDURE_00 = "00";
        // '01,'红色'
        public static final String PROCEDURE_01 = "01";
        // '02,'黄色'
        public static final String PROCEDURE_02 = "02";
    }

    /**
     * Single-digit codes "1" to "8", so unlike ExeClass they carry no leading zero.
     */
    public static interface DrugProperty{
        String SIMILAR = "1";//相似
        String HIGH_RISK = "2";//高风险
        String FALL = "3";//跌倒
        String COLD_STORAGE = "4";//冷藏
        String ALIAS = "5";//别名
        String SHADING = "6";//遮光
        String SOUNDS_LIKE = "7";//同音
        String LOOK_LIKE = "8";//形似
    }

    //医嘱状态
    public interface OrderStatus{
        /**
         * Each OS_ code pairs with the OSName_ label of the same suffix, for example OS_090 "090"
         * with OSName_090. The codes are three-digit and zero-padded, so string order matches
         * numeric order from "050" to "130".
         */
        public static final String OS_050 = "050";
        public static final String OS_060 = "060";
        public static final String OS_070 = "070";
        public static final String OS_080 = "080";
        public static final String OS_085 = "085";
        public static final String OS_090 = "090";
        public static final String OS_100 = "100";
        public static final String OS_110 = "110";
        public static final String OS_120 = "120";
        public static final String OS_130 = "130";

        public static final String OSName_050 = "医嘱编辑";
        public static final String OSName_060 = "未确认接收";
        public static final String OSName_070 = "已确认接收";
        public static final String OSName_080 = "医嘱撤销";
        public static final String OSName_085 = "确认医嘱可撤销";
        public static final String OSName_090 = "已确认执行";
        public static final String OSName_100 = "停嘱未确认接收";
        public static final String OSName_110 = "停嘱已确认接收";
        public static final String OSName_120 = "废嘱未确认接收";
        public static final String OSName_130 = "废嘱已确认接收";
    }

    //巡视记录
    interface Patrol{
        /**
         * Each value is its constant's name in lower case, for example ADD_PATROL_RECORD_REMARK is
         * "add_patrol_record_remark".
         */
        String ADD_PATROL_RECORD_DROPSPEED = "add_patrol_record_dropspeed";//请输入滴速
        String ADD_PATROL_RECORD_DROPSPEED_UNIT = "add_patrol_record_dropspeed_unit";//滴速单位
        String ADD_PATROL_RECORD_DROPSPEED_DESC = "add_patrol_record_dropspeed_desc";//输入描述
        String ADD_PATROL_RECORD_REMARK = "add_patrol_record_remark";//输入备注
        String ADD_PATROL_RECORD_ACTION_REVOKE = "add_patrol_record_action_revoke";//撤销输液
        String ADD_PATROL_RECORD_ACTION_PAUSE = "add_patrol_record_action_pause";//暂停输液
        String ADD_PATROL_RECORD_ACTION_CONTINUE = "add_patrol_record_action_continue";//继续输液
        String ADD_PATROL_RECORD_ACTION_FINISH = "add_patrol_record_action_finish";//完成输液
        String ADD_PATROL_RECORD_ACTION_PATROL = "add_patrol_record_action_patrol";//巡视记录
        String ADD_PATROL_RECORD_ACTION_ERROR = "add_patrol_record_action_error";//执行错误
        String ADD_PATROL_RECORD_ACTION = "add_patrol_record_action";//措施
        String ADD_PATROL_RECORD_ABNORMAL = "add_patrol_record_abnormal";//请选择异常项
        /**
         * Numbered keys 1 to 4 extend the ADD_PATROL_RECORD_ABNORMAL key with a suffix.
         */
        String ADD_PATROL_RECORD_ABNORMAL_1 = "add_patrol_record_abnormal_1";
        String ADD_PATROL_RECORD_ABNORMAL_2 = "add_patrol_record_abnormal_2";
        String ADD_PATROL_RECORD_ABNORMAL_3 = "add_patrol_record_abnormal_3";
        String ADD_PATROL_RECORD_ABNORMAL_4 = "add_patrol_record_abnormal_4";
    }
}
