package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

/**
 * An audio recorder that can play back what it recorded.
 */
public interface Recorder {
    void startPlayback();

    int getPlaybackDuration();

    void stopPlayback();
}
