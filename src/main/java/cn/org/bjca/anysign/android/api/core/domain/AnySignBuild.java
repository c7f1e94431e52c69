package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Process-wide build settings of the signature SDK.
 */
public class AnySignBuild {
    /** Certificate algorithm of the server certificate: "RSA" or "SM2". */
    public static String Default_Cert_EncAlg = "RSA";
    /** When set, the seal signing path overrides Default_Cert_EncAlg with it. */
    public static String SealSign_Default_Cert_EncAlg = "";
    /** The caller has already told the user the privacy policy; the consent dialog is shown first. */
    public static boolean privacyTold = false;
    /** Scale of the stored signature image against the drawn one. */
    public static float SIG_SCALE_RATIO = 0.5f;
}
