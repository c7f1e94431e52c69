/*
 * Stand-in for the ZA USB fingerprint reader SDK (not served by any registry): a reader that is present and
 * uploads a grey finger image (dark ridge rings on a light ground) of the size set by ZAZSetImageSize,
 * 256 pixels a row.
 */
package com.za.finger;

import android.content.Context;

public class ZAAPI {

    private static final int WIDTH = 256;

    private boolean opened;
    private int imageSize = WIDTH * 288;
    private boolean imageTaken;

    /** 1 when the reader is open. */
    public int opendevice(Context context, int type, int fd, int vid, int pid, int reserved) {
        opened = true;
        return 1;
    }

    /** 1 when closed. */
    public int ZAZCloseDeviceEx() {
        if (!opened) {
            return 0;
        }
        opened = false;
        return 1;
    }

    public void ZAZSetImageSize(int size) {
        imageSize = size;
    }

    /** 0 when an image was taken, a negative code when the reader is not open. */
    public int ZAZGetImage(int address) {
        if (!opened) {
            return -1;
        }
        imageTaken = true;
        return 0;
    }

    /** Uploads the taken image into image; 0 on success. */
    public int ZAZUpImage(int address, byte[] image, int[] size) {
        if (!opened || !imageTaken) {
            return -1;
        }
        int height = imageSize / WIDTH;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = (x - WIDTH / 2) / 100.0;
                double dy = (y - height / 2) / (height / 2.4);
                double r = Math.sqrt((x - WIDTH / 2) * (x - WIDTH / 2) + (y - height / 2) * (y - height / 2));
                image[y * WIDTH + x] = (byte) (dx * dx + dy * dy < 1 && ((int) r / 4) % 2 == 0 ? 60 : 235);
            }
        }
        size[0] = imageSize;
        imageTaken = false;
        return 0;
    }

    /** Empties the reader's buffer; 0 on success. */
    public int ZAZEmpty(int address) {
        imageTaken = false;
        return 0;
    }
}
