/*
 * Click handler that opens the filters menu of the editor it holds.
 */
package br.com.obrovio.view;

import android.view.View;

final class FiltersExpandListener implements View.OnClickListener {
    final EditorActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.expandFiltersMenu();
    }

    FiltersExpandListener(EditorActivity activity) {
        this.activity = activity;
    }
}
