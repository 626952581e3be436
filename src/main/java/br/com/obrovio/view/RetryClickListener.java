/*
 * Click listener bound to one MainActivity. It calls that activity's subscribeToContent on every
 * click and ignores which view was clicked.
 */
package br.com.obrovio.view;

import android.view.View;

/**
 * Every click starts another sticker subscription.
 */
final class RetryClickListener implements View.OnClickListener {
   final MainActivity activity;

   RetryClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.subscribeToContent();
   }
}
