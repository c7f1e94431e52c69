package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 证件类型 (SF: 身份证)
 */
public enum IdCardType {
    SF
}
