/*
 * Gallery item click handler. In NORMAL mode it reports the item's path to the adapter's listener;
 * in any other mode it toggles the item's position in the selection.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final GalleryAdapter adapter;
	final String path;
	final int position;

	ItemClickListener(GalleryAdapter adapter, String path, int position) {
		this.adapter = adapter;
		this.path = path;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.mode == GalleryAdapter.SelectionMode.NORMAL) {
			GalleryAdapter.OnSelectionListener listener = this.adapter.listener;
			if (listener != null)
				listener.onPathSelected(this.path);
		} else {
			if (this.adapter.selection.contains(this.position))
				this.adapter.selection.remove(Integer.valueOf(this.position));
			else
				this.adapter.selection.add(this.position);
			// Redraws only this cell to show its toggled state.
			this.adapter.notifyItemChanged(this.position);
			// Deselecting the last item leaves selection mode automatically.
			if (this.adapter.selection.isEmpty())
				this.adapter.endSelection();
		}
	}
}
