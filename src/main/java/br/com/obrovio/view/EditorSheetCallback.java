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
		// Any state value other than 4 marks the stickers sheet as visible.
		this.activity.stickersVisible = state != 4;
	}

	@Override
	public void onSlide(View view, float offset) {
	}
}
