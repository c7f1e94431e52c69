package com.renlatix.signsdk;

/**
 * The signing screens' name for the preference string encryption of fjcacertsdk.
 */
public class StringEncryptUtil extends com.renlatix.fjcacertsdk.utils.StringEncryptUtil {
}
