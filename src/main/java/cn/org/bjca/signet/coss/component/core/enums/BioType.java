/*
 * Names the two biometric ways: fingerprint and face.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 生物识别方式
 */
public enum BioType {
    FINGERPRINT, FACEID
}
