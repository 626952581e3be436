/*
 * Click handler bound to one sticker package and its adapter position, both fixed when the
 * listener is created. On click it passes both to the adapter's listener, if one is set.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

import br.com.obrovio.model.StickerPackage;

final class StickerPackClickListener implements View.OnClickListener {

	final StickerPackAdapter adapter;
	final StickerPackage stickerPack;
	final int position;

	StickerPackClickListener(StickerPackAdapter adapter, StickerPackage stickerPack, int position) {
		this.adapter = adapter;
		this.stickerPack = stickerPack;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onStickerPackageSelected(this.stickerPack, this.position);
		}
	}
}
