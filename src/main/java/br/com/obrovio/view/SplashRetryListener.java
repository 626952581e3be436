/*
 * Dialog button handler that asks the splash activity to request its permissions again; the dialog
 * and the button index are ignored.
 */
package br.com.obrovio.view;

import android.content.DialogInterface;

final class SplashRetryListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.requestPermissions();
    }

    SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }
}
