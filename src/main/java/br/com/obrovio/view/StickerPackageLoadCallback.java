package br.com.obrovio.view;

import br.com.obrovio.model.StickerPackage;
import br.com.obrovio.view.adapter.StickersAdapter;

final class StickerPackageLoadCallback<T> implements io.realm.w<io.realm.N<StickerPackage>> {
    final EditorActivity activity;

    @Override
    public final void a(io.realm.N<StickerPackage> packages, io.realm.v changes) {
        // An empty result leaves both adapters unchanged. Otherwise the first package is selected
        // and its stickers are shown; a null first entry passes null stickers.
        if (! packages.isEmpty()) {
            EditorActivity.access$getStickerPackagesAdapter$p(this.activity).setItems(packages);
            EditorActivity.access$getStickerPackagesAdapter$p(this.activity).setSelectedPosition(0);
            StickersAdapter stickersAdapter = EditorActivity.access$getStickersAdapter$p(this.activity);
            StickerPackage firstPackage = (StickerPackage) packages.get(0);
            stickersAdapter.setItems(firstPackage != null ? firstPackage.getStickers() : null);
        }
    }

    StickerPackageLoadCallback(EditorActivity activity) {
        this.activity = activity;
    }
}
