package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Layout of the comment (opinion) input dialog.
 */
public enum CommentInputType {
    Normal,
    Scrollable,
    WhiteBoard,
    DoubleView
}
