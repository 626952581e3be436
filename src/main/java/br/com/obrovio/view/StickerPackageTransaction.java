/*
 * Realm transaction that replaces every stored StickerPackage with the given list: it deletes all
 * packages and then calls insertOrUpdate, and both steps are committed together.
 */
package br.com.obrovio.view;

import br.com.obrovio.model.StickerPackage;

import java.util.List;

final class StickerPackageTransaction implements io.realm.Realm.Transaction {
    final List packages;

    @Override
    public final void execute(io.realm.Realm bgRealm) {
        bgRealm.delete(StickerPackage.class);
        bgRealm.insertOrUpdate(this.packages);
    }

    StickerPackageTransaction(List packages) {
        this.packages = packages;
    }
}
