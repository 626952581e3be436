/*
 * Binds a nullable list of Movie objects to a RecyclerView. Each row loads the cover with Picasso,
 * shows the title and shows the sponsored label only for sponsored movies. Taps go to a
 * MovieClickListener with this adapter and the movie, and setMovies swaps the list and redraws
 * every row.
 */
package br.com.obrovio.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.obrovio.R
import br.com.obrovio.model.Movie
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_movie.view.*

class MovieAdapter(private var movies: List<Movie>?, @JvmField internal val listener: OnMovieClickListener) : RecyclerView.Adapter<MovieAdapter.ViewHolder>() {

    fun setMovies(movies: List<Movie>?) {
        this.movies = movies
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the !! in onBindViewHolder is never reached while movies
        // is null.
        return movies?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_movie, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movie = movies!![position]

        Picasso.get().load(movie.cover).into(holder.itemView.img_movie)
        holder.itemView.txt_title.text = movie.title
        // INVISIBLE rather than GONE keeps the label's space, so sponsored and other rows have the
        // same layout.
        holder.itemView.txt_sponsored.visibility = if (movie.sponsored) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener(MovieClickListener(this, movie))
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface OnMovieClickListener {

        fun onMovieClick(movie: Movie)
    }
}
