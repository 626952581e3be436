/*
 * Click handler that collapses the editor's filters menu and then its stickers menu.
 */
package br.com.obrovio.view;

import android.view.View;

final class EditorResetListener implements View.OnClickListener {
    final EditorActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.collapseFiltersMenu();
        this.activity.collapseStickersMenu();
    }

    EditorResetListener(EditorActivity activity) {
        this.activity = activity;
    }
}
