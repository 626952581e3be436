/*
 * Main screen that lists movies and channels from Realm, opens a tapped item's YouTube video, and
 * sends a gallery photo to the editor. onCreate builds both RecyclerViews and waits for the first
 * global layout; only then does it start the network load (merged on an IO thread, delivered on
 * the main thread) and the startup sequence, which shows the legal dialog and then the ShowCase.
 * Between onStart and onStop, Realm change listeners keep the adapters in step with the stored
 * data. onActivityResult chains the gallery pick into EditorActivity and then moves the edited
 * file.
 */
package br.com.obrovio.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.obrovio.R
import br.com.obrovio.data.controller.ContentController
import br.com.obrovio.component.ShowCase
import br.com.obrovio.component.SpaceItemDecoration
import br.com.obrovio.model.Channel
import br.com.obrovio.model.Movie
import br.com.obrovio.util.DensityUtils
import br.com.obrovio.util.DpUtils
import br.com.obrovio.util.FileUtils
import br.com.obrovio.view.adapter.ChannelAdapter
import br.com.obrovio.view.adapter.MovieAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import io.realm.Sort
import kotlinx.android.synthetic.main.activity_main.*
import java.util.regex.Pattern

/**
 * Acts as the click listener for both adapters and as a one-shot layout listener on the root view.
 */
class MainActivity : BaseActivity(), ChannelAdapter.OnChannelClickListener, MovieAdapter.OnMovieClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    internal lateinit var movieAdapter: MovieAdapter
    internal lateinit var channelAdapter: ChannelAdapter

    private var movies: RealmResults<Movie>? = null
    private var channels: RealmResults<Channel>? = null

    /**
     * Dismissed in onDestroy if it is still showing, so the window is not left attached to a
     * finished activity.
     */
    @JvmField internal var dialog: AlertDialog? = null

    /**
     * Built once per activity, so onStart attaches the same instances each time it runs.
     */
    private val movieListener: OrderedRealmCollectionChangeListener<RealmResults<Movie>> = MovieResultsListener(this)
    private val channelListener: OrderedRealmCollectionChangeListener<RealmResults<Channel>> = ChannelResultsListener(this)

    companion object {
        // Compared in onActivityResult to detect a returning gallery pick.
        const val RC_GALLERY = 40
        // The editor is started with this code, and only results carrying it trigger the file
        // move.
        private const val EDITOR_REQUEST_CODE = 50
        private const val EDITOR_REQUEST_KEY = "PHOTO_URL_KEY"
        private const val EDITOR_HIDE_CAM_KEY = "HIDE_CAMERA_KEY"
        private const val EDITOR_HIDE_GALLERY_KEY = "HIDE_GALLERY_KEY"
    }

    override fun onDestroy() {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // prepare channels
        val channelLayoutManager = LinearLayoutManager(this)
        channelLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_channels.layoutManager = channelLayoutManager
        rv_channels.addItemDecoration(SpaceItemDecoration(DpUtils.dpToPx(8)))
        channelAdapter = ChannelAdapter(null, this)
        rv_channels.adapter = channelAdapter

        // set sizes
        val size = Point()
        // getRealSize reports the full display, including the area taken by system bars, which
        // suits the immersive mode set in onResume.
        windowManager.defaultDisplay.getRealSize(size)
        val deviceWidth = size.x
        val deviceHeight = size.y

        // The channel strip is forced to the full display width and the movie list to the full
        // display height.
        rv_channels.layoutParams.width = deviceWidth
        rv_movies.layoutParams.height = deviceHeight

        // prepare movies
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val movieLayoutManager = LinearLayoutManager(this)
            movieLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv_movies.layoutManager = movieLayoutManager
            rv_movies.addItemDecoration(SpaceItemDecoration(DpUtils.dpToPx(12)))
            rv_movies.layoutParams.width = deviceWidth
        } else {
            // span count computed from a 176dp item width
            val columns = DensityUtils.pxToDp(this, 176f)
            val movieLayoutManager = GridLayoutManager(this, columns)
            rv_movies.layoutManager = movieLayoutManager
            rv_movies.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Both adapters start with no data; the Realm listeners attached in onStart feed them
        // later.
        movieAdapter = MovieAdapter(null, this)
        rv_movies.adapter = movieAdapter

        // Runs a first check for stored content, so items already cached show before any network
        // load.
        refreshContentVisibility()

        showWelcomeIfNeeded()

        // Prepare gallery icon action
        img_gallery.setOnClickListener(GalleryClickListener(this))
        // Prepare retry button action
        btn_retry.setOnClickListener(RetryClickListener(this))

        // Content loading and the showcase wait for this callback, so the ShowCase can find
        // laid-out item views.
        layout.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Once the layout is ready, loads the content and starts the startup sequence.
     */
    override fun onGlobalLayout() {
        // Unregistering first makes the loading and startup sequence run only once, even though
        // global layout fires many times.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        subscribeToContent()
        subscribeToShowcase()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
    }

    /**
     * Gets the available movies and channels and add a [RealmChangeListener] to it.
     */
    override fun onStart() {
        super.onStart()
        // Both queries sort sponsored items first and then by ascending pk. Within each sponsored
        // value, a lower pk comes earlier.
        val realm = Realm.getDefaultInstance()
        // Listen for movie changes
        movies = realm
            .where(Movie::class.java)
            .sort("sponsored", Sort.DESCENDING, "pk", Sort.ASCENDING)
            .findAll()
        movies?.addChangeListener(movieListener)
        // Listen for channel changes
        channels = realm
            .where(Channel::class.java)
            .sort("sponsored", Sort.DESCENDING, "pk", Sort.ASCENDING)
            .findAll()
        channels?.addChangeListener(channelListener)
    }

    /**
     * Removes all listeners.
     */
    override fun onStop() {
        // removeAllChangeListeners also detaches any other listener on these results, not just
        // movieListener and channelListener.
        movies?.removeAllChangeListeners()
        channels?.removeAllChangeListeners()
        super.onStop()
    }

    /**
     * Content shows when movies plus channels total more than zero. Otherwise the empty-state
     * placeholder shows. In both cases the loading indicator is hidden.
     */
    fun refreshContentVisibility() {
        val realm = Realm.getDefaultInstance()
        val count = (realm.where(Movie::class.java).count()
                + realm.where(Channel::class.java).count())
        realm.close()
        content.visibility = if (count == 0L) View.INVISIBLE else View.VISIBLE
        placeholder.visibility = if (count == 0L) View.VISIBLE else View.INVISIBLE
        loading.visibility = View.INVISIBLE
    }

    /**
     * Shows the loading animation while there is no content yet.
     */
    fun refreshLoadingVisibility() {
        val realm = Realm.getDefaultInstance()
        val count = (realm.where(Movie::class.java).count()
                + realm.where(Channel::class.java).count())
        realm.close()
        content.visibility = if (count == 0L) View.INVISIBLE else View.VISIBLE
        loading.visibility = if (count == 0L) View.VISIBLE else View.INVISIBLE
        placeholder.visibility = View.INVISIBLE
    }

    /**
     * Click listener for the movies result adapter.
     */
    override fun onMovieClick(movie: Movie) = playVideo(movie.movie)

    /**
     * Click listener for the channels result adapter.
     */
    override fun onChannelClick(channel: Channel) = playVideo(channel.movie)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request to gallery
        if (requestCode == RC_GALLERY && resultCode == Activity.RESULT_OK) {
            // open selected photo on EditorActivity
            val selectedImage = data?.data ?: return
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // Cursor com um único registro: a imagem selecionada
            val cursor = contentResolver.query(
                selectedImage,
                filePathColumn, null, null, null
            )!!
            // The query targets a single image URI, so only the first row is read.
            cursor.moveToFirst()
            // Pega o índice do dado na coluna
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            // Extrai o objeto string do cursor
            val photoPath = if (columnIndex < 0) null else cursor.getString(columnIndex)
            // Fecha o cursor
            cursor.close()
            // Without a path there is no file to edit.
            photoPath ?: return

            val intent = Intent(this, EditorActivity::class.java)
            intent.putExtra(EDITOR_REQUEST_KEY, photoPath)
            intent.putExtra(EDITOR_HIDE_CAM_KEY, true)
            intent.putExtra(EDITOR_HIDE_GALLERY_KEY, true)
            startActivityForResult(intent, EDITOR_REQUEST_CODE)


        }// request to editor
        else if (requestCode == EDITOR_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val oldPath = data.getStringExtra(EDITOR_REQUEST_KEY)
            val newPath = data.getStringExtra("NEW_PHOTO_URL_KEY")
            FileUtils.moveFile(oldPath, newPath)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun extractVideoId(youtubeUrl: String): String? {
        val pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?(?:time_continue=[0-9]+\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)"
        val compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
        val matcher = compiledPattern.matcher(youtubeUrl)
        return if (matcher.find())
            matcher.group(1)
        else
            null
    }

    /**
     * A null URL, or one without a YouTube id, is ignored with no feedback. Otherwise the id is
     * passed to PhotoActivity under VIDEO_ID_KEY.
     */
    private fun playVideo(url: String?) {
        if (url == null) return
        val videoId = extractVideoId(url)
        if (videoId != null) {
            val intent = Intent(this@MainActivity, PhotoActivity::class.java)
            intent.putExtra("VIDEO_ID_KEY", videoId)
            startActivity(intent)
        }
    }

    /**
     * Observable that shows the legal dialog
     */
    private fun legalDialogObservable() = Observable.create(WarningDialogSource(this))

    /**
     * Observer for the loaded content lists
     */
    private fun contentObserver() = MediaListObserver(this)

    /**
     * Observable that displays the ShowCase steps
     */
    private fun showcaseObservable() = Observable.create(MainShowCaseSource(this))

    /**
     * Observer for the startup sequence
     */
    private fun showcaseObserver() = IntegerObserver()

    /**
     * Loads movies, channels and stickers
     */
    private fun loadContent() = Observable.merge(
        ContentController.listMovies(),
        ContentController.listChannels(),
        ContentController.listStickers()
    )

    /**
     * Loads the content in the background and delivers it on the main thread
     */
    @SuppressLint("CheckResult")
    fun subscribeToContent() {
        // The requests are subscribed on the IO scheduler, and each emission reaches
        // MediaListObserver on the main thread.
        loadContent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(contentObserver())
    }

    /**
     * We first show the legal dialog, then the ShowCase
     */
    @SuppressLint("CheckResult")
    fun subscribeToShowcase() {
        // The sources are subscribed on the main thread because they show a dialog and views.
        startupObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeWith(showcaseObserver())

    }

    /**
     * concat subscribes to the showcase source only after the legal dialog source completes. If
     * the dialog source never completes, the ShowCase never starts.
     */
    private fun startupObservable() =
        Observable.concat(legalDialogObservable(), showcaseObservable())

    /**
     * Display ShowCase steps
     */
    fun showShowcaseSteps() {
        if (rv_movies.adapter != null && rv_movies.adapter!!.itemCount > 0) {
            val movieImage = rv_movies.findViewHolderForLayoutPosition(0)
                ?.itemView?.findViewById<View>(R.id.card_img_movie)
            if (movieImage != null) {
                show_case.clearStep(1) // clear the step before defining it again
                show_case.addStep(
                    1,
                    movieImage,
                    getString(R.string.showcase_main_step1),
                    Gravity.TOP,
                    Gravity.LEFT,
                    16
                )
            }
        }
        if (rv_channels.adapter != null && rv_channels.adapter!!.itemCount > 0) {
            val channelImage = rv_channels.findViewHolderForLayoutPosition(0)
                ?.itemView?.findViewById<View>(R.id.img_channel)
            if (channelImage != null) {
                show_case.clearStep(2) // clear the step before defining it again
                show_case.addStep(
                    2,
                    channelImage,
                    getString(R.string.showcase_main_step2),
                    Gravity.RIGHT,
                    Gravity.LEFT,
                    16
                )
            }
        }
        show_case.clearStep(3) // clear the step before defining it again
        show_case.addStep(
            3,
            img_gallery,
            getString(R.string.showcase_main_step3),
            Gravity.LEFT,
            Gravity.RIGHT,
            16
        )
    }

    /**
     * WelcomeActivity opens on top of this screen, which still finishes its own setup underneath.
     */
    private fun showWelcomeIfNeeded() {
        if (WelcomeActivity.needShowWelcome()) {
            val intent = Intent(this@MainActivity, WelcomeActivity::class.java)
            startActivity(intent)
        }
    }
}
