// Stand-in for the photo filters library's Filter; here it is a name plus one kind of native pixel work (none for a plain named filter).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    private final String name;
    private final int kind;

    public Filter(String name) {
        this(name, NativeImageProcessor.KIND_NONE);
    }

    /** kind is one of NativeImageProcessor.KIND_*; used by the filter provider. */
    public Filter(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public Bitmap processFilter(Bitmap input) {
        if (input == null || kind == NativeImageProcessor.KIND_NONE) {
            return input;
        }
        Bitmap result = input.isMutable() ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] changed = NativeImageProcessor.applyFilter(pixels, width, height, kind);
        result.setPixels(changed, 0, width, 0, 0, width, height);
        return result;
    }
}
