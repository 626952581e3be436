package br.com.obrovio.view;

import android.view.View;

final class WelcomeSkipListener implements View.OnClickListener {
    final WelcomeActivity activity;

    @Override
    public final void onClick(View it) {
        // Moves the welcome flow forward by one step.
        this.activity.nextStep();
    }

    WelcomeSkipListener(WelcomeActivity activity) {
        this.activity = activity;
    }
}
