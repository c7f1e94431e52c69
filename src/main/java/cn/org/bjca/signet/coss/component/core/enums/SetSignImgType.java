/*
 * Names the two sources a sign image can be set from.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 签名图片来源
 */
public enum SetSignImgType {
    SET_HANDWRITING, PICTURE_HANDWRITING
}
