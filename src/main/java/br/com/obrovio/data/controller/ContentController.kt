/*
 * Singleton that forwards each list call to the service held by ObroVioApp.instance. The instance
 * is read at every call, so it must already be set when any of these run.
 */
package br.com.obrovio.data.controller

import br.com.obrovio.ObroVioApp
import br.com.obrovio.model.Channel
import br.com.obrovio.model.Movie
import br.com.obrovio.model.StickerPackage
import io.reactivex.Observable

/**
 * Loads the content lists through the app's ObroVioService.
 */
object ContentController {

    fun listMovies(): Observable<List<Movie>> = ObroVioApp.instance.obroVioService.listMovies()

    fun listChannels(): Observable<List<Channel>> = ObroVioApp.instance.obroVioService.listChannels()

    fun listStickers(): Observable<List<StickerPackage>> = ObroVioApp.instance.obroVioService.listStickers()
}
