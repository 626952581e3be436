/*
 * Click handler for the showcase button. It advances the showcase one step at a time and restyles
 * the button for the step now shown. When no step remains, it stores need_show_main_showcase =
 * false, hides the overlay, and emits 3 and completes on the emitter that MainShowCaseSource
 * handed over.
 */
package br.com.obrovio.view;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import br.com.obrovio.R;
import br.com.obrovio.ResourceIds;
import br.com.obrovio.component.ShowCase;

import io.reactivex.ObservableEmitter;

final class ShowCaseNextListener implements View.OnClickListener {
   final MainShowCaseSource owner;
   /**
    * Same "ObroVioApp" preferences that MainShowCaseSource read the flag from.
    */
   final SharedPreferences prefs;
   final ObservableEmitter emitter;

   ShowCaseNextListener(MainShowCaseSource owner, SharedPreferences prefs, ObservableEmitter emitter) {
      this.owner = owner;
      this.prefs = prefs;
      this.emitter = emitter;
   }

   @Override
   public final void onClick(View view) {
      // The first check picks between advancing and finishing. The second check, after nextStep,
      // picks the button style for the step now displayed.
      if(((ShowCase)this.owner.activity._$_findCachedViewById(ResourceIds.show_case)).hasNextStep()) {
         ((ShowCase)this.owner.activity._$_findCachedViewById(ResourceIds.show_case)).nextStep();
         if(((ShowCase)this.owner.activity._$_findCachedViewById(ResourceIds.show_case)).hasNextStep()) {
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setText(R.string.next);
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setCompoundDrawablesWithIntrinsicBounds(null, null, this.owner.activity.getResources().getDrawable(R.drawable.proximo_12, this.owner.activity.getTheme()), null);
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setBackgroundResource(R.drawable.selector_green_next_button);
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setTextColor(this.owner.activity.getResources().getColor(android.R.color.white));
         } else {
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setText(R.string.done_showcase);
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setBackgroundResource(R.drawable.selector_white_button);
            ((Button)this.owner.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setTextColor(this.owner.activity.getResources().getColor(R.color.colorAccent));
         }
      } else {
         // apply writes asynchronously. With the flag false, later MainShowCaseSource
         // subscriptions go straight to the hide-and-emit path.
         this.prefs.edit().putBoolean("need_show_main_showcase", false).apply();
         RelativeLayout layout = (ShowCase)this.owner.activity._$_findCachedViewById(ResourceIds.show_case);
         layout.setVisibility(View.GONE);
         // Emits the same 3 and completion as the skip path in MainShowCaseSource, so downstream
         // sees no difference between a shown and a skipped showcase.
         this.emitter.onNext(3);
         this.emitter.onComplete();
      }

   }
}
