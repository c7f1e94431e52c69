package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Layout of the seal comment input dialog.
 */
public enum SealCommentInputType {
    Normal,
    DoubleView
}
