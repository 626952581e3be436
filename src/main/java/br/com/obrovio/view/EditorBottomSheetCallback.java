/*
 * Keeps EditorActivity.filtersVisible in step with a Material bottom sheet. The flag is updated
 * only when a new state is reported, and slide progress is ignored.
 */
package br.com.obrovio.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class EditorBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

	final EditorActivity activity;

	EditorBottomSheetCallback(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(View view, int newState) {
		// Expanded, dragging, settling and hidden all count as visible.
		this.activity.filtersVisible = newState != BottomSheetBehavior.STATE_COLLAPSED;
	}

	@Override
	public void onSlide(View view, float slideOffset) {
	}
}
