/*
 * Records microphone audio to one fixed file in the app cache directory and plays that same file
 * back. prepare configures the inherited MediaRecorder for AMR-NB in a 3GP container, with
 * duration and size caps, and must run before recording starts. startPlayback creates one
 * MediaPlayer on first use and reuses it for every playback of the last recording.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.exceptions.FileManager;
import cn.org.bjca.anysign.android.api.plugin.AudioObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioRecorder extends MediaRecorder implements Recorder {
    private MediaPlayer player;
    private final String fileName = "audioRecord";
    private final int maxFileSize = 2097152;
    private Context context;
    private AudioObj audioObj;

    public AudioRecorder(Context context, AudioObj audioObj) {
        this.context = context;
        this.audioObj = audioObj;
    }

    @Override
    public final void startPlayback() {
        if (this.player == null) {
            this.player = new MediaPlayer();
            this.player.setAudioStreamType(3);
        }
        try {
            // reset returns a reused player to its idle state so that setDataSource can be called
            // again.
            this.player.reset();
            File file = new File(FileManager.getAppCacheDir(this.context) + this.fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                this.player.setDataSource(fileInputStream.getFD());
                this.player.prepare();
                this.player.start();
            } finally {
                fileInputStream.close();
            }
        } catch (IllegalArgumentException e) {
            // Failures are only printed, and playback simply does not start.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getPlaybackDuration() {
        // Returns 0 until startPlayback has created a player.
        return this.player != null ? this.player.getDuration() : 0;
    }

    @Override
    public final void stopPlayback() {
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    public final void prepare() throws IllegalStateException, IOException {
        // MediaRecorder requires this order: source, output format, encoder and output file, then
        // limits, before prepare.
        setAudioSource(MediaRecorder.AudioSource.MIC);
        setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        setOutputFile(FileManager.getAppCacheDir(this.context) + this.fileName);
        // The configured value is multiplied by 1000 because setMaxDuration takes milliseconds, so
        // 30 becomes 30000.
        setMaxDuration(this.audioObj.getMaxDuration() * 1000);
        // 2097152 bytes is 2 MiB.
        setMaxFileSize(2097152L);
        super.prepare();
    }

    @Override
    public final void setOnErrorListener(OnErrorListener onErrorListener) {
        AnySignLogger.w("please don't click frequently");
        super.setOnErrorListener(onErrorListener);
    }
}
