package cn.org.bjca.signet.coss.bean;

/**
 * Result of clearing local certificates.
 */
public class CossClearCertResult extends CossResultBase {
}
