package cn.org.bjca.anysign.Interface;

/**
 * Told when the signature pad is confirmed, cancelled or dismissed, and when its evidence is taken.
 */
public interface BJCAAnySignOnConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();

    void onCameraConfirm(byte[] data);

    void onVideoConfirm(String videoPath);
}
