/*
 * Settings holder for an audio recording: a maximum duration in seconds (60 by default) and
 * whether to show the recording UI (off by default). The setters accept any value unchecked.
 */
package cn.org.bjca.anysign.android.api.plugin;

/**
 * Settings of an audio recording.
 */
public class AudioObj {
    private int maxDuration = 60;
    private boolean showAudioUI = false;

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public boolean isShowAudioUI() {
        return showAudioUI;
    }

    public void setShowAudioUI(boolean show) {
        this.showAudioUI = show;
    }
}
