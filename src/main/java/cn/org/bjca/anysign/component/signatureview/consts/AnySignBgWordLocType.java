package cn.org.bjca.anysign.component.signatureview.consts;

/**
 * Where the background word is drawn on the signature view.
 */
public enum AnySignBgWordLocType {
    CENTER,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
