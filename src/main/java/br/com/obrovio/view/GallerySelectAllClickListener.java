/*
 * Click handler that calls selectAll on the gallery activity's adapter.
 */
package br.com.obrovio.view;

import android.view.View;

final class GallerySelectAllClickListener implements View.OnClickListener {

	final GalleryActivity activity;

	GallerySelectAllClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.galleryAdapter.selectAll();
	}
}
