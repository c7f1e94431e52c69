package com.renlelio.mkey.sof.constant;

/**
 * Result of the last SDK call, read back through getLastResult.
 */
public class ProcessCode {

    public static int resultCode;

    public static String resultDesc;
}
