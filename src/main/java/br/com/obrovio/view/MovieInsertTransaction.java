/*
 * Replaces every stored Movie row with the given list inside one Realm transaction.
 */
package br.com.obrovio.view;

import br.com.obrovio.model.Movie;

import io.realm.Realm;

import java.util.List;

final class MovieInsertTransaction implements Realm.Transaction {
   final List movies;

   MovieInsertTransaction(List movies) {
      this.movies = movies;
   }

   @Override
   public final void execute(Realm realm) {
      // Clearing first removes movies that are absent from the new list.
      realm.delete(Movie.class);
      realm.insertOrUpdate(this.movies);
   }
}
