/*
 * Picasso target that hands a loaded bitmap to the editor activity's editor through setBitmap and
 * skips null bitmaps; preparation and load failures do nothing, so the editor keeps its current
 * image.
 */
package br.com.obrovio.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class EditorBitmapTarget implements Target {

	final EditorActivity activity;

	EditorBitmapTarget(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		if (bitmap != null)
			this.activity.editor.setBitmap(bitmap);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		// leave it empty
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		// leave it empty
	}
}
