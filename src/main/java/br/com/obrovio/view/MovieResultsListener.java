/*
 * Feeds each new movie result set from Realm to the movie adapter, then waits for the next layout
 * pass to show the showcase steps.
 */
package br.com.obrovio.view;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrovio.ResourceIds;
import br.com.obrovio.model.Movie;

import io.realm.RealmResults;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

import kotlin.jvm.internal.Ref;

final class MovieResultsListener implements OrderedRealmCollectionChangeListener<RealmResults<Movie>> {
   final MainActivity activity;

   MovieResultsListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChange(RealmResults<Movie> movies, OrderedCollectionChangeSet changeSet) {
      // Invalid, unloaded or empty results are skipped, and the adapter keeps its previous movies.
      if(movies.isValid() && movies.isLoaded() && !movies.isEmpty()) {
         this.activity.movieAdapter.setMovies(movies);
         // The Ref gives the new listener a handle to itself for removal. Every qualifying change
         // registers a fresh one-shot listener.
         Ref.ObjectRef listenerRef = new Ref.ObjectRef();
         listenerRef.element = new MovieLayoutListener(this, listenerRef);
         ((RecyclerView)this.activity._$_findCachedViewById(ResourceIds.rv_movies)).getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)listenerRef.element);
      }

   }
}
