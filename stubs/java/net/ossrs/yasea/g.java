/*
 * Stand-in for the yasea streaming library's publisher status (net.ossrs.yasea).
 */
package net.ossrs.yasea;

public class g {
    boolean videoRecording;

    public boolean isVideoRecording() {
        return videoRecording;
    }
}
