/*
 * Plays a sound resource once and releases the player when playback completes.
 */
package net.belrerix.sdk.util;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    public SoundPlayer() {
    }

    public static void playSound(Context context, int resId) {
        MediaPlayer soundPlayer = null;
        try {
            // MediaPlayer.create returns null when it fails, so the next call throws, the catch
            // block prints the error and no sound plays.
            soundPlayer = MediaPlayer.create(context, resId);
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            soundPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
