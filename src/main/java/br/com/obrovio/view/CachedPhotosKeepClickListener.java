/*
 * Forwards a click to GalleryActivity.deleteCachedPhotos with false; the delete listener is
 * identical but passes true.
 */
package br.com.obrovio.view;

import android.view.View;

final class CachedPhotosKeepClickListener implements View.OnClickListener {

	final GalleryActivity activity;

	CachedPhotosKeepClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.deleteCachedPhotos(false);
	}
}
