/*
 * Stand-in for the native library "AnySign" that com.fenvavia.xinshoushu.utils.EncryptEngine and
 * GraphicUtil load. It exports exactly the JNI functions those two classes declare.
 * Cryptography (OpenSSL, zlib): 3DES-ECB datagrams with 24-byte keys, AES-256-ECB with 32-byte
 * keys, keys derived from a reference key with SHA-256, RSA key pairs as DER, zlib compression.
 * Geometry: quadratic Bezier length, joined velocity, distance; bitmap smoothing and blur through
 * the Bitmap's own getPixels/setPixels. Face detection and recognition are plain: no face found.
 */
// LIBS: -lcrypto -lz
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>
#include <openssl/sha.h>
#include <zlib.h>

static const char BUILTIN_KEY_SEED[] = "AnySign built-in session key";

static jbyteArray to_array(JNIEnv *env, const unsigned char *data, int len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL)
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
    return out;
}

static unsigned char *from_array(JNIEnv *env, jbyteArray array, int *len) {
    *len = (*env)->GetArrayLength(env, array);
    unsigned char *buf = malloc(*len > 0 ? *len : 1);
    (*env)->GetByteArrayRegion(env, array, 0, *len, (jbyte *) buf);
    return buf;
}

/* Key of len bytes (at most 32): the first len bytes of SHA-256 over the reference key. */
static void derive_key(const unsigned char *ref, int ref_len, unsigned char *out, int len) {
    unsigned char digest[SHA256_DIGEST_LENGTH];
    SHA256(ref, ref_len, digest);
    memcpy(out, digest, len);
}

static jbyteArray cipher(JNIEnv *env, const EVP_CIPHER *type, jbyteArray message, jbyteArray key, int key_len, int enc) {
    if (message == NULL || key == NULL)
        return NULL;
    int msg_len, k_len;
    unsigned char *msg = from_array(env, message, &msg_len);
    unsigned char *k = from_array(env, key, &k_len);
    jbyteArray result = NULL;
    if (k_len >= key_len) {
        unsigned char *out = malloc(msg_len + 64);
        int out_len = 0, final_len = 0;
        EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
        if (EVP_CipherInit_ex(ctx, type, NULL, k, NULL, enc) == 1
                && EVP_CipherUpdate(ctx, out, &out_len, msg, msg_len) == 1
                && EVP_CipherFinal_ex(ctx, out + out_len, &final_len) == 1)
            result = to_array(env, out, out_len + final_len);
        EVP_CIPHER_CTX_free(ctx);
        free(out);
    }
    free(msg);
    free(k);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_encryptDataGram(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
    return cipher(env, EVP_des_ede3_ecb(), message, key, 24, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_decryptDataGram(JNIEnv *env, jclass cls, jbyteArray enced, jbyteArray key) {
    return cipher(env, EVP_des_ede3_ecb(), enced, key, 24, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_nEncryptExternal(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
    return cipher(env, EVP_aes_256_ecb(), message, key, 32, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_nDecryptExternal(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
    return cipher(env, EVP_aes_256_ecb(), message, key, 32, 0);
}

/* Encrypts the message with a 3DES key derived from the random value. */
JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_crmEncrypt(JNIEnv *env, jclass cls, jbyteArray rand, jbyteArray message) {
    if (rand == NULL || message == NULL)
        return NULL;
    int r_len;
    unsigned char *r = from_array(env, rand, &r_len);
    unsigned char key[24];
    derive_key(r, r_len, key, 24);
    free(r);
    jbyteArray k = to_array(env, key, 24);
    return cipher(env, EVP_des_ede3_ecb(), message, k, 24, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_makeKey(JNIEnv *env, jclass cls, jbyteArray refKey, jint len) {
    if (refKey == NULL || len <= 0 || len > 32)
        return NULL;
    int ref_len;
    unsigned char *ref = from_array(env, refKey, &ref_len);
    unsigned char key[32];
    derive_key(ref, ref_len, key, len);
    free(ref);
    return to_array(env, key, len);
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_getKey(JNIEnv *env, jclass cls) {
    unsigned char key[24];
    derive_key((const unsigned char *) BUILTIN_KEY_SEED, (int) strlen(BUILTIN_KEY_SEED), key, 24);
    return to_array(env, key, 24);
}

/* {public key (X.509 SubjectPublicKeyInfo DER), private key (PKCS#8 DER)}. */
JNIEXPORT jobjectArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_genRSAKeyPair(JNIEnv *env, jclass cls, jint keyLen) {
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new_id(EVP_PKEY_RSA, NULL);
    EVP_PKEY *pkey = NULL;
    jobjectArray result = NULL;
    if (ctx != NULL && EVP_PKEY_keygen_init(ctx) == 1 && EVP_PKEY_CTX_set_rsa_keygen_bits(ctx, keyLen) == 1
            && EVP_PKEY_keygen(ctx, &pkey) == 1) {
        unsigned char *pub = NULL, *priv = NULL;
        int pub_len = i2d_PUBKEY(pkey, &pub);
        PKCS8_PRIV_KEY_INFO *p8 = EVP_PKEY2PKCS8(pkey);
        int priv_len = p8 != NULL ? i2d_PKCS8_PRIV_KEY_INFO(p8, &priv) : -1;
        if (pub_len > 0 && priv_len > 0) {
            jclass byteArrayClass = (*env)->FindClass(env, "[B");
            result = (*env)->NewObjectArray(env, 2, byteArrayClass, NULL);
            (*env)->SetObjectArrayElement(env, result, 0, to_array(env, pub, pub_len));
            (*env)->SetObjectArrayElement(env, result, 1, to_array(env, priv, priv_len));
        }
        OPENSSL_free(pub);
        OPENSSL_free(priv);
        PKCS8_PRIV_KEY_INFO_free(p8);
        EVP_PKEY_free(pkey);
    }
    EVP_PKEY_CTX_free(ctx);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_fenvavia_xinshoushu_utils_EncryptEngine_zipCompress(JNIEnv *env, jclass cls, jbyteArray message) {
    if (message == NULL)
        return NULL;
    int len;
    unsigned char *msg = from_array(env, message, &len);
    uLongf out_len = compressBound(len);
    unsigned char *out = malloc(out_len);
    jbyteArray result = NULL;
    if (compress2(out, &out_len, msg, len, Z_BEST_COMPRESSION) == Z_OK)
        result = to_array(env, out, (int) out_len);
    free(out);
    free(msg);
    return result;
}

/* ---- GraphicUtil ---- */

JNIEXPORT jboolean JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_openFaceDetector(JNIEnv *env, jclass cls, jstring xmlPath) {
    if (xmlPath == NULL)
        return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, xmlPath, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, xmlPath, path);
    if (f == NULL)
        return JNI_FALSE;
    fclose(f);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_releaseFaceDetector(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_openFaceRecognizer(JNIEnv *env, jclass cls, jstring model) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_trainFaceRecognizer(JNIEnv *env, jclass cls, jobjectArray faces, jintArray labels) {
    return JNI_TRUE;
}

/* No face is known: result[0] (label) is -1. */
JNIEXPORT void JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_recognizeFace(JNIEnv *env, jclass cls, jobject face, jintArray result) {
    if (result != NULL && (*env)->GetArrayLength(env, result) > 0) {
        jint none = -1;
        (*env)->SetIntArrayRegion(env, result, 0, 1, &none);
    }
}

JNIEXPORT void JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_releaseFaceRecognizer(JNIEnv *env, jclass cls) {
}

/* Reads the bitmap's ARGB pixels through Bitmap.getPixels; returns NULL for an empty or unreadable bitmap. */
static jint *read_pixels(JNIEnv *env, jobject bmp, jint *w, jint *h, jintArray *array) {
    jclass bc = (*env)->GetObjectClass(env, bmp);
    *w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bc, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, bc, "getHeight", "()I"));
    if (*w <= 0 || *h <= 0)
        return NULL;
    *array = (*env)->NewIntArray(env, *w * *h);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V"), *array, 0, *w, 0, 0, *w, *h);
    if ((*env)->ExceptionCheck(env)) { /* e.g. recycled meanwhile: nothing to read */
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return (*env)->GetIntArrayElements(env, *array, NULL);
}

static void write_pixels(JNIEnv *env, jobject bmp, jint w, jint h, jintArray array, jint *px) {
    (*env)->ReleaseIntArrayElements(env, array, px, 0);
    jclass bc = (*env)->GetObjectClass(env, bmp);
    jmethodID isMutable = (*env)->GetMethodID(env, bc, "isMutable", "()Z");
    if ((*env)->CallBooleanMethod(env, bmp, isMutable))
        (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V"), array, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) /* recycled meanwhile: the pixels are dropped */
        (*env)->ExceptionClear(env);
}

/* Box blur of radius r over each channel, repeated R times. */
static void box_blur(jint *px, jint w, jint h, int r) {
    jint *src = malloc(sizeof(jint) * w * h);
    memcpy(src, px, sizeof(jint) * w * h);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            unsigned int sum[4] = {0, 0, 0, 0}, n = 0;
            for (int dy = -r; dy <= r; dy++)
                for (int dx = -r; dx <= r; dx++) {
                    int xx = x + dx, yy = y + dy;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h)
                        continue;
                    unsigned int c = (unsigned int) src[yy * w + xx];
                    for (int k = 0; k < 4; k++)
                        sum[k] += (c >> (k * 8)) & 0xFF;
                    n++;
                }
            unsigned int c = 0;
            for (int k = 0; k < 4; k++)
                c |= ((sum[k] / n) & 0xFF) << (k * 8);
            px[y * w + x] = (jint) c;
        }
    free(src);
}

JNIEXPORT void JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_gBlur(JNIEnv *env, jclass cls, jobject image, jint R, jint r) {
    jint w, h;
    jintArray array;
    jint *px = read_pixels(env, image, &w, &h, &array);
    if (px == NULL)
        return;
    for (int i = 0; i < (R > 0 ? R : 1); i++)
        box_blur(px, w, h, r > 0 ? r : 1);
    write_pixels(env, image, w, h, array, px);
}

/* 3x3 smoothing of a pen image's edges. */
JNIEXPORT void JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_nSmoothBmp(JNIEnv *env, jclass cls, jobject image) {
    jint w, h;
    jintArray array;
    jint *px = read_pixels(env, image, &w, &h, &array);
    if (px == NULL)
        return;
    box_blur(px, w, h, 1);
    write_pixels(env, image, w, h, array, px);
}

/* No face detector is present on this host: no face is found. */
JNIEXPORT jint JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_nDoFaceDetect(JNIEnv *env, jclass cls, jobject image, jobjectArray faces, jfloat rRatio) {
    return 0;
}

/* Length of the quadratic Bezier from (x0,y0) through control (x1,y1) to (x2,y2), rounded. */
JNIEXPORT jint JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_nBezierLength(JNIEnv *env, jclass cls, jfloat x0, jfloat y0, jfloat x1, jfloat y1, jfloat x2, jfloat y2) {
    const int steps = 32;
    double length = 0, px = x0, py = y0;
    for (int i = 1; i <= steps; i++) {
        double t = (double) i / steps, u = 1 - t;
        double x = u * u * x0 + 2 * u * t * x1 + t * t * x2;
        double y = u * u * y0 + 2 * u * t * y1 + t * t * y2;
        length += sqrt((x - px) * (x - px) + (y - py) * (y - py));
        px = x;
        py = y;
    }
    return (jint) lround(length);
}

/* Speed from its two components. */
JNIEXPORT jfloat JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_calJoinedVelocity(JNIEnv *env, jclass cls, jfloat c2x, jfloat c2y) {
    return (jfloat) sqrt((double) c2x * c2x + (double) c2y * c2y);
}

JNIEXPORT jdouble JNICALL Java_com_fenvavia_xinshoushu_utils_GraphicUtil_calculateDistance(JNIEnv *env, jclass cls, jfloat p1x, jfloat p1y, jfloat p2x, jfloat p2y) {
    double dx = (double) p1x - p2x, dy = (double) p1y - p2y;
    return sqrt(dx * dx + dy * dy);
}
