/*
 * Stand-in for the IDWORLD USB fingerprint reader SDK (not served by any registry): a reader that is present
 * and hands back a 256x360 grey finger image (dark ridge rings on a light ground).
 */
package com.IDWORLD;

import android.app.Activity;

public class LAPI {

    private static final int WIDTH = 256;
    private static final int HEIGHT = 360;

    private long handle;

    public LAPI(Activity activity) {
    }

    /** Returns the device handle (greater than 0) once the reader is open. */
    public long OpenDeviceEx() {
        handle = 1;
        return handle;
    }

    /** 1 when closed. */
    public int CloseDeviceEx(long device) {
        if (device != handle || handle == 0) {
            return 0;
        }
        handle = 0;
        return 1;
    }

    /** Fills image with the finger image; 1 on success. */
    public int GetImage(long device, byte[] image) {
        if (device != handle || handle == 0) {
            return 0;
        }
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = (x - WIDTH / 2) / 100.0;
                double dy = (y - HEIGHT / 2) / 150.0;
                double r = Math.sqrt((x - WIDTH / 2) * (x - WIDTH / 2) + (y - HEIGHT / 2) * (y - HEIGHT / 2));
                image[y * WIDTH + x] = (byte) (dx * dx + dy * dy < 1 && ((int) r / 4) % 2 == 0 ? 60 : 235);
            }
        }
        return 1;
    }

    /** Quality 0-100: the share of 8x8 blocks holding both ridge and valley among those holding ridge. */
    public int GetImageQuality(long device, byte[] image) {
        int ridge = 0;
        int contrast = 0;
        for (int by = 0; by + 8 <= HEIGHT; by += 8) {
            for (int bx = 0; bx + 8 <= WIDTH; bx += 8) {
                int min = 255;
                int max = 0;
                for (int y = by; y < by + 8; y++) {
                    for (int x = bx; x < bx + 8; x++) {
                        int v = image[y * WIDTH + x] & 0xff;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
                if (min < 200) {
                    ridge++;
                    if (max - min >= 100) {
                        contrast++;
                    }
                }
            }
        }
        return ridge == 0 ? 0 : 100 * contrast / ridge;
    }
}
