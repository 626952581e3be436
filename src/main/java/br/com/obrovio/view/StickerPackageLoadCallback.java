/*
 * Realm change listener that fills the editor's package list from the query results, selects the
 * first package and shows that package's stickers.
 */
package br.com.obrovio.view;

import br.com.obrovio.model.StickerPackage;
import br.com.obrovio.view.adapter.StickerAdapter;

final class StickerPackageLoadCallback implements io.realm.OrderedRealmCollectionChangeListener<io.realm.RealmResults<StickerPackage>> {
    final EditorActivity activity;

    @Override
    public final void onChange(io.realm.RealmResults<StickerPackage> packages, io.realm.OrderedCollectionChangeSet changes) {
        // Empty results leave both adapters as they were, and the change set is never consulted.
        if (! packages.isEmpty()) {
            this.activity.stickerPackagesAdapter.setItems(packages);
            // Position 0 matches the package whose stickers are shown below.
            this.activity.stickerPackagesAdapter.setSelectedPosition(0);
            StickerAdapter stickersAdapter = this.activity.stickersAdapter;
            StickerPackage firstPackage = (StickerPackage) packages.get(0);
            stickersAdapter.setStickers(firstPackage != null ? firstPackage.getStickers() : null);
        }
    }

    StickerPackageLoadCallback(EditorActivity activity) {
        this.activity = activity;
    }
}
