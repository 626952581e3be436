/*
 * Click handler bound to one sticker. It hands that sticker to onStickerSelected on the adapter's
 * listener, which is read at click time, and does nothing while no listener is set.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

import br.com.obrovio.model.Sticker;

final class StickerClickListener implements View.OnClickListener {

	final StickerAdapter adapter;
	final Sticker sticker;

	StickerClickListener(StickerAdapter adapter, Sticker sticker) {
		this.adapter = adapter;
		this.sticker = sticker;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onStickerSelected(this.sticker);
		}
	}
}
