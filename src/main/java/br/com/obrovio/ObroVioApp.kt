/*
 * Sets up shared services when the application starts and exposes the running application through
 * a static instance. onCreate installs crash reporting, a default-font interceptor for inflated
 * views and the default Realm configuration. It then builds a Retrofit client with RxJava2 call
 * adapters and Gson conversion, and stores its service and the analytics instance on the
 * application.
 */
package br.com.obrovio

import android.app.Application
import br.com.obrovio.data.api.ObroVioService
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import io.fabric.sdk.android.Fabric
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ObroVioApp : Application() {

  lateinit var obroVioService: ObroVioService

  lateinit var analytics: FirebaseAnalytics

  init {
    // instance is set at construction, but obroVioService and analytics are lateinit and throw if
    // read before onCreate assigns them.
    instance = this
  }

  override
  fun onCreate() {
    super.onCreate()
    Fabric.with(this, Crashlytics())
    ViewPump.init(ViewPump.builder()
      .addInterceptor(CalligraphyInterceptor(
        CalligraphyConfig.Builder()
          .setDefaultFontPath("fonts/RoundedMplus_Bold.ttf")
          .setFontAttrId(R.attr.fontPath)
          .build()))
      .build())
    Realm.init(this)
    val realmConfig = RealmConfiguration.Builder().apply {
      name("obrovio.realm")
      schemaVersion(1)
      // On a schema change the database file is deleted rather than migrated, so stored data is
      // lost.
      deleteRealmIfMigrationNeeded()
    }.build()
    Realm.setDefaultConfiguration(realmConfig)

    val logging = HttpLoggingInterceptor().apply {
      // Full request and response bodies are logged only when the log_http resource is true.
      level = if(resources.getBoolean(R.bool.log_http))
        HttpLoggingInterceptor.Level.BODY
      else HttpLoggingInterceptor.Level.NONE
    }
    val client = OkHttpClient.Builder()
      .readTimeout(30, TimeUnit.SECONDS)
      .writeTimeout(30, TimeUnit.SECONDS)
      .connectTimeout(30, TimeUnit.SECONDS)
      .addInterceptor(logging)
      .build()
    val restAdapter = Retrofit.Builder()
      .baseUrl(getString(R.string.api_url))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(GsonConverterFactory.create())
      .client(client)
      .build()
    obroVioService = restAdapter.create(ObroVioService::class.java)

    analytics = FirebaseAnalytics.getInstance(this)
  }

  companion object {

    lateinit var instance: ObroVioApp

    init {
      // Runs when the class is initialized, so the native library is loaded before the first
      // instance is built.
      System.loadLibrary("NativeImageProcessor")
    }

  }
  
}
