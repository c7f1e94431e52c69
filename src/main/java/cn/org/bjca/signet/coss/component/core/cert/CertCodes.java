package cn.org.bjca.signet.coss.component.core.cert;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Request codes that ask the user for the PIN themselves; a certificate requested with a PIN
 * passed in (ReqCertWithPin) cannot serve them.
 */
public class CertCodes {
    public static final HashSet<Integer> pinCodes = new HashSet<Integer>(Arrays.asList(1001, 1002, 1008, 1009, 1031, 1033));
}
