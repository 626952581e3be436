/*
 * Click handler that closes the gallery activity.
 */
package br.com.obrovio.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
   final GalleryActivity activity;

   FinishClickListener(GalleryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
