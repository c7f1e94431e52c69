/*
 * Drives raw PCM capture for a PcmRecorder. On each periodic notification from AudioRecord it does
 * one of two things. If a limit is reached, it reports it to the recorder's info listener: 800 for
 * duration, 801 for size. Otherwise it reads one buffer, appends it to the recorder's output,
 * advances the byte and duration counters, and raises the stored peak amplitude. All state lives
 * in PcmRecorder fields that this listener reads and writes directly.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.media.AudioRecord;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;

import java.io.IOException;

final class AudioLevelListener implements AudioRecord.OnRecordPositionUpdateListener {
    private PcmRecorder recorder;

    AudioLevelListener(PcmRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onMarkerReached(AudioRecord audioRecord) {
    }

    @Override
    public final void onPeriodicNotification(AudioRecord audioRecord) {
        // 800: maximum duration reached, 801: maximum file size reached
        if (recorder.elapsedDuration >= recorder.maxDuration) {
            // The limit checks run before any read, so once a limit is reached nothing more is
            // read or written.
            recorder.infoListener.onInfo(recorder.mediaRecorder, 800, 0);
        } else if (recorder.payloadSize >= recorder.maxFileSize) {
            recorder.infoListener.onInfo(recorder.mediaRecorder, 801, 0);
        } else {
            // Only the bytes that read returns are written, so payloadSize grows by that count
            // each period.
            int read = Math.max(0, recorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length));
            try {
                recorder.output.write(recorder.buffer, 0, read);
                recorder.payloadSize += read;
                // Duration advances by a fixed 120 per notification, whatever number of bytes was
                // actually read.
                recorder.elapsedDuration += 120;
                int i;
                int index;
                if (recorder.bitsPerSample == 16) {
                    i = 0;
                    while (i < read / 2) {
                        // toSample combines the byte pair at 2i and 2i+1, so read = 6 yields three
                        // samples.
                        short sample = PcmRecorder.toSample(recorder.buffer[i << 1], recorder.buffer[(i << 1) + 1]);
                        if (sample > recorder.maxAmplitude) {
                            recorder.maxAmplitude = sample;
                        }
                        i++;
                    }
                    return;
                }
                for (index = 0; index < read; index++) {
                    if (((int) recorder.buffer[index]) > recorder.maxAmplitude) {
                        recorder.maxAmplitude = (short) recorder.buffer[index];
                    }
                }
            } catch (IOException e) {
                // The write throws before the counters change, so a failed period adds nothing to
                // payloadSize or elapsedDuration.
                AnySignLogger.e("Error occured in updateListener, recording is aborted");
            }
        }
    }
}
