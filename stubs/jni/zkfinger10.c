/*
 * Stand-in for the ZK fingerprint algorithm library libzkfinger10 (vendor native code, not to be had), bound
 * by com.quanetia.zkfinger.FingerprintService: init/close, and extract, which turns a raw grey image into a
 * template of 16x16 block averages with a quality score.
 * Template: 'Z' 'K', quality (0-100), then one byte a block.
 */
#include <jni.h>

static int opened = 0;

JNIEXPORT jint JNICALL Java_com_quanetia_zkfinger_FingerprintService_init(JNIEnv *env, jclass cls, jintArray dbCount) {
    jint zero = 0;
    opened = 1;
    if (dbCount != NULL && (*env)->GetArrayLength(env, dbCount) > 0) {
        (*env)->SetIntArrayRegion(env, dbCount, 0, 1, &zero);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_quanetia_zkfinger_FingerprintService_close(JNIEnv *env, jclass cls) {
    opened = 0;
    return 0;
}

/* Returns 1 and the template length in length[0]; 0 when no finger is on the image; -1 when not opened. */
JNIEXPORT jint JNICALL Java_com_quanetia_zkfinger_FingerprintService_extract(JNIEnv *env, jclass cls,
        jbyteArray image, jint width, jint height, jbyteArray templ, jintArray length) {
    if (!opened) {
        return -1;
    }
    int bw = width / 16, bh = height / 16;
    jsize imageLen = (*env)->GetArrayLength(env, image);
    jsize templLen = (*env)->GetArrayLength(env, templ);
    if (imageLen < width * height || templLen < 3 + bw * bh) {
        return -1;
    }
    jbyte *img = (*env)->GetByteArrayElements(env, image, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, templ, NULL);
    int ridge = 0, contrast = 0;
    for (int by = 0; by < bh; by++) {
        for (int bx = 0; bx < bw; bx++) {
            int min = 255, max = 0, sum = 0;
            for (int y = by * 16; y < by * 16 + 16; y++) {
                for (int x = bx * 16; x < bx * 16 + 16; x++) {
                    int v = (unsigned char) img[y * width + x];
                    sum += v;
                    if (v < min) min = v;
                    if (v > max) max = v;
                }
            }
            out[3 + by * bw + bx] = (jbyte) (sum / 256);
            if (min < 200) {
                ridge++;
                if (max - min >= 100) contrast++;
            }
        }
    }
    int quality = ridge == 0 ? 0 : 100 * contrast / ridge;
    out[0] = 'Z';
    out[1] = 'K';
    out[2] = (jbyte) quality;
    (*env)->ReleaseByteArrayElements(env, image, img, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, templ, out, 0);
    /* fewer than 16 blocks with ridges: no finger on the sensor */
    if (ridge < 16) {
        return 0;
    }
    jint len = 3 + bw * bh;
    (*env)->SetIntArrayRegion(env, length, 0, 1, &len);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_quanetia_zkfinger_FingerprintService_getTemplateQuality(JNIEnv *env, jclass cls,
        jbyteArray templ) {
    jbyte head[3];
    if ((*env)->GetArrayLength(env, templ) < 3) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, templ, 0, 3, head);
    return head[0] == 'Z' && head[1] == 'K' ? head[2] : 0;
}
