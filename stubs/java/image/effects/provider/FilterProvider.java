// Stand-in for the image effects FilterProvider; here it returns four named filters whose pixel work is done by the native stand-in.
package image.effects.provider;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import java.util.ArrayList;
import java.util.List;

public final class FilterProvider {

    private FilterProvider() {
    }

    /** A new mutable list on every call. */
    public static List<Filter> loadFilters(Context context) {
        List<Filter> filters = new ArrayList<Filter>();
        filters.add(new Filter("Mono", NativeImageProcessor.KIND_MONO));
        filters.add(new Filter("Sepia", NativeImageProcessor.KIND_SEPIA));
        filters.add(new Filter("Invert", NativeImageProcessor.KIND_INVERT));
        filters.add(new Filter("Warm", NativeImageProcessor.KIND_WARM));
        return filters;
    }
}
