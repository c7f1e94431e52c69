package cn.org.bjca.anysign.android.api.core.domain;

/**
 * How the signer's identity is checked before signing.
 */
public enum BJCAIdentityType {
    NoIdentity,
    BJCAID2F,
    CustomizeIdentity
}
