/*
 * Click handler for the photo screen's showcase button. While the showcase reports a further step,
 * a click advances it and then restyles the button. The button gets a white next label with an
 * arrow while more steps remain, and an accent-colored done label without an icon when none
 * remain. A click when no step remains stores need_show_photo_showcase as false and hides the
 * showcase.
 */
package br.com.obrovio.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import br.com.obrovio.R;
import br.com.obrovio.ResourceIds;
import br.com.obrovio.component.ShowCase;

final class ShowCaseClickListener implements View.OnClickListener {
    final PhotoActivity activity;
    final SharedPreferences preferences;

    @Override
    public final void onClick(View view) {
        // Example: with three steps, where hasNextStep is false only on the last one, the first
        // click moves to step two and keeps the next style. The second click moves to step three
        // and shows done. The third click saves the flag and hides the view.
        if (((ShowCase) this.activity._$_findCachedViewById(ResourceIds.show_case)).hasNextStep()) {
            ((ShowCase) this.activity._$_findCachedViewById(ResourceIds.show_case)).nextStep();
            if (((ShowCase) this.activity._$_findCachedViewById(ResourceIds.show_case)).hasNextStep()) {
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setText(R.string.next);
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.getResources().getDrawable(R.drawable.proximo_12, this.activity.getTheme()), null);
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setBackgroundResource(R.drawable.selector_green_next_button);
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setTextColor(this.activity.getResources().getColor(android.R.color.white));
            } else {
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setText(R.string.done_showcase);
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setBackgroundResource(R.drawable.selector_white_button);
                ((Button) this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
            }
        } else {
            // apply() updates the preference in memory at once and writes it to disk in the
            // background.
            this.preferences.edit().putBoolean("need_show_photo_showcase",false).apply();
            ShowCase showCase = (ShowCase) this.activity._$_findCachedViewById(ResourceIds.show_case);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(showCase, "show_case");
            showCase.setVisibility(View.GONE);
        }

    }

    ShowCaseClickListener(PhotoActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
}
