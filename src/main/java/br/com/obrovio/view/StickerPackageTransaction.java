package br.com.obrovio.view;

import br.com.obrovio.model.StickerPackage;

import java.util.List;

/**
 * Holds the package list as given and uses it on every run.
 */
final class StickerPackageTransaction implements io.realm.A.a_2 {
    final List packages;

    @Override
    public final void a(io.realm.A bgRealm) {
        bgRealm.a(StickerPackage.class);
        bgRealm.a(this.packages);
    }

    StickerPackageTransaction(List packages) {
        this.packages = packages;
    }
}
