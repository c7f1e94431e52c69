package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.OutputStream;

/**
 * State of a PCM recording that AudioLevelListener reads each period: the buffer, the output and
 * the limits, and the peak amplitude.
 */
final class PcmRecorder {
    AudioRecord audioRecord;
    MediaRecorder mediaRecorder;
    MediaRecorder.OnInfoListener infoListener;
    OutputStream output;
    byte[] buffer;
    int bitsPerSample = 16;
    int payloadSize;
    int maxFileSize;
    int elapsedDuration;
    int maxDuration;
    short maxAmplitude;

    /** A 16-bit little-endian sample. */
    static short toSample(byte low, byte high) {
        return (short) ((low & 0xFF) | (high << 8));
    }
}
