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
        // State 3 switches to 6. Any other state, 6 included, switches to 3, so repeated clicks
        // alternate between the two.
        int newState = behavior.getState() == 3 ? 6 : 3;
        behavior.setState(newState);
    }

    StickersSheetToggleListener(EditorActivity activity) {
        this.activity = activity;
    }
}
