/*
 * Pushes each new channel result set from Realm into the channel adapter, then waits for the next
 * layout pass to show the showcase steps.
 */
package br.com.obrovio.view;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.ResourceIds;
import br.com.obrovio.model.Channel;

import io.realm.RealmResults;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import kotlin.jvm.internal.Ref;

final class ChannelResultsListener implements OrderedRealmCollectionChangeListener<RealmResults<Channel>> {
   final MainActivity activity;

   ChannelResultsListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChange(RealmResults<Channel> channels, OrderedCollectionChangeSet changeSet) {
      // Invalid, unloaded or empty results are ignored, and the adapter keeps whatever list it had
      // before.
      if(channels.isValid() && channels.isLoaded() && !channels.isEmpty()) {
         this.activity.channelAdapter.setChannels(channels);
         // The Ref lets the new listener receive a reference to itself before it exists. Each
         // qualifying change registers its own one-shot listener.
         Ref.ObjectRef listenerRef = new Ref.ObjectRef();
         listenerRef.element = new ChannelLayoutListener(this, listenerRef);
         ((RecyclerView)this.activity._$_findCachedViewById(ResourceIds.rv_channels)).getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)listenerRef.element);
      }

   }
}
