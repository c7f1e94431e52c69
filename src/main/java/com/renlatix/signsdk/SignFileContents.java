/*
 * Holds mutable static fields for screen size and tsIp/tsPort, plus one fixed int constant.
 */
package com.renlatix.signsdk;

public class SignFileContents {
	public static final int bjcyCertValue = 501;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String tsIp = "";
	public static int tsPort = 0;
}
