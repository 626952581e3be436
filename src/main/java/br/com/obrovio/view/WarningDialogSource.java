/*
 * Observable source for the legal warning step. When need_show_warning is set (true if missing),
 * it shows a non-cancelable dialog and leaves emission to WarningAcceptListener. Otherwise it
 * emits 2 and completes immediately. The dialog lives in the activity's dialog field, which is
 * shared across subscriptions.
 */
package br.com.obrovio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import br.com.obrovio.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class WarningDialogSource implements ObservableOnSubscribe<Integer> {
   final MainActivity activity;

   WarningDialogSource(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void subscribe(ObservableEmitter<Integer> emitter) {
      // The showcase source reads the same file.
      SharedPreferences prefs = this.activity.getSharedPreferences("ObroVioApp", Context.MODE_PRIVATE);
      if(prefs.getBoolean("need_show_warning", true)) {
         // Dismisses any dialog still showing from an earlier subscription, so only one warning is
         // on screen.
         if(this.activity.dialog != null) {
            Dialog current = this.activity.dialog;
            if(current.isShowing()) {
               current.dismiss();
            }
         }

         // Not cancelable, so back and outside taps cannot close it. Only the positive button ends
         // the step and emits.
         AlertDialog.Builder builder = (new AlertDialog.Builder(this.activity)).setCancelable(false);
         AlertDialog.Builder textBuilder = builder.setTitle(R.string.legal_warning_title).setMessage(R.string.legal_warning_desc);
         WarningAcceptListener listener = new WarningAcceptListener(this, prefs, emitter);
         // Kept on the activity so a later subscription can find and dismiss it.
         this.activity.dialog = textBuilder.setPositiveButton(R.string.legal_warning_ok, listener).create();
         Dialog created = this.activity.dialog;
         if(created != null) {
            created.show();
         }
      } else {
         // The warning was already accepted, so the step finishes at once with the same value the
         // accept handler emits.
         emitter.onNext(2);
         emitter.onComplete();
      }

   }
}
