/*
 * Background step of applying a filter in the editor. It shows the loading animation, decodes the
 * photo at photoURL through Picasso as a mutable copy, runs the filter on that copy and hands the
 * result to the UI thread. All of this happens while holding the lock of the photoURL object, so a
 * second loader locking the same object waits until the first has queued its result.
 */
package br.com.obrovio.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads the photo file, applies the filter and passes the result to FilterApplyAction through
 * uiThread.
 */
final class FilterLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final EditorActivity activity;
    final com.zomato.photofilters.imageprocessors.Filter filter;

    @Override
    public Object invoke(Object o) {
        this.loadPhoto((org.jetbrains.anko.AnkoAsyncContext) o);
        return kotlin.Unit.INSTANCE;
    }

    public final void loadPhoto(org.jetbrains.anko.AnkoAsyncContext<EditorActivity> receiver) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "receiver$0");
            synchronized (this.activity.photoURL) {
                // The loading animation is queued first so that it is visible during the blocking
                // decode below.
                org.jetbrains.anko.AsyncKt.uiThread(receiver, new LoadingShowAction(this, receiver));
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                final kotlin.jvm.internal.Ref.ObjectRef bitmapRef = new kotlin.jvm.internal.Ref.ObjectRef();

                RequestCreator request = Picasso.get().load(new File(this.activity.photoURL));
                request.transform(new BitmapCopyTransformation());
                // get() decodes synchronously and throws IOException if the file cannot be read.
                // Picasso refuses to run it on the main thread.
                bitmapRef.element = request.get();
                Bitmap bitmap = (Bitmap) bitmapRef.element;
                // Width and height are read before filtering, so FilterApplyAction receives the
                // size of the unfiltered photo.
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                Bitmap filtered = this.filter != null ? this.filter.processFilter((Bitmap) bitmapRef.element) : null;
                // With no filter, or with a null result from processFilter, the unfiltered copy is
                // shown.
                bitmapRef.element = filtered != null ? filtered : (Bitmap) bitmapRef.element;
                org.jetbrains.anko.AsyncKt.uiThread(receiver, new FilterApplyAction(width, height, bitmapRef, this, receiver));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    FilterLoader(EditorActivity activity, com.zomato.photofilters.imageprocessors.Filter filter) {
        super(1);
        this.activity = activity;
        this.filter = filter;
    }

    // rethrows checked exceptions such as the IOException of RequestCreator.get() unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
