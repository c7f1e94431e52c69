package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 证书类型; the stored column is "_" plus the name
 */
public enum CertType {
    ALL_CERT, RSA_SIGN_CERT, RSA_AUTH_CERT, SM2_SIGN_CERT, SM2_AUTH_CERT
}
