/*
 * Lists the four signature board kinds a caller can choose between.
 */
package cn.org.bjca.anysign.core.domain;

/**
 * Kinds of signature board.
 */
public enum BJCASignatureBoardType {
    BJCAAnySignSinglePageType,
    BJCAAnySignMultiwordType,
    BJCAAnySignWordNumberTransformType,
    BJCAAnySignDoubleViewType
}
