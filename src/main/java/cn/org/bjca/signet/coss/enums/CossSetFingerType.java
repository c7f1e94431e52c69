/*
 * Two constants; one turns the fingerprint setting on and the other turns it off.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 开启/关闭指纹免密签名
 */
public enum CossSetFingerType {
    ENABLE_FINGER, DISABLE_FINGER
}
