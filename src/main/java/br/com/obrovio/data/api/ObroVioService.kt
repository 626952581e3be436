/*
 * Retrofit interface for the content lists. Each GET returns an Observable that emits the decoded
 * list of movies, channels or sticker packages.
 */
package br.com.obrovio.data.api

import br.com.obrovio.model.Channel
import br.com.obrovio.model.Movie
import br.com.obrovio.model.StickerPackage
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The app's backend API, relative to R.string.api_url.
 */
interface ObroVioService {

    @GET("movies")
    fun listMovies(): Observable<List<Movie>>

    @GET("channels")
    fun listChannels(): Observable<List<Channel>>

    @GET("stickers")
    fun listStickers(): Observable<List<StickerPackage>>
}
