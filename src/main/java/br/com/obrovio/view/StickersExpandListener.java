/*
 * Click handler that opens the stickers menu of the editor it holds.
 */
package br.com.obrovio.view;

import android.view.View;

final class StickersExpandListener implements View.OnClickListener {
    final EditorActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.expandStickersMenu();
    }

    StickersExpandListener(EditorActivity activity) {
        this.activity = activity;
    }
}
