package br.com.obrovio.view;

import android.view.View;

/**
 * Every click starts another sticker subscription.
 */
final class ActionClickListener implements View.OnClickListener {
   final MainActivity activity;

   ActionClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.subscribeToStickers();
   }
}
