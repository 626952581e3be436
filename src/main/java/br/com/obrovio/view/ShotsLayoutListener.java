/*
 * Global-layout listener for the shots frame that removes itself after the first layout and then
 * asks the activity to show its showcase.
 */
package br.com.obrovio.view;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import br.com.obrovio.ResourceIds;

import kotlin.jvm.internal.Ref;

// Runs once after the shots layout has been laid out, then unregisters itself
final class ShotsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final VideoPlayerListener owner;
   /**
    * Holds this same instance, so onGlobalLayout can pass itself to the removal call.
    */
   final Ref.ObjectRef listenerRef;

   ShotsLayoutListener(VideoPlayerListener owner, Ref.ObjectRef listenerRef) {
      this.owner = owner;
      this.listenerRef = listenerRef;
   }

   @Override
   public final void onGlobalLayout() {
      FrameLayout layout = (FrameLayout)this.owner.activity._$_findCachedViewById(ResourceIds.layout_shots);
      layout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this.listenerRef.element);
      // Called after removal, so it runs only once per registration.
      this.owner.activity.showShowcase();
   }
}
