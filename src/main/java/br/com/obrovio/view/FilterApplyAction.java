/*
 * Runs on the UI thread after FilterLoader has produced a bitmap. It puts that bitmap into the
 * editor's photo view, records it as the cached bitmap and records the selected filter. It then
 * saves the edits and hides the loading animation. The bitmap arrives in a shared ObjectRef that
 * the loader fills.
 */
package br.com.obrovio.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import br.com.obrovio.ResourceIds;

final class FilterApplyAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Size of the photo before filtering; it is used only to set the rotation the first time.
     */
    final int width;
    final int height;
    final kotlin.jvm.internal.Ref.ObjectRef bitmapRef;
    final FilterLoader filterHolder;
    final org.jetbrains.anko.AnkoAsyncContext callback;

    @Override
    public Object invoke(Object o) {
        this.applyFilteredBitmap((EditorActivity) o);
        return kotlin.Unit.INSTANCE;
    }

    public final void applyFilteredBitmap(EditorActivity it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        // The old cached bitmap is recycled before it is replaced, which releases its pixel
        // memory. Once this runs, it must no longer be shown anywhere.
        if (this.filterHolder.activity.cachedBitmap != null)
            this.filterHolder.activity.cachedBitmap.recycle();

        // Rotation is configured only once, and later filter changes leave it as it was set.
        if (this.filterHolder.activity.photoRotation == null)
            this.filterHolder.activity.configRotation(this.width, this.height);

        ((ImageView) this.filterHolder.activity._$_findCachedViewById(ResourceIds.img_photo)).setImageBitmap((Bitmap) this.bitmapRef.element);
        this.filterHolder.activity.cachedBitmap = (Bitmap) this.bitmapRef.element;
        this.filterHolder.activity.filtersSelected = this.filterHolder.filter;
        this.filterHolder.activity.filterAdapter.setSelectedFilter(this.filterHolder.filter);
        this.filterHolder.activity.savePhotoEdits();
        LottieAnimationView loadingView = (LottieAnimationView) this.filterHolder.activity._$_findCachedViewById(ResourceIds.loading);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "loading");
        loadingView.setVisibility(View.INVISIBLE);
    }

    FilterApplyAction(int width, int height, kotlin.jvm.internal.Ref.ObjectRef bitmapRef, FilterLoader filterHolder, org.jetbrains.anko.AnkoAsyncContext callback) {
        super(1);
        this.width = width;
        this.height = height;
        this.bitmapRef = bitmapRef;
        this.filterHolder = filterHolder;
        this.callback = callback;
    }
}
