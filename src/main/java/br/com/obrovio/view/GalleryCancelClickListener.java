/*
 * Click listener bound to one GalleryActivity. Each click, whatever view it comes from, goes to
 * that activity's gallery adapter.
 */
package br.com.obrovio.view;

import android.view.View;

final class GalleryCancelClickListener implements View.OnClickListener {

	final GalleryActivity activity;

	GalleryCancelClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Leaves selection mode on the adapter.
		this.activity.galleryAdapter.endSelection();
	}
}
