/*
 * Click handler that opens the gallery with the current shot list, and does nothing while no shot
 * has been taken.
 */
package br.com.obrovio.view;

import android.content.Intent;
import android.view.View;

final class GalleryOpenListener implements View.OnClickListener {
    final PhotoActivity activity;

    @Override
    public final void onClick(View view) {
        if (this.activity.shots.size() > 0) {
            Intent intent = new Intent(this.activity, GalleryActivity.class);
            intent.putExtra("SHOTS_KEY", this.activity.shots);
            // Request code 10 is the value the result handler must check for.
            this.activity.startActivityForResult(intent, 10);
        }

    }

    GalleryOpenListener(PhotoActivity activity) {
        this.activity = activity;
    }
}
