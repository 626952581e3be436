/*
 * Makes the editor's loading animation visible. invoke takes an activity argument, but the view it
 * changes belongs to the activity reached through the loader.
 */
package br.com.obrovio.view;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import br.com.obrovio.ResourceIds;

/**
 * Shows the loading animation. FilterLoader hands it to uiThread before the photo
 * loads.
 */
final class LoadingShowAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final FilterLoader loader;
    final org.jetbrains.anko.AnkoAsyncContext receiver;

    @Override
    public Object invoke(Object o) {
        this.showLoading((EditorActivity) o);
        return kotlin.Unit.INSTANCE;
    }

    public final void showLoading(EditorActivity it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        LottieAnimationView loadingView = (LottieAnimationView) this.loader.activity._$_findCachedViewById(ResourceIds.loading);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "loading");
        // The animation stays visible until FilterApplyAction sets it back to INVISIBLE after the
        // filtered bitmap is shown.
        loadingView.setVisibility(View.VISIBLE);
    }

    LoadingShowAction(FilterLoader loader, org.jetbrains.anko.AnkoAsyncContext receiver) {
        super(1);
        this.loader = loader;
        this.receiver = receiver;
    }
}
