/*
 * Dialog button handler that finishes the splash activity, whichever dialog and button sent the
 * click.
 */
package br.com.obrovio.view;

import android.content.DialogInterface;

final class SplashExitListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }
}
