/*
 * RxJava observer that stores each received list of sticker packages in Realm. When the stream
 * ends, successfully or with an error, it calls showStickersContent(false).
 */
package br.com.obrovio.view;

import br.com.obrovio.model.StickerPackage;

import java.util.List;

public final class StickerPackageObserver implements io.reactivex.Observer<List<? extends StickerPackage>> {
    final EditorActivity activity;

    @Override
    public void onNext(List<? extends StickerPackage> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        // An empty list writes nothing, so previously stored packages stay.
        if (! list.isEmpty()) {
            // try-with-resources closes this Realm instance after the transaction, even when the
            // transaction throws.
            try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
                realm.executeTransaction(new StickerPackageTransaction(list));
            }
        }

    }

    @Override
    public void onComplete() {
        this.activity.showStickersContent(false);
    }

    @Override
    public void onError(Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        this.activity.showStickersContent(false);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // The Disposable is not kept, so this observer cannot cancel its subscription.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(d, "d");
    }

    StickerPackageObserver(EditorActivity activity) {
        this.activity = activity;
    }
}
