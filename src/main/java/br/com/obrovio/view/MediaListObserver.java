/*
 * Receives downloaded model lists and stores them in Realm, driving the main activity's loading
 * and content views around the request. onSubscribe shows loading, onError only refreshes content
 * visibility, and onComplete refreshes and then starts the showcase chain.
 */
package br.com.obrovio.view;

import br.com.obrovio.model.Channel;
import br.com.obrovio.model.Movie;
import br.com.obrovio.model.StickerPackage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.realm.RealmModel;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaListObserver implements Observer<List<? extends RealmModel>> {
   final MainActivity activity;

   MediaListObserver(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete() {
      this.activity.refreshContentVisibility();
      // The showcase is subscribed only after success. An error ends the flow without it.
      this.activity.subscribeToShowcase();
   }

   @Override
   public void onError(Throwable e) {
      this.activity.refreshContentVisibility();
   }

   // Splits the downloaded items by type and stores each group in its own transaction
   @Override
   public void onNext(List<? extends RealmModel> list) {
      // Makes one pass per model type over the same list. Items of any other type are dropped.
      ArrayList movies = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         if(item instanceof Movie) {
            movies.add(item);
         }
      }

      ArrayList channels = new ArrayList();
      iterator = list.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         if(item instanceof Channel) {
            channels.add(item);
         }
      }

      ArrayList packages = new ArrayList();
      iterator = list.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         if(item instanceof StickerPackage) {
            packages.add(item);
         }
      }

      // An empty group is skipped, so existing rows of that type stay. For example, a list with 2
      // movies and no channels replaces the movies and leaves the stored channels as they were.
      if(!movies.isEmpty()) {
         // Each group gets its own instance and transaction, closed by try-with-resources. A
         // failure in a later group leaves the earlier groups already committed.
         try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new MovieInsertTransaction(movies));
         }
      }

      if(!channels.isEmpty()) {
         try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new ChannelInsertTransaction(channels));
         }
      }

      if(!packages.isEmpty()) {
         try(Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new StickerInsertTransaction(packages));
         }
      }

   }

   @Override
   public void onSubscribe(Disposable d) {
      this.activity.refreshLoadingVisibility();
   }
}
