/*
 * Click handler bound to one movie. It passes that movie to the adapter's listener if one is set
 * at click time, and otherwise does nothing.
 */
package br.com.obrovio.view.adapter;

import android.view.View;

import br.com.obrovio.model.Movie;

final class MovieClickListener implements View.OnClickListener {

	final MovieAdapter adapter;
	final Movie movie;

	MovieClickListener(MovieAdapter adapter, Movie movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onMovieClick(this.movie);
		}
	}
}
