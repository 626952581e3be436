/*
 * Click handler that takes a picture asynchronously, only in MANUAL capture mode and only while
 * fewer than 50 shots exist.
 */
package br.com.obrovio.view;

import android.view.View;

final class ShotLimitClickListener implements View.OnClickListener {
    final PhotoActivity activity;

    @Override
    public final void onClick(View view) {
        // With 49 shots, one more is allowed; at 50 shots, clicks are ignored.
        if (this.activity.captureMode == PhotoActivity.CaptureMode.MANUAL && this.activity.shots.size() < 50)
            org.jetbrains.anko.AsyncKt.doAsync(this.activity, null, new ManualShotAction(this));
    }

    ShotLimitClickListener(PhotoActivity activity) {
        this.activity = activity;
    }
}
