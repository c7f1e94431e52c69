/*
 * Stand-in for the fingerprint device SDK's ZK algorithm module: runs the zk finger library that
 * com.quanetia.zkfinger.FingerprintService binds (stubs/jni/zkfinger10.c).
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import com.quanetia.zkfinger.FingerprintService;

public class ZKFingerService {

    /** Opens the algorithm library; 0 on success. */
    public static int init() {
        return FingerprintService.init(new int[1]);
    }

    public static int free() {
        return FingerprintService.close();
    }

    /**
     * Extracts a template from a raw image. Returns the template length (0 or less when no finger is on the
     * image) and puts the image quality (0-100) in quality[0].
     */
    public static int extract(byte[] image, int width, int height, byte[] template, int[] quality) {
        int[] length = new int[1];
        int ret = FingerprintService.extract(image, width, height, template, length);
        if (ret <= 0) {
            return ret;
        }
        quality[0] = FingerprintService.getTemplateQuality(template);
        return length[0];
    }
}
