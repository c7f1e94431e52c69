package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

/**
 * Told when a photo or recording starts, stops or is saved.
 */
public interface OnRecordStatusListener {
    void onStartRecording();

    void onStopRecording();

    void onPermissionDenied();

    void onDataSaved(MediaType type, Object data);
}
