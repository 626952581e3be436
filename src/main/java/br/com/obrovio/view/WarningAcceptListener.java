/*
 * Positive-button handler for the legal warning dialog. It stores need_show_warning = false,
 * dismisses the dialog, hides the system UI, and then emits 2 and completes the waiting stream.
 */
package br.com.obrovio.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import io.reactivex.ObservableEmitter;

final class WarningAcceptListener implements DialogInterface.OnClickListener {
   final WarningDialogSource owner;
   final SharedPreferences prefs;
   final ObservableEmitter emitter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Stored before emitting, so later WarningDialogSource subscriptions skip the dialog.
      this.prefs.edit().putBoolean("need_show_warning", false).apply();
      if(dialog != null) {
         dialog.dismiss();
      }

      this.owner.activity.hideSystemUi();
      // Same value and completion as the skip path in WarningDialogSource.
      this.emitter.onNext(2);
      this.emitter.onComplete();
   }

   /**
    * Receives the preferences and emitter from WarningDialogSource.subscribe.
    */
   WarningAcceptListener(WarningDialogSource owner, SharedPreferences prefs, ObservableEmitter emitter) {
      this.owner = owner;
      this.prefs = prefs;
      this.emitter = emitter;
   }
}
