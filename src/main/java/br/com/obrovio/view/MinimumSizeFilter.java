package br.com.obrovio.view;

import com.otaliastudios.cameraview.Ia;
import com.otaliastudios.cameraview.Ja;

import java.util.Iterator;
import java.util.List;

/**
 * Shared stateless instance. Keeps sizes with n() of at least 480 and m() of at least 360, in
 * source order; an empty source gives an empty list.
 */
final class MinimumSizeFilter implements Ja {

    public static final MinimumSizeFilter INSTANCE = new MinimumSizeFilter();

    @Override
    public final List<Ia> a(List<Ia> source) {
        kotlin.c.b.g.b(source, "source");
        List filtered = kotlin.a.g.b(kotlin.a.g.a());
        Iterator<Ia> iterator = source.iterator();

        while (iterator.hasNext()) {
            Ia size = iterator.next();
            kotlin.c.b.g.a(size, "size");
            if (size.n() >= 480 && size.m() >= 360)
                filtered.add(size);
        }

        return filtered;
    }
}
