/*
 * Long-click handler that starts the adapter's selection mode with this item's position. It
 * returns true to consume the event, so no ordinary click follows.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

	final GalleryAdapter adapter;
	final int position;

	ItemLongClickListener(GalleryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View view) {
		this.adapter.startSelection(Integer.valueOf(this.position));
		return true;
	}
}
