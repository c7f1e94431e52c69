/*
 * Stand-in for the native PDF renderer pdfview2 that com.neusoft.android.pdf.core.PDF loads.
 * It reads the page count and each page's MediaBox from the file's page objects (uncompressed
 * object syntax), renders every page blank (white) and finds no text, images or info values.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

typedef struct {
    int count;
    int *sizes; /* width, height per page */
    int encrypted;
} doc_t;

static char *read_all(FILE *f, long *len) {
    fseek(f, 0, SEEK_END);
    *len = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *buf = malloc(*len + 1);
    if (!buf) return NULL;
    *len = (long) fread(buf, 1, *len, f);
    buf[*len] = 0;
    return buf;
}

static const char *find_in(const char *from, const char *end, const char *what) {
    size_t n = strlen(what);
    for (const char *p = from; p + n <= end; p++)
        if (memcmp(p, what, n) == 0) return p;
    return NULL;
}

static int is_delim(char c) {
    return c == ' ' || c == '\r' || c == '\n' || c == '\t' || c == '/' || c == '>' || c == '<' || c == '[' || c == 0;
}

/* Reads "/MediaBox [x0 y0 x1 y1]" between from and end into w and h. */
static int media_box(const char *from, const char *end, int *w, int *h) {
    const char *p = find_in(from, end, "/MediaBox");
    if (!p) return 0;
    p = find_in(p, end, "[");
    if (!p) return 0;
    double b[4];
    if (sscanf(p + 1, "%lf %lf %lf %lf", &b[0], &b[1], &b[2], &b[3]) != 4) return 0;
    *w = (int) (b[2] - b[0] + 0.5);
    *h = (int) (b[3] - b[1] + 0.5);
    return 1;
}

static doc_t *parse(const char *buf, long len) {
    const char *end = buf + len;
    doc_t *doc = calloc(1, sizeof(doc_t));
    int cap = 16;
    doc->sizes = malloc(sizeof(int) * 2 * cap);
    doc->encrypted = find_in(buf, end, "/Encrypt") != NULL;
    int defw = 612, defh = 792;
    /* A MediaBox on the page tree is inherited by pages that give none. */
    for (const char *p = buf; (p = find_in(p, end, "/Type")) != NULL; p += 5) {
        const char *q = p + 5;
        while (q < end && (*q == ' ' || *q == '\r' || *q == '\n')) q++;
        if (q + 6 <= end && memcmp(q, "/Pages", 6) == 0 && is_delim(q[6])) {
            const char *objEnd = find_in(q, end, "endobj");
            const char *objStart = p;
            while (objStart > buf && memcmp(objStart, "obj", 3) != 0) objStart--;
            media_box(objStart, objEnd ? objEnd : end, &defw, &defh);
        }
    }
    for (const char *p = buf; (p = find_in(p, end, "/Type")) != NULL; p += 5) {
        const char *q = p + 5;
        while (q < end && (*q == ' ' || *q == '\r' || *q == '\n')) q++;
        if (q + 5 > end || memcmp(q, "/Page", 5) != 0 || !is_delim(q[5])) continue;
        const char *objStart = p;
        while (objStart > buf && memcmp(objStart, "obj", 3) != 0) objStart--;
        const char *objEnd = find_in(q, end, "endobj");
        int w = defw, h = defh;
        media_box(objStart, objEnd ? objEnd : end, &w, &h);
        if (doc->count == cap) {
            cap *= 2;
            doc->sizes = realloc(doc->sizes, sizeof(int) * 2 * cap);
        }
        doc->sizes[doc->count * 2] = w;
        doc->sizes[doc->count * 2 + 1] = h;
        doc->count++;
    }
    return doc;
}

static doc_t *get_doc(JNIEnv *env, jobject self) {
    jclass c = (*env)->GetObjectClass(env, self);
    return (doc_t *) (intptr_t) (*env)->GetLongField(env, self, (*env)->GetFieldID(env, c, "pdf_ptr", "J"));
}

static int open_stream(JNIEnv *env, jobject self, FILE *f) {
    if (!f) return -1;
    long len;
    char *buf = read_all(f, &len);
    if (!buf) return -1;
    doc_t *doc = parse(buf, len);
    free(buf);
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, c, "pdf_ptr", "J"), (jlong) (intptr_t) doc);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "password_flag", "I"), doc->encrypted ? 2 : 0);
    return doc->count > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_neusoft_android_pdf_core_PDF_parseFile(JNIEnv *env, jobject self, jstring path, jint flag) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    int r = open_stream(env, self, f);
    if (f) fclose(f);
    return r;
}

JNIEXPORT jint JNICALL Java_com_neusoft_android_pdf_core_PDF_parseFileDescriptor(JNIEnv *env, jobject self, jobject fd, jint flag) {
    jclass c = (*env)->GetObjectClass(env, fd);
    int n = (*env)->GetIntField(env, fd, (*env)->GetFieldID(env, c, "fd", "I"));
    FILE *f = fdopen(dup(n), "rb");
    int r = open_stream(env, self, f);
    if (f) fclose(f);
    return r;
}

JNIEXPORT void JNICALL Java_com_neusoft_android_pdf_core_PDF_freeMemory(JNIEnv *env, jobject self) {
    doc_t *doc = get_doc(env, self);
    if (!doc) return;
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, c, "pdf_ptr", "J"), 0);
    free(doc->sizes);
    free(doc);
}

JNIEXPORT jint JNICALL Java_com_neusoft_android_pdf_core_PDF_calcImageCount(JNIEnv *env, jobject self, jfloat l, jfloat t, jfloat r, jfloat b, jint zoom) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_neusoft_android_pdf_core_PDF_getPageCount(JNIEnv *env, jobject self) {
    doc_t *doc = get_doc(env, self);
    return doc ? doc->count : 0;
}

JNIEXPORT jint JNICALL Java_com_neusoft_android_pdf_core_PDF_getPageSize(JNIEnv *env, jobject self, jint page, jobject size) {
    doc_t *doc = get_doc(env, self);
    if (!doc || page < 0 || page >= doc->count || !size) return -1;
    jclass c = (*env)->GetObjectClass(env, size);
    (*env)->SetIntField(env, size, (*env)->GetFieldID(env, c, "width", "I"), doc->sizes[page * 2]);
    (*env)->SetIntField(env, size, (*env)->GetFieldID(env, c, "height", "I"), doc->sizes[page * 2 + 1]);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_neusoft_android_pdf_core_PDF_renderPage(JNIEnv *env, jobject self, jint page, jint x, jint y,
        jint width, jint height, jboolean droidText, jboolean highlight, jobject pageSize, jintArray bitmap) {
    doc_t *doc = get_doc(env, self);
    if (!doc || page < 0 || page >= doc->count || !bitmap) return -1;
    jsize n = (*env)->GetArrayLength(env, bitmap);
    if (width <= 0 || height <= 0 || (jlong) width * height > n) return -1;
    jint *px = (*env)->GetIntArrayElements(env, bitmap, NULL);
    for (jsize i = 0; i < (jsize) (width * height); i++) px[i] = (jint) 0xFFFFFFFF;
    (*env)->ReleaseIntArrayElements(env, bitmap, px, 0);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_neusoft_android_pdf_core_PDF_getInfo(JNIEnv *env, jobject self, jstring key) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_neusoft_android_pdf_core_PDF_find(JNIEnv *env, jobject self, jstring key, jint page) {
    return NULL;
}
