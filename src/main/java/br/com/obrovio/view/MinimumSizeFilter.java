package br.com.obrovio.view;

import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.util.Iterator;
import java.util.List;

/**
 * Shared stateless instance. Keeps sizes at least 480 wide and 360 high, in
 * source order; an empty source gives an empty list.
 */
final class MinimumSizeFilter implements SizeSelector {

    public static final MinimumSizeFilter INSTANCE = new MinimumSizeFilter();

    @Override
    public final List<Size> select(List<Size> source) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
        List filtered = new java.util.ArrayList();
        Iterator<Size> iterator = source.iterator();

        while (iterator.hasNext()) {
            Size size = iterator.next();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(size, "size");
            if (size.getWidth() >= 480 && size.getHeight() >= 360)
                filtered.add(size);
        }

        return filtered;
    }
}
