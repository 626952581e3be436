/*
 * Forwards a click to GalleryActivity.deleteCachedPhotos with true; the keep listener is identical
 * but passes false.
 */
package br.com.obrovio.view;

import android.view.View;

final class CachedPhotosDeleteClickListener implements View.OnClickListener {

	final GalleryActivity activity;

	CachedPhotosDeleteClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.deleteCachedPhotos(true);
	}
}
