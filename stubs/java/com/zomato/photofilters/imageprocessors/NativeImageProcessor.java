// Stand-in for the photo filters library's NativeImageProcessor; here it declares the JNI pixel routine from stubs/native/NativeImageProcessor.c (the app loads the library).
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {

    public static final int KIND_NONE = 0;
    public static final int KIND_MONO = 1;
    public static final int KIND_SEPIA = 2;
    public static final int KIND_INVERT = 3;
    public static final int KIND_WARM = 4;

    private NativeImageProcessor() {
    }

    /** Returns a new array holding the ARGB pixels changed by the given kind; alpha is kept. */
    public static native int[] applyFilter(int[] pixels, int width, int height, int kind);
}
