package br.com.obrovio.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import br.com.obrovio.ResourceIds;

/**
 * Final step of a filter load. It shows the new bitmap, remembers it and the filter, saves edits
 * and hides the loading animation. width and height are the unfiltered photo's size.
 */
final class FilterApplyAction extends kotlin.c.b.h implements kotlin.c.a.b_2 {
    final int width;
    final int height;
    final kotlin.c.b.l bitmapRef;
    final FilterLoader filterHolder;
    final org.jetbrains.anko.a_2 callback;

    @Override
    public Object a(Object o) {
        this.applyFilteredBitmap((EditorActivity) o);
        return kotlin.l.a;
    }

    public final void applyFilteredBitmap(EditorActivity it) {
        kotlin.c.b.g.b(it, "it");
        // The previous bitmap is recycled before the new one is set. Each load makes a fresh copy,
        // so the recycled bitmap is not the one shown next.
        if (this.filterHolder.activity.cachedBitmap != null) {
            Bitmap previousBitmap = this.filterHolder.activity.cachedBitmap;
            if (previousBitmap == null) {
                kotlin.c.b.g.a();
            }

            previousBitmap.recycle();
        }

        // Rotation is configured only once, from the first loaded size; later filter loads keep
        // it.
        if (this.filterHolder.activity.photoRotation == null)
            EditorActivity.access$configRotation(this.filterHolder.activity, this.width, this.height);

        ((ImageView) this.filterHolder.activity.findCachedViewById(ResourceIds.img_photo)).setImageBitmap((Bitmap) this.bitmapRef.a);
        this.filterHolder.activity.cachedBitmap = (Bitmap) this.bitmapRef.a;
        // The filter is stored before savePhotoEdits, so the saved state includes it.
        this.filterHolder.activity.filtersSelected = this.filterHolder.filter;
        EditorActivity.access$getFilterAdapter$p(this.filterHolder.activity).setSelectedFilter(this.filterHolder.filter);
        this.filterHolder.activity.savePhotoEdits();
        LottieAnimationView loadingView = (LottieAnimationView) this.filterHolder.activity.findCachedViewById(ResourceIds.loading);
        kotlin.c.b.g.a(loadingView, "loading");
        loadingView.setVisibility(View.INVISIBLE);
    }

    FilterApplyAction(int width, int height, kotlin.c.b.l bitmapRef, FilterLoader filterHolder, org.jetbrains.anko.a_2 callback) {
        super(1);
        this.width = width;
        this.height = height;
        this.bitmapRef = bitmapRef;
        this.filterHolder = filterHolder;
        this.callback = callback;
    }
}
