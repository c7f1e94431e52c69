/*
 * Numbers the operation kinds 1 to 15 with no gaps, as compile-time int constants; Java copies
 * such values into every class that uses them, so a changed number reaches those classes only when
 * they are recompiled.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Operation types written to the operation log.
 */
public class OperationConstant {

    public static final int MODIFY_PIN = 1;
    public static final int P1_SIGNATURE = 2;
    public static final int P7_ATTACHED_SIGNATURE = 3;
    public static final int P7_DETACHED_SIGNATURE = 4;
    public static final int VERIFY_P1_SIGNATURE = 5;
    public static final int VERIFY_P7_ATTACHED_SIGNATURE = 6;
    public static final int VERIFY_P7_DETACHED_SIGNATURE = 7;
    public static final int PUBLIC_KEY_ENCRYPT = 8;
    public static final int PRIVATE_KEY_DECRYPT = 9;
    public static final int ENCRYPT_DATA = 10;
    public static final int DECRYPT_DATA = 11;
    public static final int IMPORT_SESSION_KEY = 12;
    public static final int ENCAP_P7_ENVELOP = 13;
    public static final int ANALYZE_P7_ENVELOP = 14;
    public static final int ANALYZE_P7_SIGN_DATA = 15;
}
