/*
 * Holds the server's return codes as four-digit strings: 0000 for success, 0001 for a failed
 * operation, and 1001 to 1007 for token, business, key and app states.
 */
package com.renlelio.mkeysdk;

/**
 * Error codes the mkey_itf server answers with (retCode).
 */
public class ErrorCodes {

    public static final String SUCCESS = "0000";
    public static final String OPR_FAILURE = "0001";
    public static final String TOKEN_VERIFY_FAILURE = "1001";
    public static final String BUSI_NOT_EXISTS = "1002";
    public static final String MKEY_DISABLE = "1003";
    public static final String MKEY_CANCEL = "1004";
    public static final String APP_DISABLE = "1005";
    public static final String APP_CANCEL = "1006";
    public static final String APP_TO_BE_EFFECTIVE = "1007";
}
