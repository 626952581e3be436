/*
 * Global-layout listener for the channel list that removes itself and then asks the main activity
 * to show the showcase steps.
 */
package br.com.obrovio.view;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.ResourceIds;

import kotlin.jvm.internal.Ref;

// Runs once after the channel list has been laid out, then unregisters itself
final class ChannelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final ChannelResultsListener owner;
   /**
    * Holds this same instance. ChannelResultsListener fills it after construction so the listener
    * can unregister itself.
    */
   final Ref.ObjectRef listenerRef;

   ChannelLayoutListener(ChannelResultsListener owner, Ref.ObjectRef listenerRef) {
      this.owner = owner;
      this.listenerRef = listenerRef;
   }

   @Override
   public final void onGlobalLayout() {
      ((RecyclerView)this.owner.activity._$_findCachedViewById(ResourceIds.rv_channels)).getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this.listenerRef.element);
      // Removal comes first, so later layout passes do not call showShowcaseSteps again.
      this.owner.activity.showShowcaseSteps();
   }
}
