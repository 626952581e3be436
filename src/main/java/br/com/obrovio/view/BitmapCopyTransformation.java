/*
 * Picasso transformation that replaces the decoded bitmap with a mutable copy in the same config
 * and frees the source.
 */
package br.com.obrovio.view;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class BitmapCopyTransformation implements Transformation {

    BitmapCopyTransformation() {
    }

    // replaces the loaded bitmap with a mutable copy
    @Override
    public Bitmap transform(Bitmap source) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
        Bitmap copy = source.copy(source.getConfig(), true);
        source.recycle();
        System.gc();
        return copy;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell the results of this transformation apart in its cache.
        return "multable!";
    }
}
