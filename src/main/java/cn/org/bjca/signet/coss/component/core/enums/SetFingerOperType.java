/*
 * Names the two fingerprint setting actions: turn on, turn off.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 指纹设置操作
 */
public enum SetFingerOperType {
    ENABLE_FINGER, DISABLE_FINGER
}
