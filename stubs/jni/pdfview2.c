/*
 * Stand-in for the native PDF renderer pdfview2 that com.neusoft.android.pdf.core.PDF loads.
 * It reads the page count and each page's MediaBox from the file's page objects (uncompressed
 * object syntax) and renders every page blank (white). find places the page's text (content streams,
 * FlateDecode inflated) set in one-byte fonts, each glyph half the font size wide; no images or info values.
 */
// LIBS: -lz
#include <ctype.h>
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <zlib.h>

typedef struct {
    int count;
    int *sizes; /* width, height per page */
    int encrypted;
    char *buf;
    long len;
    long *objs; /* start, end offset of each page object */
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
    doc->objs = malloc(sizeof(long) * 2 * cap);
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
            doc->objs = realloc(doc->objs, sizeof(long) * 2 * cap);
        }
        doc->objs[doc->count * 2] = objStart - buf;
        doc->objs[doc->count * 2 + 1] = (objEnd ? objEnd : end) - buf;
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
    doc->buf = buf;
    doc->len = len;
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
    free(doc->objs);
    free(doc->buf);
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

/* The last "num gen obj" in the file, or NULL. */
static const char *find_obj(const doc_t *doc, int num, int gen) {
    char pat[32];
    int n = snprintf(pat, sizeof pat, "%d %d obj", num, gen);
    const char *end = doc->buf + doc->len, *found = NULL;
    for (const char *p = doc->buf; (p = find_in(p, end, pat)) != NULL; p += n)
        if (p == doc->buf || !isdigit((unsigned char) p[-1])) found = p;
    return found;
}

/* The data of stream object num gen (inflated when FlateDecode), NUL-ended, its length in *n. */
static char *stream_data(const doc_t *doc, int num, int gen, size_t *n) {
    const char *end = doc->buf + doc->len, *o = find_obj(doc, num, gen);
    const char *oe = o ? find_in(o, end, "endobj") : NULL, *s = o ? find_in(o, end, "stream") : NULL;
    const char *e = s ? find_in(s, end, "endstream") : NULL;
    if (!e || !oe || e > oe) return NULL;
    int flate = find_in(o, s, "/FlateDecode") != NULL;
    s += 6;
    if (*s == '\r') s++;
    if (*s == '\n') s++;
    size_t len = e - s, cap = flate ? len * 4 + 1024 : len + 1;
    char *out = malloc(cap);
    *n = len;
    if (!flate) memcpy(out, s, len);
    else {
        z_stream z = {0};
        inflateInit(&z);
        z.next_in = (Bytef *) s;
        z.avail_in = (uInt) len;
        int r;
        do {
            if (z.total_out + 1 >= cap) out = realloc(out, cap *= 2);
            z.next_out = (Bytef *) out + z.total_out;
            z.avail_out = (uInt) (cap - 1 - z.total_out);
            r = inflate(&z, Z_NO_FLUSH);
        } while (r == Z_OK);
        *n = z.total_out;
        inflateEnd(&z);
    }
    out[*n] = 0;
    return out;
}

/* Reads the literal or hex string at p into out; returns the byte after it. */
static const char *read_string(const char *p, const char *end, unsigned char *out, int *n) {
    *n = 0;
    if (*p == '<') {
        int hi = -1;
        for (p++; p < end && *p != '>'; p++) {
            if (!isxdigit((unsigned char) *p)) continue;
            int v = isdigit((unsigned char) *p) ? *p - '0' : tolower((unsigned char) *p) - 'a' + 10;
            if (hi < 0) hi = v;
            else out[(*n)++] = (unsigned char) (hi * 16 + v), hi = -1;
        }
        if (hi >= 0) out[(*n)++] = (unsigned char) (hi * 16);
        return p + 1;
    }
    int depth = 0;
    for (p++; p < end; p++) {
        char c = *p;
        if (c == ')' && depth-- == 0) return p + 1;
        if (c == '(') depth++;
        if (c == '\\' && p + 1 < end) {
            c = *++p;
            if (c >= '0' && c <= '7') {
                int v = 0;
                for (int k = 0; k < 3 && p < end && *p >= '0' && *p <= '7'; k++) v = v * 8 + *p++ - '0';
                p--;
                c = (char) v;
            } else if (c == 'n') c = '\n';
            else if (c == 'r') c = '\r';
            else if (c == 't') c = '\t';
            else if (c == 'b') c = '\b';
            else if (c == 'f') c = '\f';
            else if (c == '\r' || c == '\n') {
                if (c == '\r' && p + 1 < end && p[1] == '\n') p++;
                continue;
            }
        }
        out[(*n)++] = (unsigned char) c;
    }
    return p;
}

/* Text state (matrix, line matrix, font size, leading) and the glyphs placed: byte, x, y, width, height. */
typedef struct {
    float tm[6], lm[6], size, lead;
    unsigned char *chars;
    float (*box)[4];
    int n, cap;
} text_t;

static void move(text_t *t, float tx, float ty) {
    t->lm[4] += tx * t->lm[0] + ty * t->lm[2];
    t->lm[5] += tx * t->lm[1] + ty * t->lm[3];
    memcpy(t->tm, t->lm, sizeof t->tm);
}

/* Places the string at p glyph by glyph; returns the byte after it. */
static const char *show(text_t *t, const char *p, const char *end, unsigned char *scratch) {
    int n;
    p = read_string(p, end, scratch, &n);
    for (int i = 0; i < n; i++) {
        if (t->n == t->cap) {
            t->cap = t->cap * 2 + 64;
            t->chars = realloc(t->chars, t->cap);
            t->box = realloc(t->box, sizeof *t->box * t->cap);
        }
        float w = 0.5f * t->size;
        t->chars[t->n] = scratch[i];
        t->box[t->n][0] = t->tm[4];
        t->box[t->n][1] = t->tm[5];
        t->box[t->n][2] = w * t->tm[0];
        t->box[t->n++][3] = t->size * t->tm[3];
        t->tm[4] += w * t->tm[0];
        t->tm[5] += w * t->tm[1];
    }
    return p;
}

static int regular(char c) {
    return c && !isspace((unsigned char) c) && !strchr("()<>[]{}/%", c);
}

/* Follows the text operators of one content stream. */
static void run(text_t *t, const char *p, size_t len) {
    const char *end = p + len, *str = NULL, *arr = NULL;
    unsigned char *scratch = malloc(len + 1);
    float num[6];
    int nn = 0;
    static const float identity[6] = {1, 0, 0, 1, 0, 0};
    while (p < end) {
        char c = *p, *q;
        if (c == '%') {
            while (p < end && *p != '\n' && *p != '\r') p++;
        } else if (c == '(' || (c == '<' && p[1] != '<')) {
            int n;
            str = p;
            p = read_string(p, end, scratch, &n);
        } else if (c == '[') {
            arr = p++;
        } else if (c == '/') {
            for (p++; p < end && regular(*p); p++);
        } else if (isdigit((unsigned char) c) || c == '-' || c == '+' || c == '.') {
            float v = strtof(p, &q);
            p = q > p ? q : p + 1;
            if (nn == 6) memmove(num, num + 1, sizeof(float) * --nn);
            num[nn++] = v;
        } else if (!regular(c)) {
            p++;
        } else {
            const char *op = p;
            while (p < end && regular(*p)) p++;
            size_t ol = p - op;
#define OP(s) (ol == strlen(s) && memcmp(op, s, ol) == 0)
            if (OP("BT")) memcpy(t->tm, identity, sizeof identity), memcpy(t->lm, identity, sizeof identity);
            else if (OP("Tf") && nn >= 1) t->size = num[nn - 1];
            else if (OP("TL") && nn >= 1) t->lead = num[nn - 1];
            else if (OP("Tm") && nn == 6) memcpy(t->tm, num, sizeof num), memcpy(t->lm, num, sizeof num);
            else if (OP("Td") && nn >= 2) move(t, num[nn - 2], num[nn - 1]);
            else if (OP("TD") && nn >= 2) t->lead = -num[nn - 1], move(t, num[nn - 2], num[nn - 1]);
            else if (OP("T*")) move(t, 0, -t->lead);
            else if (OP("Tj") && str) show(t, str, end, scratch);
            else if ((OP("'") || OP("\"")) && str) move(t, 0, -t->lead), show(t, str, end, scratch);
            else if (OP("TJ") && arr) {
                for (const char *a = arr + 1; a < end && *a != ']';) {
                    float v = *a == '(' || *a == '<' ? 0 : strtof(a, &q);
                    if (*a == '(' || *a == '<') a = show(t, a, end, scratch);
                    else if (q > a) a = q, t->tm[4] -= v / 1000 * t->size * t->tm[0];
                    else a++;
                }
            }
#undef OP
            nn = 0;
        }
    }
    free(scratch);
}

/* One FindResult (page, one marker rectangle in page points from the top left) per occurrence of key. */
JNIEXPORT jobject JNICALL Java_com_neusoft_android_pdf_core_PDF_find(JNIEnv *env, jobject self, jstring key, jint page) {
    doc_t *doc = get_doc(env, self);
    if (!doc || !key || page < 0 || page >= doc->count) return NULL;
    text_t t = {{1, 0, 0, 1, 0, 0}, {1, 0, 0, 1, 0, 0}, 0, 0, NULL, NULL, 0, 0};
    const char *pe = doc->buf + doc->objs[page * 2 + 1];
    const char *p = find_in(doc->buf + doc->objs[page * 2], pe, "/Contents");
    if (p) {
        p += 9;
        while (isspace((unsigned char) *p) || *p == '[') p++;
        int num, gen, used = 0;
        size_t n;
        while (sscanf(p, " %d %d R%n", &num, &gen, &used) == 2 && used > 0) {
            char *data = stream_data(doc, num, gen, &n);
            if (data) run(&t, data, n);
            free(data);
            p += used;
            used = 0;
        }
    }
    jsize kn = (*env)->GetStringLength(env, key);
    const jchar *k = (*env)->GetStringChars(env, key, NULL);
    jobject list = NULL;
    float height = (float) doc->sizes[page * 2 + 1];
    for (int i = 0; kn > 0 && i + kn <= t.n; i++) {
        int j = 0;
        while (j < kn && k[j] == t.chars[i + j]) j++;
        if (j < kn) continue;
        jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
        jclass fc = (*env)->FindClass(env, "com/neusoft/android/pdf/data/FindResult");
        jclass rc = (*env)->FindClass(env, "android/graphics/Rect");
        jmethodID newList = (*env)->GetMethodID(env, lc, "<init>", "()V");
        jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
        if (!list) list = (*env)->NewObject(env, lc, newList);
        float *first = t.box[i], *last = t.box[i + kn - 1];
        jobject rect = (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "(IIII)V"),
                (jint) first[0], (jint) (height - first[1] - 0.8f * first[3]),
                (jint) (last[0] + last[2] + 0.5f), (jint) (height - first[1] + 0.2f * first[3] + 0.5f));
        jobject markers = (*env)->NewObject(env, lc, newList);
        (*env)->CallBooleanMethod(env, markers, add, rect);
        jobject result = (*env)->NewObject(env, fc, (*env)->GetMethodID(env, fc, "<init>", "()V"));
        (*env)->SetIntField(env, result, (*env)->GetFieldID(env, fc, "page", "I"), page);
        (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, fc, "markers", "Ljava/util/List;"), markers);
        (*env)->CallBooleanMethod(env, list, add, result);
        i += kn - 1;
    }
    (*env)->ReleaseStringChars(env, key, k);
    free(t.chars);
    free(t.box);
    return list;
}
