/*
 * Background task that builds one filter preview. It loads the adapter's photo file with Picasso,
 * center-crops it to a size-by-size square, makes it mutable, applies the filter and posts
 * FilterPreviewAction to the UI thread. The resulting bitmap reaches that action through a
 * Ref.ObjectRef shared with it.
 */
package br.com.obrovio.view.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class FilterLoadTask extends Lambda implements Function1 {
	
	final FilterAdapter adapter;
	final int size;
	final Filter processor;
	final FilterAdapter.ViewHolder holder;

	FilterLoadTask(FilterAdapter adapter, int size, Filter processor, FilterAdapter.ViewHolder holder) {
		super(1);
		this.adapter = adapter;
		this.size = size;
		this.processor = processor;
		this.holder = holder;
	}

	@Override
	public Object invoke(Object p) {
		loadFilteredPreview((AnkoAsyncContext) p);
		return Unit.INSTANCE;
	}

	public final void loadFilteredPreview(AnkoAsyncContext<FilterAdapter> receiver) {
		try {
			Ref.ObjectRef resultRef = new Ref.ObjectRef();
			RequestCreator creator = Picasso.get().load(new File(this.adapter.getPhotoURL()));
			creator.centerCrop();
			int dimension = this.size;
			creator.resize(dimension, dimension);
			// processFilter receives this mutable copy, while Picasso's decoded original is
			// recycled inside the transformation.
			creator.transform(new CopyBitmapTransformation());
			// Picasso's get() loads synchronously, which is why this runs off the UI thread; it
			// throws on failure, and that throwable is rethrown unchanged below.
			resultRef.element = creator.get();
			resultRef.element = this.processor.processFilter((Bitmap) resultRef.element);
			AsyncKt.uiThread(receiver, new FilterPreviewAction(this, resultRef));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// rethrows checked exceptions unchanged, without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
