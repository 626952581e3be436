/*
 * Click handler that moves the welcome activity to its next step.
 */
package br.com.obrovio.view;

import android.view.View;

final class WelcomeNextListener implements View.OnClickListener {
    final WelcomeActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.nextStep();
    }

    WelcomeNextListener(WelcomeActivity activity) {
        this.activity = activity;
    }
}
