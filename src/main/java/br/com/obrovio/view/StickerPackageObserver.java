package br.com.obrovio.view;

import br.com.obrovio.model.StickerPackage;

import java.util.List;

/**
 * Observer of sticker package lists. It writes non-empty lists to the realm.
 */
public final class StickerPackageObserver implements c.a.v<List<? extends StickerPackage>> {
    final EditorActivity activity;

    @Override
    public void onNext(List<? extends StickerPackage> list) {
        kotlin.c.b.g.b(list, "list");
        // An empty list writes nothing, so packages stored earlier stay.
        if (! list.isEmpty()) {
            io.realm.A realm = io.realm.A.x();
            realm.a(new StickerPackageTransaction(list));
        }

    }

    @Override
    public void onComplete() {
        // Completion and error both call showStickersContent with false, so either way the content
        // ends in the same state.
        EditorActivity.access$showStickersContent(this.activity, false);
    }

    @Override
    public void onError(Throwable e) {
        kotlin.c.b.g.b(e, "e");
        EditorActivity.access$showStickersContent(this.activity, false);
    }

    @Override
    public void onSubscribe(c.a.b.b_2 d) {
        kotlin.c.b.g.b(d, "d");
    }

    StickerPackageObserver(EditorActivity activity) {
        this.activity = activity;
    }
}
