/*
 * Defines negative PIN error result codes and a non-final, reassignable PIN prompt label.
 */
package com.renlelio.mkey.sof.constant;

public class InnerResultCodeConstant {
	/**
	 * PIN长度范围错误
	 */
	public static final int SAR_PIN_LEN_RANGE = (-1);
	/**
	 * PIN不正确
	 */
	public static final int SAR_PIN_INVALID = (-2);

	public static String MAKE_TIPS = "用户PIN";
}
