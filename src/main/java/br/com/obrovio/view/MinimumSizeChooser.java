package br.com.obrovio.view;

import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps only the sizes of at least 480 x 360
 */
public final class MinimumSizeChooser implements SizeSelector {

    MinimumSizeChooser() {
    }

    @Override
    public List<Size> select(List<Size> source) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
        List filtered = new java.util.ArrayList();
        Iterator<Size> iterator = source.iterator();

        while (iterator.hasNext()) {
            Size size = iterator.next();
            // Both limits are inclusive: 480 x 360 is kept, 479 x 360 is dropped.
            if (size.getWidth() >= 480 && size.getHeight() >= 360)
                filtered.add(size);
        }

        return filtered;
    }
}
