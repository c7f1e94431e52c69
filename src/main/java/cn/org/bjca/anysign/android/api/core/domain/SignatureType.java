package cn.org.bjca.anysign.android.api.core.domain;

/**
 * What a result belongs to: a signature, a comment, or a signature with comment.
 */
public enum SignatureType {
    SIGN_TYPE_SIGN,
    SIGN_TYPE_COMMENT,
    SIGN_TYPE_SIGN_COMMENT
}
