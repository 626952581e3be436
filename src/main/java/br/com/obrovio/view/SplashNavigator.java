/*
 * Runnable that opens the main activity and finishes the splash screen, so pressing back does not
 * return to it.
 */
package br.com.obrovio.view;

import android.content.Intent;

final class SplashNavigator implements Runnable {
    final SplashActivity activity;

    @Override
    public final void run() {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }

    SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }
}
