/*
 * Holds vital-sign item ids, their display labels, control resource ids and input-type names as
 * interface constants, which any implementing class can use unqualified. VitalSignItemIds and
 * VitalSignItemStrs are parallel arrays: the label at an index belongs to the id at the same
 * index.
 */
package com.dorravan.mpt.nurse.temper.view;

import com.soldevik.doctor.R;

/**
 * @description:仅存控件ID和text内容，减少耦合性，表现与逻辑的分离
 */
public interface TemperConstant
{
    
    /**
     * Thirteen ids whose order must match VitalSignItemStrs; index 6, for example, pairs
     * item_stool (31) with the label "大便". A new item needs an entry at the same position in both
     * arrays.
     */
    public int[] VitalSignItemIds = { VitalSignItemId.item_temper,
                                                          VitalSignItemId.item_pulse,
                                                          VitalSignItemId.item_breaths,
                                                          VitalSignItemId.item_heart,
                                                          VitalSignItemId.item_blood1,
                                                          VitalSignItemId.item_blood2,
                                                          VitalSignItemId.item_stool,
                                                          VitalSignItemId.item_weight,
                                                          VitalSignItemId.item_fuwei,
                                                          VitalSignItemId.item_intake,
                                                          VitalSignItemId.item_pain,
                                                          VitalSignItemId.item_outtake,
                                                          VitalSignItemId.item_urine};
    
    /**
     * The field cannot be reassigned, but the array elements can still be changed by any code that
     * holds it.
     */
    public String[] VitalSignItemStrs = { "体温",
                                                             "脉搏",
                                                             "呼吸",
                                                             "心率",
                                                             "收缩压",
                                                             "舒张压",
                                                             "大便",
                                                             "体重",
                                                             "腹围",
                                                             "入量",
                                                             "疼痛",
                                                             "出量",
                                                             "尿量"};
    
    public interface VitalSignItemId {
        /**
         * The ids are not contiguous; 501 to 506 are separate codes that sit beside the base items
         * in this interface.
         */
        public int item_temper = 1;
        public int item_temper_down = 501;//不升
        public int item_temper_again = 502;//复测
        public int item_temper_sudden = 503;//骤升
        public int item_pulse = 2;
        public int item_pulse_flag = 504;//flag
        public int item_breaths = 3;
        public int item_breaths_flag = 505;//flag
        public int item_heart = 4;
        public int item_heart_flag = 506;//flag
        public int item_blood1 = 5;
        public int item_blood2 = 6;
        public int item_stool = 31;
        public int item_weight = 7;
        public int item_height = 8;
        public int item_dischargeValue = 10;//出量上半区
        public int item_allDischargeValue = 11;//当前出量数值
        public int item_allIntakeValue = 12;//当前入量
        public int item_other = 13;//不显示
        public int item_intakeValue = 14;//入量下半区
        public int item_InducedFlow = 15;//引流量
        public int item_DIASTOLIC_PRESSURE2 = 16;
        public int item_SYSTOLIC_PRESSURE2 = 17;
        public int item_DIASTOLIC_PRESSURE3 = 18;
        public int item_SYSTOLIC_PRESSURE3 = 19;
        public int item_SKIN_TEST_RESULT = 20;//皮试
        public int item_urine_route = 23;//尿液
        public int item_urine_code = 24;//尿量号
        public int item_urine_desc = 22;//尿量描述
        public int item_urine = 21;
        public int item_pain = 119;
        public int item_intake = 145;
        public int item_fuwei = 130;
        public int item_outtake = 120;
        public int item_excrement_desc = 170;
        public int item_topmark = 150;
        public int item_bottommark = 160;
        public int item_PRESSURE = 190;//体压
        public int item_weight_desc = 200;//体重描述
        public int item_excrement_x = 300;//大x号
        public int item_box_tempter = 400;//盒温
        public int item_DYNAMIC_ELE = 100; //动态心电
        /**
         * Has the same value, 170, as item_excrement_desc, so code comparing ids by value cannot
         * tell the two apart.
         */
        public int item_PRESSURE2 = 170; // 骨面压力
        public int item_PRESSURE3 = 180; // 肌肉压
    }
    
    interface TemperCtrlId {
        /**
         * This interface is package-private, and each value is an R.layout id taken from a
         * different R class than the one KeyBoardUtil uses.
         */
        public int et_blood_temperature = R.layout.activity_handwrite_capture;//体温
        public int et_blood_spo2 = R.layout.activity_selectimg;//血氧
        public int et_blood_heart_rate = R.layout.activity_main;//心率(脉搏)
        public int et_blood_breathe = R.layout.activity_outer;//呼吸
        public int et_blood_eystolic_pressure = R.layout.activity_pad_login;//收缩压
        public int et_blood_diastolic_pressure = R.layout.activity_scanner; //舒张压
        
        public int et_blood_plus = R.layout.activity_link;// 加
    
        public int et_blood_intake = R.layout.activity_handwrite;
        
        public int et_blood_dripping_speed = R.layout.activity_set_gesture_lock;
    }
    
    /**
     * 输入类型
     */
    interface InputType {
        //多行文本
        public String MULTI_TEXT = "多行文本";
        //文本
        public String TEXT = "文本";
        //数字
        public String NUMBER = "数字";
        //日期
        public String DATE = "日期";
        //时间
        public String TIME = "时间";
        //单选
        public String RADIO = "单选";
        //多选
        public String MULTI_SELECT = "多选";
        //下拉
        public String SELECT = "下拉";
    }
    
}
