/*
 * Follows the Material sheet callback's pattern for the project's CustomBottomSheetBehavior:
 * EditorActivity.stickersVisible is set on each state change, and slide offsets are ignored.
 */
package br.com.obrovio.view;

import android.view.View;

import br.com.obrovio.component.CustomBottomSheetBehavior;

public final class EditorSheetCallback extends CustomBottomSheetBehavior.SheetStateCallback {

	final EditorActivity activity;

	EditorSheetCallback(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(View view, int state) {
		// Any state other than collapsed marks the stickers sheet as visible.
		this.activity.stickersVisible = state != CustomBottomSheetBehavior.STATE_COLLAPSED;
	}

	@Override
	public void onSlide(View view, float offset) {
	}
}
