package br.com.obrovio.view;

import android.view.View;

final class GalleryRefreshClickListener implements View.OnClickListener {

	final GalleryActivity activity;

	GalleryRefreshClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Leaves selection mode on the adapter.
		this.activity.galleryAdapter.endSelection();
	}
}
