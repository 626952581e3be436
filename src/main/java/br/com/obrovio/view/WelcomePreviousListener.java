/*
 * Click handler that moves the welcome activity back to its previous step.
 */
package br.com.obrovio.view;

import android.view.View;

final class WelcomePreviousListener implements View.OnClickListener {
    final WelcomeActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.previousStep();
    }

    WelcomePreviousListener(WelcomeActivity activity) {
        this.activity = activity;
    }
}
