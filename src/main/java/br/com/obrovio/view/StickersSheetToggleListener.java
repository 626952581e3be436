package br.com.obrovio.view;

import android.view.View;

import br.com.obrovio.ResourceIds;
import br.com.obrovio.component.CustomBottomSheetBehavior;

import com.google.android.material.card.MaterialCardView;

final class StickersSheetToggleListener implements View.OnClickListener {
    final EditorActivity activity;

    @Override
    public final void onClick(View it) {
        CustomBottomSheetBehavior behavior = CustomBottomSheetBehavior.from(((MaterialCardView) this.activity._$_findCachedViewById(ResourceIds.menu_stickers)));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(behavior, "bottomSheetBehavior");
        // Expanded switches to half expanded. Any other state, half expanded included, switches to
        // expanded, so repeated clicks alternate between the two.
        int newState = behavior.getState() == CustomBottomSheetBehavior.STATE_EXPANDED ? CustomBottomSheetBehavior.STATE_HALF_EXPANDED : CustomBottomSheetBehavior.STATE_EXPANDED;
        behavior.setState(newState);
    }

    StickersSheetToggleListener(EditorActivity activity) {
        this.activity = activity;
    }
}
