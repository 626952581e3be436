/*
 * Observable source for the main-screen showcase, run as a step after the warning dialog. When the
 * need_show_main_showcase flag is set and the movie list has items, it shows the overlay, styles
 * its button and hands the emitter to ShowCaseNextListener, which emits later. In every other case
 * it hides the overlay, emits 3 and completes at once. It reads the same "ObroVioApp" preferences
 * file as WarningDialogSource.
 */
package br.com.obrovio.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.R;
import br.com.obrovio.ResourceIds;
import br.com.obrovio.component.ShowCase;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class MainShowCaseSource implements ObservableOnSubscribe<Integer> {
   final MainActivity activity;

   MainShowCaseSource(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void subscribe(ObservableEmitter<Integer> emitter) {
      SharedPreferences prefs = this.activity.getSharedPreferences("ObroVioApp", Context.MODE_PRIVATE);
      // A missing key reads as true, so the showcase runs until ShowCaseNextListener stores false.
      if(prefs.getBoolean("need_show_main_showcase", true)) {
         RecyclerView moviesView = (RecyclerView)this.activity._$_findCachedViewById(ResourceIds.rv_movies);
         RecyclerView.Adapter adapter = moviesView.getAdapter();
         int itemCount;
         // A movie list with no adapter counts as zero items and falls through to the
         // hide-and-emit path.
         if(adapter != null) {
            itemCount = adapter.getItemCount();
         } else {
            itemCount = 0;
         }

         // The showcase is only shown once there are movies to point at
         if(itemCount > 0) {
            this.activity.showShowcaseSteps();
            RelativeLayout layout = (ShowCase)this.activity._$_findCachedViewById(ResourceIds.show_case);
            // If the overlay is already visible, nothing is rewired and nothing is emitted, so
            // this subscription stays pending.
            if(layout.getVisibility() != View.VISIBLE) {
               this.activity.hideSystemUi();
               layout = (ShowCase)this.activity._$_findCachedViewById(ResourceIds.show_case);
               layout.setVisibility(View.VISIBLE);
               // The button shows the green "next" style with an arrow while more steps remain,
               // otherwise the white "done" style. ShowCaseNextListener repeats this styling after
               // each step.
               if(((ShowCase)this.activity._$_findCachedViewById(ResourceIds.show_case)).hasNextStep()) {
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setText(R.string.next);
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.getResources().getDrawable(R.drawable.proximo_12, this.activity.getTheme()), null);
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setBackgroundResource(R.drawable.selector_green_next_button);
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setTextColor(this.activity.getResources().getColor(android.R.color.white));
               } else {
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setText(R.string.done_showcase);
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setBackgroundResource(R.drawable.selector_white_button);
                  ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
               }

               // The emitter moves into the click listener, so the stream completes only when the
               // user finishes the last step.
               View.OnClickListener listener = new ShowCaseNextListener(this, prefs, emitter);
               ((Button)this.activity._$_findCachedViewById(ResourceIds.btn_show_case)).setOnClickListener(listener);
            }

            // Returns without emitting. Emission is left to the click listener, or it never
            // happens if the overlay was already showing.
            return;
         }
      }

      // Reached when the flag is false or there are no movies to point at.
      RelativeLayout hiddenLayout = (ShowCase)this.activity._$_findCachedViewById(ResourceIds.show_case);
      hiddenLayout.setVisibility(View.GONE);
      emitter.onNext(3);
      emitter.onComplete();
   }
}
