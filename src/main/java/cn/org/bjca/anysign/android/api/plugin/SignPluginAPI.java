/*
 * Runs one audio recording at a time through AudioRecorder and opens CameraActivity for photos. It
 * reports to a listener kept in a static field, so the last listener set on any instance is the
 * one told. A second start while recording, or a stop with no recording, returns -1. On stop, the
 * recorded bytes are read from the app cache under "audioRecord" and passed to the listener as
 * audio.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.content.Context;

import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.exceptions.FileManager;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;
import cn.org.bjca.anysign.android.api.plugin.pcore.audio.AudioRecorder;

/**
 * Takes evidence beside the signature: audio recordings and photos (through CameraActivity),
 * reporting them to the record status listener. Calls return 0, or -1 when they can not start.
 */
public class SignPluginAPI {
    private final Context context;
    private AudioRecorder recorder;
    /**
     * This field is static and package-visible, so all instances share it; it may be null, and
     * each use in this class checks it first.
     */
    static OnRecordStatusListener listener;

    public SignPluginAPI(Context context) {
        this.context = context;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        SignPluginAPI.listener = listener;
    }

    public int startAudioRecording(AudioObj audioObj) {
        // Only one recording may run at a time: a live recorder makes this return -1 without
        // telling the listener.
        if (recorder != null)
            return -1;
        try {
            recorder = new AudioRecorder(context, audioObj);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failure in construction, prepare or start is reported as onPermissionDenied. The
            // recorder is released and cleared, so a later start can try again.
            e.printStackTrace();
            if (recorder != null)
                recorder.release();
            recorder = null;
            if (listener != null)
                listener.onPermissionDenied();
            return -1;
        }
        if (listener != null)
            listener.onStartRecording();
        return 0;
    }

    public int stopAudioRecording() {
        if (recorder == null)
            return -1;
        try {
            // A failure to stop is only logged, so release and clearing still run.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        if (listener != null) {
            listener.onStopRecording();
            // The bytes are read only when a listener is set, and a null read sends no
            // onDataSaved.
            byte[] data = FileManager.readBytesFromAppCache(context, "audioRecord", true);
            if (data != null)
                listener.onDataSaved(MediaType.MEDIA_TYPE_AUDIO, data);
        }
        return 0;
    }

    public int takePicture(PhotoObj photoObj) {
        if (photoObj == null)
            return -1;
        CameraActivity.start(context, photoObj);
        return 0;
    }
}
