/*
 * RxJava observer that unboxes each emitted Number to an int and passes it to accept, which does
 * nothing. Completion and errors are ignored as well.
 */
package br.com.obrovio.view;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class IntegerObserver implements Observer {
   IntegerObserver() {
   }

   public void accept(int value) {
   }

   @Override
   public void onComplete() {
   }

   @Override
   public void onError(Throwable e) {
   }

   @Override
   public void onNext(Object value) {
      // Values must be Number instances, or the cast throws ClassCastException.
      this.accept(((Number)value).intValue());
   }

   @Override
   public void onSubscribe(Disposable d) {
   }
}
