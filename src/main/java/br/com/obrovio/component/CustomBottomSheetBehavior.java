package br.com.obrovio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Layout behaviour of the stickers sheet: a bottom sheet that also stops half expanded, and that
 * reports its state changes to one SheetStateCallback.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

   public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // The view must be a CoordinatorLayout child whose layout_behavior is this class
   @SuppressWarnings("unchecked")
   public static <V extends View> CustomBottomSheetBehavior<V> from(V view) {
      return (CustomBottomSheetBehavior<V>) BottomSheetBehavior.from(view);
   }

   public void setStateCallback(final SheetStateCallback callback) {
      setBottomSheetCallback(new BottomSheetCallback() {
         @Override
         public void onStateChanged(View view, int newState) {
            callback.onStateChanged(view, newState);
         }

         @Override
         public void onSlide(View view, float slideOffset) {
            callback.onSlide(view, slideOffset);
         }
      });
   }

   public abstract static class SheetStateCallback {
      public abstract void onStateChanged(View view, int state);

      public abstract void onSlide(View view, float offset);
   }
}
