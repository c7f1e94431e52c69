/*
 * Names the three PIN signing ways, with ordinals 0 to 2 in this order.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * PIN签名方式
 */
public enum SignWithPinType {
    SIGN_CHALLENGE_PIN, SIGN_CHALLENGE_PIN_BACKPIN, SIGN_QR_WITH_PIN
}
