/*
 * Push-message module keys, kept as string constants in nested interfaces with no code to run.
 */
package com.dorravan.mpt.nurse.constant;

/**
 * 推送消息常量
 */
public interface MessageConstant {

    /**
     * 跟模块有关的常量
     */
    public interface Module {

        /**
         * 新患者模块
         */
        public static final String NEW_PATIENTS = "NEW_PATEINTS";

        public static final String SKIN_TEST_ORDER = "WardSkinTestResult";
    }

}
