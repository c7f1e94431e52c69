/*
 * Shared constants for the nursing app: a handler delay value, one activity class name used as a
 * filter, "0"/"1" flags, nurse care levels paired with display names, order-effect and sex codes,
 * and dispense progress codes. None of it is mutable state.
 */
package com.dorravan.mpt.nurse.constant;

public class GContants {
    // Handler 延迟时间
    public static final int handlerDelayed = 100;
    /**
     * The value is a fully qualified activity class name, not a bare package name.
     */
    public static final String filterPackName = "com.galnoto.mnurse.activity.DispenseMedicinesActivity";        //过滤包名

    public static final String G_FALSE = "0";
    public static final String G_TRUE = "1";

    public static final String G_isDrug_false = "0";  //非药物
    public static final String G_isDrug_true = "1";   //是药物

    //护理级别
    public static final String G_NURSE_LEAVE_0 = "0";
    public static final String G_NURSE_LEAVE_0_NAME = "特级护理";
    public static final String G_NURSE_LEAVE_1 = "1";
    public static final String G_NURSE_LEAVE_1_NAME = "一级护理";
    public static final String G_NURSE_LEAVE_2 = "2";
    public static final String G_NURSE_LEAVE_2_NAME = "二级护理";
    public static final String G_NURSE_LEAVE_3 = "3";
    public static final String G_NURSE_LEAVE_3_NAME = "三级护理";
    /**
     * Code "4" carries a to-be-graded label, so only codes "0" to "3" are real care grades.
     */
    public static final String G_NURSE_LEAVE_4 = "4";
    public static final String G_NURSE_LEAVE_4_NAME = "待定级";

    // 长期和临时
    public static final String G_ORDER_EFFECT_LONG = "1";
    public static final String G_ORDER_EFFECT_TEMPORARY = "2";

    public static final String G_SEX_WOMAN = "2";
    public static final String G_SEX_MAN = "1";

    public interface DispenseMedicines{
        String IMPLEMENT_ALREADY = "02";
        String IMPLEMENT_ING = "01";
        String IMPLEMENT_NOT = "00";
    }
}
