/*
 * Names the two ways of applying for a certificate.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 证书申请方式
 */
public enum RegisterType {
    COORDINATE, COORDINATE_CHECK_INFO
}
