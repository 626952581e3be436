/*
 * On click, stores need_show_editor_showcase as false in the given preferences, which apply writes
 * asynchronously. It then hides the show_case view with GONE, so the view no longer takes layout
 * space.
 */
package br.com.obrovio.view;

import android.content.SharedPreferences;
import android.view.View;

import br.com.obrovio.ResourceIds;
import br.com.obrovio.component.ShowCase;

final class ShowCaseDismissListener implements View.OnClickListener {

	final EditorActivity activity;
	final SharedPreferences preferences;

	ShowCaseDismissListener(EditorActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public final void onClick(View view) {
		this.preferences.edit().putBoolean("need_show_editor_showcase", false).apply();
		ShowCase showCase = (ShowCase) this.activity._$_findCachedViewById(ResourceIds.show_case);
		showCase.setVisibility(View.GONE);
	}
}
