/*
 * Stand-in for the photo filters library's native image processor (libNativeImageProcessor);
 * here it applies one of four simple per-pixel colour changes to an int[] of ARGB pixels.
 * Kinds match NativeImageProcessor.KIND_*: 0 none, 1 mono, 2 sepia, 3 invert, 4 warm.
 */
#include <jni.h>

static int clamp255(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static jint filter_pixel(jint argb, jint kind) {
    unsigned int p = (unsigned int) argb;
    int a = (p >> 24) & 0xFF, r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
    int gray, nr = r, ng = g, nb = b;
    switch (kind) {
    case 1: /* mono */
        gray = (r * 299 + g * 587 + b * 114) / 1000;
        nr = ng = nb = gray;
        break;
    case 2: /* sepia */
        nr = clamp255((r * 393 + g * 769 + b * 189) / 1000);
        ng = clamp255((r * 349 + g * 686 + b * 168) / 1000);
        nb = clamp255((r * 272 + g * 534 + b * 131) / 1000);
        break;
    case 3: /* invert */
        nr = 255 - r;
        ng = 255 - g;
        nb = 255 - b;
        break;
    case 4: /* warm */
        nr = clamp255(r + 30);
        ng = clamp255(g + 10);
        nb = clamp255(b - 30);
        break;
    default:
        break;
    }
    return (jint) (((unsigned int) a << 24) | ((unsigned int) nr << 16) | ((unsigned int) ng << 8) | (unsigned int) nb);
}

JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyFilter(
        JNIEnv *env, jclass clazz, jintArray pixels, jint width, jint height, jint kind) {
    jsize count, i;
    jint *in, *out;
    jintArray result;
    (void) clazz;
    (void) width;
    (void) height;
    if (pixels == NULL) {
        return NULL;
    }
    count = (*env)->GetArrayLength(env, pixels);
    result = (*env)->NewIntArray(env, count);
    if (result == NULL) {
        return NULL; /* OutOfMemoryError is pending */
    }
    in = (*env)->GetIntArrayElements(env, pixels, NULL);
    out = (*env)->GetIntArrayElements(env, result, NULL);
    if (in == NULL || out == NULL) {
        if (in != NULL) (*env)->ReleaseIntArrayElements(env, pixels, in, JNI_ABORT);
        if (out != NULL) (*env)->ReleaseIntArrayElements(env, result, out, JNI_ABORT);
        return NULL;
    }
    for (i = 0; i < count; i++) {
        out[i] = filter_pixel(in[i], kind);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, result, out, 0);
    return result;
}
