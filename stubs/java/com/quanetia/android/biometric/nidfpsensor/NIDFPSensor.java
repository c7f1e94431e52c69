/*
 * Stand-in for the fingerprint device SDK's USB sensor: a reader that is present and, once opened, hands back
 * a raw 256x360 grey image of a finger (dark ridge rings on a light ground).
 */
package com.quanetia.android.biometric.nidfpsensor;

import android.content.Context;

import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.nidfpsensor.exception.NIDFPException;

import java.util.Map;

public class NIDFPSensor {

    private static final int WIDTH = 256;
    private static final int HEIGHT = 360;

    /** Open or not is the USB sensor's own state, so every handle the factory makes for it sees it. */
    private static boolean opened;

    NIDFPSensor(Context context, TransportType transportType, Map<String, Object> params) {
    }

    public void setIDFPSupport(boolean support) {
    }

    public void open(int index) throws NIDFPException {
        opened = true;
    }

    public void close(int index) throws NIDFPException {
        if (!opened) {
            throw NIDFPException.closeNIDFPSensorFailed(-1);
        }
        opened = false;
    }

    public void setParameter(int index, int code, int value) throws NIDFPException {
        if (!opened) {
            throw NIDFPException.openNIDFPSensorFailed(-1);
        }
    }

    public void rebootDevice(int index) throws NIDFPException {
        opened = false;
    }

    /** Fills image (at least 256*360 bytes, row by row) with the finger image. */
    public void GetFPRawData(int index, byte[] image) throws NIDFPException {
        if (!opened) {
            throw NIDFPException.GetIMAGEFail(-1);
        }
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = (x - WIDTH / 2) / 100.0;
                double dy = (y - HEIGHT / 2) / 150.0;
                boolean onFinger = dx * dx + dy * dy < 1;
                double r = Math.sqrt((x - WIDTH / 2) * (x - WIDTH / 2) + (y - HEIGHT / 2) * (y - HEIGHT / 2));
                image[y * WIDTH + x] = (byte) (onFinger && ((int) r / 4) % 2 == 0 ? 60 : 235);
            }
        }
    }
}
