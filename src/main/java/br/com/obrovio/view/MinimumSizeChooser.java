package br.com.obrovio.view;

import com.otaliastudios.cameraview.Ia;
import com.otaliastudios.cameraview.Ja;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps only the sizes of at least 480 x 360
 */
public final class MinimumSizeChooser implements Ja {

    MinimumSizeChooser() {
    }

    @Override
    public List<Ia> a(List<Ia> source) {
        kotlin.c.b.g.b(source, "source");
        List filtered = kotlin.a.g.b(kotlin.a.g.a());
        Iterator<Ia> iterator = source.iterator();

        while (iterator.hasNext()) {
            Ia size = iterator.next();
            // Both limits are inclusive: n() 480 with m() 360 is kept, n() 479 with m() 360 is
            // dropped.
            if (size.n() >= 480 && size.m() >= 360)
                filtered.add(size);
        }

        return filtered;
    }
}
