package cn.org.bjca.anysign.android.api.Interface;

/**
 * Told when the comment dialog is confirmed or cancelled.
 */
public interface OnConfirmListener {
    void onConfirm();

    void onCancel();
}
