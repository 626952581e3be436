package br.com.obrovio.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads the photo file, applies the filter and passes the result to FilterApplyAction through
 * org.jetbrains.anko.f.a.
 */
final class FilterLoader extends kotlin.c.b.h implements kotlin.c.a.b_2 {
    final EditorActivity activity;
    final com.zomato.photofilters.imageprocessors.a_2 filter;

    @Override
    public Object a(Object o) {
        this.loadPhoto((org.jetbrains.anko.a_2) o);
        return kotlin.l.a;
    }

    public final void loadPhoto(org.jetbrains.anko.a_2<EditorActivity> receiver) {
        try {
            kotlin.c.b.g.b(receiver, "receiver$0");
            // Loads that lock the same path object run one at a time, so two filter loads do not
            // interleave.
            synchronized (EditorActivity.access$getPhotoURL$p(this.activity)) {
                org.jetbrains.anko.f.a(receiver, new LoadingShowAction(this, receiver));
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                final kotlin.c.b.l bitmapRef = new kotlin.c.b.l();

                RequestCreator request = Picasso.get().load(new File(EditorActivity.access$getPhotoURL$p(this.activity)));
                request.transform(new BitmapCopyTransformation());
                // Picasso's get blocks until the bitmap is decoded and throws on the main thread.
                // An IOException from it is rethrown below unchanged.
                bitmapRef.a = request.get();
                Bitmap bitmap = (Bitmap) bitmapRef.a;
                // The size is read before filtering, so rotation is configured from the unfiltered
                // photo.
                final int width = bitmap.getWidth();
                bitmap = (Bitmap) bitmapRef.a;
                final int height = bitmap.getHeight();

                // With no filter, or a filter that returns null, the unfiltered copy is shown.
                Bitmap filtered = this.filter != null ? this.filter.a((Bitmap) bitmapRef.a) : null;
                bitmapRef.a = filtered != null ? filtered : (Bitmap) bitmapRef.a;
                org.jetbrains.anko.f.a(receiver, new FilterApplyAction(width, height, bitmapRef, this, receiver));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    FilterLoader(EditorActivity activity, com.zomato.photofilters.imageprocessors.a_2 filter) {
        super(1);
        this.activity = activity;
        this.filter = filter;
    }

    // rethrows checked exceptions such as the IOException of RequestCreator.get() unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
