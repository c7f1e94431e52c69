package cn.org.bjca.anysign.core.core.graphics;

/**
 * How a Bezier stroke is rendered.
 */
public enum BJCAAnySignStrokeCap {
    AAROUND,
    PAINT
}
