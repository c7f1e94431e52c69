package com.renlelio.mkey.sof.constant;

/**
 * Run-time settings of the SDK. base_url is set by the host application before initialization;
 * the switches choose the implementations ServiceManager builds ("1" network, software key and
 * colour view; "0" the offline and plain ones).
 */
public class ConstantPartOfConfig {

    public static String base_url = "";

    public static String net_switch = "1";

    public static String secure_switch = "1";

    public static String view_switch = "1";

    public static String pin_retry_times = "6";

    public static String sdk_version = "1.0.0";
}
