package cn.org.bjca.anysign.component.signatureview.consts;

/**
 * Which image the signature view hands back: the whole view, or cut to the strokes.
 */
public enum AnySignImgType {
    SIGN_IMG,
    SIGN_LR_CUTOUT_IMG,
    SIGN_ALL_CUTOUT_IMG
}
