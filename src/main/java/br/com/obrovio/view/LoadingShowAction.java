package br.com.obrovio.view;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import br.com.obrovio.ResourceIds;

/**
 * Shows the loading animation. FilterLoader hands it to org.jetbrains.anko.f.a before the photo
 * loads.
 */
final class LoadingShowAction extends kotlin.c.b.h implements kotlin.c.a.b_2 {
    final FilterLoader loader;
    final org.jetbrains.anko.a_2 receiver;

    @Override
    public Object a(Object o) {
        this.showLoading((EditorActivity) o);
        return kotlin.l.a;
    }

    /**
     * The view comes from the loader's activity, not from the argument.
     */
    public final void showLoading(EditorActivity it) {
        kotlin.c.b.g.b(it, "it");
        LottieAnimationView loadingView = (LottieAnimationView) this.loader.activity.findCachedViewById(ResourceIds.loading);
        kotlin.c.b.g.a(loadingView, "loading");
        loadingView.setVisibility(View.VISIBLE);
    }

    LoadingShowAction(FilterLoader loader, org.jetbrains.anko.a_2 receiver) {
        super(1);
        this.loader = loader;
        this.receiver = receiver;
    }
}
