package cn.org.bjca.anysign.android.api.plugin.video;

/**
 * Told when a recorded video is saved or recorded again.
 */
public interface BJCAVideoDialogLinstener {
    void onRerecording();

    void onSave();
}
