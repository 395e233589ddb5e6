/*
 * Builds and hands out the app's object graph. A root component creates long-lived objects once,
 * and child components for the application, the download service, activities, fragments and view
 * models fill their fields from it. Each long-lived object sits behind a Provider field wrapped in
 * DoubleCheck, which builds on the first get() and returns that same instance afterwards. Each
 * wrapper delegates to a SwitchingProvider whose numeric id picks a construction branch. Child
 * components are made through small builders that require their Android host before build(), and
 * each child reaches shared objects through its singletonC reference. Repositories, use cases,
 * adapters and view models are built anew on each request, but their database, preferences and
 * config come from the cached providers.
 */
package com.quavilio.app.videodownloader.main

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room

import coil.ComponentRegistry
import coil.ImageLoader

import com.quavilio.app.videodownloader.base.cache.video.VideoCacheImpl
import com.quavilio.app.videodownloader.base.database.AppDatabase
import com.quavilio.app.videodownloader.base.database.DeviceVideoDatabase
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.quavilio.app.videodownloader.base.network.PixabayApiImpl
import com.quavilio.app.videodownloader.base.repository.VideoDownloadRepositoryImpl
import com.quavilio.app.videodownloader.base.repository.VideoPlaylistRepositoryImpl
import com.quavilio.app.videodownloader.base.repository.VideoRepositoryImpl
import com.quavilio.app.videodownloader.core.ads.AdLoadConnectorHelper
import com.quavilio.app.videodownloader.core.ads.AdsActivity
import com.quavilio.app.videodownloader.core.ads.AdsTimer
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProviderImpl
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelperImpl
import com.quavilio.app.videodownloader.core.imageloader.DeviceMediaUriFetcher
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.manager.ImmediateUpdateManager
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.domain.mappers.download.DBVideoDownloadMapperImpl
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoLinkMapperImpl
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapperImpl
import com.quavilio.app.videodownloader.domain.mappers.video.NetVideoLinkMapperImpl
import com.quavilio.app.videodownloader.domain.mappers.video.NetVideoMapperImpl
import com.quavilio.app.videodownloader.domain.usecases.download.CheckDownloadUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.download.DeleteDownloadUriUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.download.DeleteDownloadUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.download.GetDownloadsUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.download.RestoreDownloadUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.queue.GetVideoQueueUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.queue.UpdateVideoQueueUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.search.SearchVideoUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.trending.GetTrendingVideosUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.videos.AddVideoLinkUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.videos.GetPhoneVideosUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.videos.GetVideoDetailUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.videos.GetVideoLinkUseCaseImpl
import com.quavilio.app.videodownloader.downloader.ChooseResolutionDialog
import com.quavilio.app.videodownloader.downloader.ChooseResolutionViewModel
import com.quavilio.app.videodownloader.downloader.DownloadNotificationManager
import com.quavilio.app.videodownloader.downloader.DownloaderManager
import com.quavilio.app.videodownloader.downloader.FileManager
import com.quavilio.app.videodownloader.downloader.VideoDownloaderService
import com.quavilio.app.videodownloader.extractor.VideoApiImpl
import com.quavilio.app.videodownloader.features.adapters.DownloadAdapter
import com.quavilio.app.videodownloader.features.adapters.QueueAdapter
import com.quavilio.app.videodownloader.features.adapters.VideosAdapter
import com.quavilio.app.videodownloader.features.ads.ExitAdmobNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.ExitApplovinNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchAdmobNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchApplovinNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchPromoteAdFragment
import com.quavilio.app.videodownloader.features.downloaded.DownloadedFragment
import com.quavilio.app.videodownloader.features.downloaded.DownloadedViewModel
import com.quavilio.app.videodownloader.features.main.MainFragment
import com.quavilio.app.videodownloader.features.main.MainViewModel
import com.quavilio.app.videodownloader.features.playing.PlayingFragment
import com.quavilio.app.videodownloader.features.playing.PlayingViewModel
import com.quavilio.app.videodownloader.features.queue.QueueFragment
import com.quavilio.app.videodownloader.features.queue.QueueViewModel
import com.quavilio.app.videodownloader.features.search.SearchDataFragment
import com.quavilio.app.videodownloader.features.search.SearchDataViewModel
import com.quavilio.app.videodownloader.features.search.SearchFragment
import com.quavilio.app.videodownloader.features.search.SearchSharedViewModel
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import com.quavilio.app.videodownloader.features.search.SearchVideoViewModel
import com.quavilio.app.videodownloader.features.search.SearchViewModel
import com.quavilio.app.videodownloader.features.search.UpdateActivity
import com.quavilio.app.videodownloader.features.splash.AlertFragment
import com.quavilio.app.videodownloader.features.splash.SplashFragment
import com.quavilio.app.videodownloader.features.splash.SplashViewModel
import com.quavilio.app.videodownloader.features.video.VideosFragment
import com.quavilio.app.videodownloader.features.video.VideosViewModel
import com.quavilio.app.videodownloader.player.NotificationMusicManager
import com.quavilio.app.videodownloader.player.PlayerEventListener
import com.quavilio.app.videodownloader.player.video.VideoMediaConnection
import com.quavilio.app.videodownloader.player.video.VideoPlayer
import com.quavilio.app.videodownloader.player.video.VideoQueue
import com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel
import com.quavilio.app.videodownloader.screen.rating.RatingDialogFragment
import com.quavilio.app.videodownloader.screen.rating.RatingViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.google.gson.Gson

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import java.util.Objects
import java.util.concurrent.TimeUnit

import javax.inject.Provider

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import okhttp3.OkHttpClient

@Suppress(
    "KotlinRedundantDiagnosticSuppress",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RemoveEmptyClassBody",
    "SpellCheckingInspection",
    "UNCHECKED_CAST",
    "UNUSED_PARAMETER",
    "UNUSED_VARIABLE")
/**
 * Root component; it owns the application context module that every branch needing a Context
 * reads, plus the cached providers below. Properties initialize top to bottom during construction,
 * but no provider is asked for a value then, so a branch may freely call providers declared
 * further down. A field built directly from another field, like bindsConfigHelperProvider or
 * bindsPromoteAdProvider, must stay below its source, because a property declared later is still
 * unset while earlier ones initialize.
 */
class DaggerVideoDownloaderApplication_HiltComponents_SingletonC(
  val applicationContextModule: ApplicationContextModule
) : VideoDownloaderApplication_HiltComponents.SingletonC() {
  /**
   * Self reference handed to every SwitchingProvider and child builder so they can reach the
   * shared providers once construction is done.
   */
  val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC = this

  /**
   * DoubleCheck runs branch 0 on the first get() and then returns the same database, with locking
   * so that two threads racing on the first call still get one object. downloadDao(), videoDao()
   * and the playlist repository all take their DAOs from this single instance.
   */
  var providesAppDatabaseProvider: Provider<AppDatabase> =
      DoubleCheck.provider(SwitchingProvider<AppDatabase>(singletonC, 0))

  var providesAppPrefsProvider: Provider<AppPrefs> =
      DoubleCheck.provider(SwitchingProvider<AppPrefs>(singletonC, 2))

  /**
   * Not cached: every get() here builds a new ConfigHelperImpl. Only bindsConfigHelperProvider,
   * which wraps it, yields the shared instance, so callers in this component always ask that field
   * instead.
   */
  var configHelperImplProvider: Provider<ConfigHelperImpl> =
      SwitchingProvider(singletonC, 1)

  /**
   * The unchecked cast compiles because generic type arguments are erased at run time; the wrapper
   * is the one instance every consumer sees.
   */
  var bindsConfigHelperProvider: Provider<ConfigHelper> =
      DoubleCheck.provider(configHelperImplProvider as Provider<ConfigHelper>)

  /**
   * Branch 3 pulls the cached prefs and config helper, so the first timer request also creates
   * those if they do not exist yet.
   */
  var providesAdsTimerProvider: Provider<AdsTimer> =
      DoubleCheck.provider(SwitchingProvider<AdsTimer>(singletonC, 3))

  /**
   * Branch 5 creates and activates the media session once; the player, the controller and, through
   * the player, the session token all depend on it.
   */
  var provideSessionCompatProvider: Provider<MediaSessionCompat> =
      DoubleCheck.provider(SwitchingProvider<MediaSessionCompat>(singletonC, 5))

  /**
   * Branch 7 configures the ExoPlayer once; the queue and VideoPlayer receive this same player
   * object.
   */
  var providesExoPlayerProvider: Provider<ExoPlayer> =
      DoubleCheck.provider(SwitchingProvider<ExoPlayer>(singletonC, 7))

  var providesDefaultDataSourceProvider: Provider<DefaultDataSourceFactory> =
      DoubleCheck.provider(SwitchingProvider<DefaultDataSourceFactory>(singletonC, 8))

  /**
   * Branch ids do not follow declaration order: the queue is branch 6, which in turn asks for the
   * ExoPlayer (7), the data source factory (8) and prefs (2).
   */
  var providesVideoQueueProvider: Provider<VideoQueue> =
      DoubleCheck.provider(SwitchingProvider<VideoQueue>(singletonC, 6))

  /**
   * The first get() runs a long chain: branch 4 takes the session (5), the queue (6, which builds
   * 7, 8 and 2), the player (7, already cached by the queue), prefs, and freshly built
   * repository-based use cases. Every later call, from the activity, fragments or the token
   * provider, returns that same VideoPlayer.
   */
  var providesVideoPlayerProvider: Provider<VideoPlayer> =
      DoubleCheck.provider(SwitchingProvider<VideoPlayer>(singletonC, 4))

  /**
   * Branch 10 reads the token from the VideoPlayer's mediaSession, so asking for the token alone
   * still builds the whole VideoPlayer chain first.
   */
  var providesSessionTokenProvider: Provider<MediaSessionCompat.Token> =
      DoubleCheck.provider(SwitchingProvider<MediaSessionCompat.Token>(singletonC, 10))

  /**
   * Branch 11 builds the controller from the cached session object of branch 5, not from the token
   * field above.
   */
  var providesMediaControllerProvider: Provider<MediaControllerCompat> =
      DoubleCheck.provider(SwitchingProvider<MediaControllerCompat>(singletonC, 11))

  /**
   * Branch 13 builds the Coil loader once; GlobalImageLoader (branch 12) wraps this instance, so
   * all image users share one loader and its caches.
   */
  var providesImageLoaderProvider: Provider<ImageLoader> =
      DoubleCheck.provider(SwitchingProvider<ImageLoader>(singletonC, 13))

  var providesGlobalImageLoaderProvider: Provider<GlobalImageLoader> =
      DoubleCheck.provider(SwitchingProvider<GlobalImageLoader>(singletonC, 12))

  /**
   * Branch 9 trace: it needs the token (10, which triggers 4), the controller (11), the queue (6),
   * a new coroutine scope and GlobalImageLoader (12, which triggers 13). Any first get() here
   * therefore builds most of the playback graph.
   */
  var providesNotificationMusicManagerProvider: Provider<NotificationMusicManager> =
      DoubleCheck.provider(SwitchingProvider<NotificationMusicManager>(singletonC, 9))

  /**
   * The listener joins the cached player and notification manager, so its first get() builds both
   * graphs if the activity has not already.
   */
  var providesPlayerListenerProvider: Provider<Player.Listener> =
      DoubleCheck.provider(SwitchingProvider<Player.Listener>(singletonC, 14))

  var provideAdLoadManagerProvider: Provider<AdLoadConnectorHelper> =
      DoubleCheck.provider(SwitchingProvider<AdLoadConnectorHelper>(singletonC, 15))

  /**
   * Same pattern as the config helper: uncached on its own, shared only through
   * bindsPromoteAdProvider, which fragments and view models use.
   */
  var promoteAdProviderImplProvider: Provider<PromoteAdProviderImpl> =
      SwitchingProvider(singletonC, 16)

  var bindsPromoteAdProvider: Provider<PromoteAdProvider> =
      DoubleCheck.provider(promoteAdProviderImplProvider as Provider<PromoteAdProvider>)

  var providesVideoMediaConnectionProvider: Provider<VideoMediaConnection> =
      DoubleCheck.provider(SwitchingProvider<VideoMediaConnection>(singletonC, 17))

  /**
   * Cached, so the download service and any other caller share one DownloaderManager and the
   * coroutine scope it was built with.
   */
  var provideDownloadManagerProvider: Provider<DownloaderManager> =
      DoubleCheck.provider(SwitchingProvider<DownloaderManager>(singletonC, 18))

  var provideNotificationManagerProvider: Provider<DownloadNotificationManager> =
      DoubleCheck.provider(SwitchingProvider<DownloadNotificationManager>(singletonC, 19))

  /**
   * Each call goes through the cached database, so every DAO returned here comes from the same
   * AppDatabase instance.
   */
  override fun downloadDao(): VideoDownloadDao = providesAppDatabaseProvider.get().videoDownloadDao()

  override fun videoDao(): VideoDao = providesAppDatabaseProvider.get().videoDao()

  /**
   * videoApiImpl() resolves the config helper, and branch 1 creates the shared AppPrefs while
   * doing so; the appPrefs get() further down then returns that already cached object rather than
   * a second one.
   */
  override fun injectVideoDownloaderApplication(videoDownloaderApplication: VideoDownloaderApplication) {
    videoDownloaderApplication.videoApi = videoApiImpl()
    // Opens the database eagerly at application start.
    providesAppDatabaseProvider.get()
    videoDownloaderApplication.appPrefs = providesAppPrefsProvider.get()
  }

  /**
   * Each retained component gets a new builder bound to this root, so all activities share the
   * root's singletons.
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
      ActivityRetainedCBuilder(singletonC)

  /**
   * Each service injection starts from a new builder bound to this root.
   */
  override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceCBuilder(singletonC)

  /**
   * Returns a new scope on every call, bound to the main dispatcher with its own SupervisorJob. A
   * failing child coroutine therefore does not cancel its siblings, and cancelling one holder's
   * scope leaves the scopes of the player, notification manager, download manager and service
   * untouched.
   */
  fun coroutineScope(): CoroutineScope {
    val supervisorJob: CompletableJob = SupervisorJob()
    val defaultDispatcher = Dispatchers.Default
    return CoroutineScope(Dispatchers.Main.plus(supervisorJob))
  }

  /**
   * Builds a new VideoApiImpl on each call with a fresh OkHttpClient; only the config helper
   * passed in is shared.
   */
  fun videoApiImpl(): VideoApiImpl {
    val appContext = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
    // Connect, read and write timeouts are each 10 minutes, so OkHttp waits up to that long in
    // each phase before failing a call.
    val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.MINUTES).readTimeout(10,
        TimeUnit.MINUTES).writeTimeout(10, TimeUnit.MINUTES).build()
    val configHelper = bindsConfigHelperProvider.get()
    return VideoApiImpl(appContext, client, configHelper)
  }

  /**
   * New repository per call; its two DAOs both come from the one cached database.
   */
  internal fun videoDownloadRepositoryImpl(): VideoDownloadRepositoryImpl =
      VideoDownloadRepositoryImpl(downloadDao(), videoDao())

  /**
   * Every call assembles a separate repository: its own VideoApiImpl with its own client, a second
   * OkHttpClient and a Gson for PixabayApiImpl, and a new VideoCacheImpl. Repository instances
   * therefore never share that cache object; only the config helper and the video DAO come from
   * cached sources.
   */
  internal fun videoRepositoryImpl(): VideoRepositoryImpl {
    val videoApiImpl = videoApiImpl()
    val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.MINUTES).readTimeout(10,
        TimeUnit.MINUTES).writeTimeout(10, TimeUnit.MINUTES).build()
    val gson = Gson()
    val pixabayApiImpl = PixabayApiImpl(client, gson)
    val configHelper = bindsConfigHelperProvider.get()
    val videoCacheImpl = VideoCacheImpl()
    // The device video source reads through the application's ContentResolver.
    val videoDatabase = DeviceVideoDatabase(
        ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule).getContentResolver())
    val videoDao = videoDao()
    return VideoRepositoryImpl(videoApiImpl, pixabayApiImpl, configHelper, videoCacheImpl,
        videoDatabase, videoDao)
  }

  /**
   * Used by VideoPlayer, DownloaderManager and ChooseResolutionViewModel; each call builds its own
   * repository chain through videoRepositoryImpl().
   */
  fun getVideoLinkUseCaseImpl(): GetVideoLinkUseCaseImpl {
    val videoRepositoryImpl = videoRepositoryImpl()
    val netVideoLinkMapperImpl = NetVideoLinkMapperImpl()
    return GetVideoLinkUseCaseImpl(videoRepositoryImpl, netVideoLinkMapperImpl)
  }

  /**
   * Passes both the cached database itself and the playlist DAO taken from it, plus the shared
   * video DAO and prefs.
   */
  internal fun videoPlaylistRepositoryImpl(): VideoPlaylistRepositoryImpl {
    val videoPlaylistDatabase = providesAppDatabaseProvider.get()
    val videoPlaylistDao = providesAppDatabaseProvider.get().videoPlaylistDao()
    val videoDao = videoDao()
    val appPrefs = providesAppPrefsProvider.get()
    return VideoPlaylistRepositoryImpl(videoPlaylistDatabase, videoPlaylistDao, videoDao, appPrefs)
  }

  /**
   * One class serves every root binding; id selects a branch in get(). It caches nothing itself,
   * so caching comes only from the DoubleCheck wrapper on a field. An id outside 0 to 19 throws
   * AssertionError, so a new binding needs both a branch here and a field passing the new id.
   */
  class SwitchingProvider<T : Any>(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    val id: Int
  ) : Provider<T> {
    public override fun `get`(): T {
      when (id) {
        0 -> {
          // Room database stored under the file name video.db in the app's database directory,
          // built against the application context.
          val databaseBuilder =
              `Room`.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule),
              AppDatabase::class.java, "video.db")
          // Room copies the packaged asset database/video.db into place only when no video.db
          // exists yet. The returned builder is ignored because Room's builder methods update the
          // same builder in place.
          databaseBuilder.createFromAsset("database/video.db")
          // The unchecked cast to T is only right when the id matches the field's declared type; a
          // mismatched id would surface later as a ClassCastException at the caller, not here.
          return databaseBuilder.build() as T
        }
        1 -> {
          val appContext = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          // Because this branch resolves prefs, creating the config helper always brings AppPrefs
          // into existence first.
          val appPrefs = singletonC.providesAppPrefsProvider.get()
          return ConfigHelperImpl(appContext, appPrefs) as T
        }
        2 -> {
          val appContext = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          return AppPrefs(appContext) as T
        }
        3 -> {
          val appPrefs = singletonC.providesAppPrefsProvider.get()
          val configHelper = singletonC.bindsConfigHelperProvider.get()
          return AdsTimer(appPrefs, configHelper) as T
        }
        4 -> {
          val sessionCompat = singletonC.provideSessionCompatProvider.get()
          val scope = singletonC.coroutineScope()
          val mediaQueue = singletonC.providesVideoQueueProvider.get()
          val player = singletonC.providesExoPlayerProvider.get()
          val appPrefs = singletonC.providesAppPrefsProvider.get()
          val getVideoQueueUseCaseImpl =
              GetVideoQueueUseCaseImpl(singletonC.videoPlaylistRepositoryImpl(), DBVideoMapperImpl(), DBVideoLinkMapperImpl())
          val getVideoLinkUseCaseImpl = singletonC.getVideoLinkUseCaseImpl()
          val addVideoLinkUseCaseImpl =
              AddVideoLinkUseCaseImpl(singletonC.videoRepositoryImpl(), DBVideoLinkMapperImpl())
          return VideoPlayer(sessionCompat, scope, mediaQueue, player, appPrefs, getVideoQueueUseCaseImpl,
              getVideoLinkUseCaseImpl, addVideoLinkUseCaseImpl) as T
        }
        5 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          // Launch intent for the app's own package; the session uses it as the activity to open
          // when its media UI is tapped.
          val launchIntentForPackage: Intent? =
              context.packageManager.getLaunchIntentForPackage(context.packageName)
          // API 23+ requires the pending intent to be marked immutable.
          val sessionActivity = if (Build.VERSION.SDK_INT >= 23)
            PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE)
          else
            PendingIntent.getActivity(context, 0, launchIntentForPackage, 0)
          val sessionCompat = MediaSessionCompat(context, "VidePlayer")
          sessionCompat.setSessionActivity(sessionActivity)
          // Activated before any consumer receives it, so the session can take media button and
          // transport commands from the start.
          sessionCompat.isActive = true
          return sessionCompat as T
        }
        6 -> {
          val exoPlayer = singletonC.providesExoPlayerProvider.get()
          val dataSourceFactory = singletonC.providesDefaultDataSourceProvider.get()
          val appPrefs = singletonC.providesAppPrefsProvider.get()
          return VideoQueue(exoPlayer, dataSourceFactory, appPrefs) as T
        }
        7 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val player = SimpleExoPlayer.Builder(context).build()
          // Music content type, media usage.
          val attributes = AudioAttributes.Builder().setContentType(2).setUsage(1).build()
          // Passing true lets ExoPlayer request and release audio focus itself according to these
          // attributes.
          player.setAudioAttributes(attributes, true)
          // Pauses playback when audio output becomes noisy, such as when headphones are
          // unplugged.
          player.setHandleAudioBecomingNoisy(true)
          // Playback begins as soon as media is prepared, without a separate play call.
          player.playWhenReady = true
          return player as T
        }
        // Data source factory bound to the application context; VideoQueue receives this one
        // instance.
        8 -> return DefaultDataSourceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule))
            as T
        9 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val mediaSessionToken = singletonC.providesSessionTokenProvider.get()
          val mediaController = singletonC.providesMediaControllerProvider.get()
          val videoQueue = singletonC.providesVideoQueueProvider.get()
          // The notification manager gets its own new scope, separate from the player's scope in
          // branch 4.
          val scope = singletonC.coroutineScope()
          val imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
          return NotificationMusicManager(context, mediaSessionToken, mediaController, videoQueue,
              scope, imageLoader) as T
        }
        10 -> return singletonC.providesVideoPlayerProvider.get().mediaSession.sessionToken as T
        11 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val mediaSession = singletonC.provideSessionCompatProvider.get()
          // Built on the same cached session object that branch 4 hands to VideoPlayer.
          return MediaControllerCompat(context, mediaSession) as T
        }
        12 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val imageLoader = singletonC.providesImageLoaderProvider.get()
          return GlobalImageLoader(context, imageLoader) as T
        }
        13 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          // Registers DeviceMediaUriFetcher for Uri data so Uri image requests go through it, and
          // sets a 100 ms crossfade when an image replaces its placeholder.
          return ImageLoader.Builder(context).componentRegistry(ComponentRegistry.Builder().add(DeviceMediaUriFetcher(context),
              Uri::class.java).build()).crossfade(100).build() as T
        }
        14 -> {
          val providesVideoPlayer = singletonC.providesVideoPlayerProvider.get()
          val notificationMusicManager = singletonC.providesNotificationMusicManagerProvider.get()
          // Both arguments are cached singletons, so the listener always reaches the same player
          // and notification manager as the activity.
          return PlayerEventListener(providesVideoPlayer, notificationMusicManager) as T
        }
        15 -> {
          val configHelper = singletonC.bindsConfigHelperProvider.get()
          // Needs only the shared config helper; built once through provideAdLoadManagerProvider.
          return AdLoadConnectorHelper(configHelper) as T
        }
        16 -> {
          val configHelper = singletonC.bindsConfigHelperProvider.get()
          // Reached only through the uncached promoteAdProviderImplProvider, and then cached by
          // bindsPromoteAdProvider.
          return PromoteAdProviderImpl(configHelper) as T
        }
        17 -> {
          val mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
          val appPrefs = singletonC.providesAppPrefsProvider.get()
          // Connects the shared controller and prefs; cached, so PlayerViewModel and
          // PlayingViewModel receive the same connection.
          return VideoMediaConnection(mediaControllerCompat, appPrefs) as T
        }
        18 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val scope = singletonC.coroutineScope()
          val imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
          // FileManager works through the application's ContentResolver; it runs once because the
          // manager is cached.
          val fileManager = FileManager(
              ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule).getContentResolver())
          val videoDao = singletonC.videoDao()
          val videoDownloadDao = singletonC.downloadDao()
          val dbMapper = DBVideoMapperImpl()
          val getVideoLinkUseCase = singletonC.getVideoLinkUseCaseImpl()
          // The manager receives its own scope and its own link use case chain, while the image
          // loader and DAOs are shared with the rest of the app.
          return DownloaderManager(context, scope, imageLoader, fileManager, videoDao,
              videoDownloadDao, dbMapper, getVideoLinkUseCase) as T
        }
        19 -> {
          val context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
          val appPrefs = singletonC.providesAppPrefsProvider.get()
          val imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
          val videoDownloadDao = singletonC.downloadDao()
          val videoDao = singletonC.videoDao()
          // Download listing use case over a fresh download repository; the DAOs behind it are the
          // shared ones.
          val getDownloadsUseCaseImpl =
              GetDownloadsUseCaseImpl(singletonC.videoDownloadRepositoryImpl(), DBVideoMapperImpl(),
              DBVideoDownloadMapperImpl())
          return DownloadNotificationManager(context, appPrefs, imageLoader, videoDownloadDao,
              videoDao, getDownloadsUseCaseImpl) as T
        }
        else -> throw AssertionError(id)
      }
    }
  }

  /**
   * Service component: it holds no bindings of its own and fills the service's fields from the
   * root's providers.
   */
  class ServiceCImpl(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    service: Service
  ) : VideoDownloaderApplication_HiltComponents.ServiceC() {
    override fun injectVideoDownloaderService(videoDownloaderService: VideoDownloaderService) {
      // The service gets a new scope from coroutineScope(), separate from the one inside
      // DownloaderManager; the manager, notification manager and prefs are the shared cached
      // objects.
      videoDownloaderService.coroutineScope = singletonC.coroutineScope()
      videoDownloaderService.downloadManager = singletonC.provideDownloadManagerProvider.get()
      videoDownloaderService.notificationManager = singletonC.provideNotificationManagerProvider.get()
      videoDownloaderService.appPrefs = singletonC.providesAppPrefsProvider.get()
    }
  }

  /**
   * Component that outlives configuration changes of an activity; it owns one retained lifecycle
   * object and builds activity components tied to itself.
   */
  class ActivityRetainedCImpl(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC
  ) : VideoDownloaderApplication_HiltComponents.ActivityRetainedC() {
    val activityRetainedCImpl: ActivityRetainedCImpl = this

    /**
     * Cached per retained component: each has one lifecycle object, and different retained
     * components never share theirs.
     */
    var lifecycleProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(singletonC,
        activityRetainedCImpl, 0))

    override fun activityComponentBuilder(): ActivityComponentBuilder =
        ActivityCBuilder(singletonC, activityRetainedCImpl)

    /**
     * The cast matches what the SwitchingProvider returns, the object from
     * ActivityRetainedComponentManager_Lifecycle_Factory.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle =
        lifecycleProvider.get() as ActivityRetainedLifecycle

    /**
     * Ignores its id and inputs; every get() makes a new lifecycle object, and only the
     * DoubleCheck wrapper above turns that into one per retained component.
     */
    class SwitchingProvider<T : Any>(
      singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
      activityRetainedCImpl: ActivityRetainedCImpl,
      id: Int
    ) : Provider<T> {
      public override fun `get`(): T =
          ActivityRetainedComponentManager_Lifecycle_Factory.newInstance() as T
    }
  }

  /**
   * Per-activity component; it keeps the activity so the update manager can be built against it
   * and links fragment components to the retained component.
   */
  class ActivityCImpl(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl,
    val activity: Activity
  ) : VideoDownloaderApplication_HiltComponents.ActivityC() {
    val activityCImpl: ActivityCImpl = this

    /**
     * Cached per activity component, so one update manager exists per activity instance; a
     * recreated activity gets a new component and a new manager.
     */
    var providesImmediateUpdateManagerProvider: Provider<ImmediateUpdateManager> =
        DoubleCheck.provider(SwitchingProvider<ImmediateUpdateManager>(singletonC, activityRetainedCImpl, activityCImpl, 0))

    /**
     * Both fields receive the app-wide cached config helper and timer.
     */
    override fun injectAdsActivity(adsActivity: AdsActivity) {
      adsActivity.configHelper = singletonC.bindsConfigHelperProvider.get()
      adsActivity.timer = singletonC.providesAdsTimerProvider.get()
    }

    override fun injectUpdateActivity(updateActivity: UpdateActivity) {
      updateActivity.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    /**
     * Draws the whole playback graph from the root: player, notification manager, controller and
     * listener are cached singletons, so the first activity injection builds them and later
     * activities receive the same objects.
     */
    override fun injectVideoDownloaderActivity(videoDownloaderActivity: VideoDownloaderActivity) {
      videoDownloaderActivity.configHelper = singletonC.bindsConfigHelperProvider.get()
      videoDownloaderActivity.timer = singletonC.providesAdsTimerProvider.get()
      videoDownloaderActivity.appPrefs = singletonC.providesAppPrefsProvider.get()
      videoDownloaderActivity.videoPlayer = singletonC.providesVideoPlayerProvider.get()
      videoDownloaderActivity.notificationMusicManager =
          singletonC.providesNotificationMusicManagerProvider.get()
      videoDownloaderActivity.mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
      videoDownloaderActivity.playerListener = singletonC.providesPlayerListenerProvider.get()
      videoDownloaderActivity.adLoadConnector = singletonC.provideAdLoadManagerProvider.get()
    }

    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl)

    /**
     * The set lists, by fully qualified class name, the view models this factory builds through a
     * view model component. Each name must also be a key in ViewModelCImpl.getHiltViewModelMap,
     * because the provider for a created view model is looked up by that same name.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
      val application: Application = Contexts.getApplication(
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule))
      // Throws NullPointerException with this message if no Application is found from the
      // application context.
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method")
      val keySet: ImmutableSet<String> = ImmutableSet.of(
          "com.quavilio.app.videodownloader.downloader.ChooseResolutionViewModel",
          "com.quavilio.app.videodownloader.features.downloaded.DownloadedViewModel",
          "com.quavilio.app.videodownloader.features.main.MainViewModel",
          "com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel",
          "com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel",
          "com.quavilio.app.videodownloader.features.playing.PlayingViewModel",
          "com.quavilio.app.videodownloader.features.queue.QueueViewModel",
          "com.quavilio.app.videodownloader.screen.rating.RatingViewModel",
          "com.quavilio.app.videodownloader.features.search.SearchDataViewModel",
          "com.quavilio.app.videodownloader.features.search.SearchSharedViewModel",
          "com.quavilio.app.videodownloader.features.search.SearchVideoViewModel",
          "com.quavilio.app.videodownloader.features.search.SearchViewModel",
          "com.quavilio.app.videodownloader.features.splash.SplashViewModel",
          "com.quavilio.app.videodownloader.features.video.VideosViewModel")
      // The builder is passed along so a new ViewModelCImpl can be made for each view model the
      // factory creates.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keySet,
          ViewModelCBuilder(singletonC, activityRetainedCImpl))
    }

    /**
     * Ignores its id; every get() builds an ImmediateUpdateManager for this component's activity
     * with the shared config helper.
     */
    class SwitchingProvider<T : Any>(
      singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
      activityRetainedCImpl: ActivityRetainedCImpl,
      val activityCImpl: ActivityCImpl,
      id: Int
    ) : Provider<T> {
      public override fun `get`(): T {
        val activity = activityCImpl.activity
        val bindsConfigHelper = activityCImpl.singletonC.bindsConfigHelperProvider.get()
        return ImmediateUpdateManager(activity, bindsConfigHelper) as T
      }
    }
  }

  /**
   * Per-fragment component; it fills fragment fields from the root's providers and, for the update
   * manager, from the enclosing activity component.
   */
  class FragmentCImpl(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    activityRetainedCImpl: ActivityRetainedCImpl,
    val activityCImpl: ActivityCImpl,
    fragment: Fragment
  ) : VideoDownloaderApplication_HiltComponents.FragmentC() {
    /**
     * The exit ad fragments get the shared image loader, promote ad provider, config helper and
     * media controller.
     */
    override fun injectExitAdmobNativeAdFragment(exitAdmobNativeAdFragment: ExitAdmobNativeAdFragment) {
      exitAdmobNativeAdFragment.imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
      exitAdmobNativeAdFragment.promoteAdProvider = singletonC.bindsPromoteAdProvider.get()
      exitAdmobNativeAdFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
      exitAdmobNativeAdFragment.mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
    }

    override fun injectExitApplovinNativeAdFragment(exitApplovinNativeAdFragment: ExitApplovinNativeAdFragment) {
      exitApplovinNativeAdFragment.imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
      exitApplovinNativeAdFragment.promoteAdProvider = singletonC.bindsPromoteAdProvider.get()
      exitApplovinNativeAdFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
      exitApplovinNativeAdFragment.mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
    }

    override fun injectMainFragment(mainFragment: MainFragment) {
      mainFragment.adsTimer = singletonC.providesAdsTimerProvider.get()
      // Resolved without being assigned; this creates the singletons early.
      singletonC.providesGlobalImageLoaderProvider.get()
      mainFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
      singletonC.providesMediaControllerProvider.get()
      // The update manager comes from the enclosing activity component, so every fragment of one
      // activity shares it.
      mainFragment.immediateUpdateManager = activityCImpl.providesImmediateUpdateManagerProvider.get()
    }

    override fun injectSearchDataFragment(searchDataFragment: SearchDataFragment) {
      searchDataFragment.mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
      searchDataFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    override fun injectSplashFragment(splashFragment: SplashFragment) {
      splashFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
      splashFragment.adLoadConnector = singletonC.provideAdLoadManagerProvider.get()
    }

    override fun injectAlertFragment(alertFragment: AlertFragment) {
      alertFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    /**
     * A new adapter is made per injection, but the prefs and image loader inside it are the same
     * cached objects the fragment itself receives.
     */
    override fun injectQueueFragment(queueFragment: QueueFragment) {
      queueFragment.queueAdapter = QueueAdapter(singletonC.providesAppPrefsProvider.get(),
          singletonC.providesGlobalImageLoaderProvider.get())
      queueFragment.appPrefs = singletonC.providesAppPrefsProvider.get()
      singletonC.providesGlobalImageLoaderProvider.get()
    }

    override fun injectRatingDialogFragment(ratingDialogFragment: RatingDialogFragment) {
    }

    override fun injectSearchAdmobNativeAdFragment(searchAdmobNativeAdFragment: SearchAdmobNativeAdFragment) {
      searchAdmobNativeAdFragment.imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
      searchAdmobNativeAdFragment.promoteAdProvider = singletonC.bindsPromoteAdProvider.get()
    }

    override fun injectSearchApplovinNativeAdFragment(searchApplovinNativeAdFragment: SearchApplovinNativeAdFragment) {
      searchApplovinNativeAdFragment.imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
      searchApplovinNativeAdFragment.promoteAdProvider = singletonC.bindsPromoteAdProvider.get()
    }

    /**
     * The search fragment's fields come from cached root providers: config helper, media
     * controller and promote ad provider.
     */
    override fun injectSearchFragment(searchFragment: SearchFragment) {
      searchFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
      singletonC.providesVideoPlayerProvider.get()
      searchFragment.mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
      searchFragment.promoteAdProvider = singletonC.bindsPromoteAdProvider.get()
      singletonC.provideAdLoadManagerProvider.get()
    }

    override fun injectSearchPromoteAdFragment(searchPromoteAdFragment: SearchPromoteAdFragment) {
      searchPromoteAdFragment.imageLoader = singletonC.providesGlobalImageLoaderProvider.get()
    }

    /**
     * Receives the application context, not the activity, plus a new VideosAdapter on the shared
     * image loader.
     */
    override fun injectSearchVideoFragment(searchVideoFragment: SearchVideoFragment) {
      searchVideoFragment.applicationContext =
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
      searchVideoFragment.videosAdapter = VideosAdapter(singletonC.providesGlobalImageLoaderProvider.get())
      singletonC.providesAppPrefsProvider.get()
      searchVideoFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    override fun injectVideosFragment(videosFragment: VideosFragment) {
      // A new adapter per injection; only the image loader inside it is shared across screens.
      videosFragment.videosAdapter = VideosAdapter(singletonC.providesGlobalImageLoaderProvider.get())
      videosFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    /**
     * The dialog receives the cached VideoPlayer, the same instance the activity and playing
     * fragment hold.
     */
    override fun injectChooseResolutionDialog(chooseResolutionDialog: ChooseResolutionDialog) {
      chooseResolutionDialog.applicationContext =
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
      chooseResolutionDialog.appPrefs = singletonC.providesAppPrefsProvider.get()
      chooseResolutionDialog.configHelper = singletonC.bindsConfigHelperProvider.get()
      chooseResolutionDialog.videoPlayer = singletonC.providesVideoPlayerProvider.get()
    }

    override fun injectDownloadedFragment(downloadedFragment: DownloadedFragment) {
      downloadedFragment.applicationContext =
          ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule)
      // New DownloadAdapter per injection, built on the shared image loader.
      downloadedFragment.downloadAdapter = DownloadAdapter(singletonC.providesGlobalImageLoaderProvider.get())
      downloadedFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    /**
     * Receives the cached player, queue, controller, prefs and config helper, so it observes the
     * same playback state as the activity.
     */
    override fun injectPlayingFragment(playingFragment: PlayingFragment) {
      playingFragment.appPrefs = singletonC.providesAppPrefsProvider.get()
      playingFragment.videoPlayer = singletonC.providesVideoPlayerProvider.get()
      playingFragment.videoQueue = singletonC.providesVideoQueueProvider.get()
      playingFragment.mediaControllerCompat = singletonC.providesMediaControllerProvider.get()
      playingFragment.configHelper = singletonC.bindsConfigHelperProvider.get()
    }

    /**
     * Delegates to the activity component, so fragment-owned view models use the same name set and
     * view model builder.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        activityCImpl.getHiltInternalFactoryFactory()
  }

  /**
   * Short-lived component made for view model creation; its providers build view models from root
   * objects.
   */
  class ViewModelCImpl(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl,
    savedStateHandle: SavedStateHandle
  ) : VideoDownloaderApplication_HiltComponents.ViewModelC() {
    val viewModelCImpl: ViewModelCImpl = this

    /**
     * None of these providers is cached, so each get() builds a new view model; one instance per
     * owner is kept by the ViewModelStore that receives it.
     */
    var chooseResolutionViewModelProvider: Provider<ChooseResolutionViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 0)

    var downloadedViewModelProvider: Provider<DownloadedViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 1)

    var mainViewModelProvider: Provider<MainViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 2)

    var pictureInPictureViewModelProvider: Provider<PictureInPictureViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 3)

    var playerViewModelProvider: Provider<PlayerViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 4)

    var playingViewModelProvider: Provider<PlayingViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 5)

    var queueViewModelProvider: Provider<QueueViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 6)

    var ratingViewModelProvider: Provider<RatingViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 7)

    var searchDataViewModelProvider: Provider<SearchDataViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 8)

    var searchSharedViewModelProvider: Provider<SearchSharedViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 9)

    var searchVideoViewModelProvider: Provider<SearchVideoViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 10)

    var searchViewModelProvider: Provider<SearchViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 11)

    var splashViewModelProvider: Provider<SplashViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 12)

    var videosViewModelProvider: Provider<VideosViewModel> =
        SwitchingProvider(singletonC, activityRetainedCImpl, viewModelCImpl, 13)

    /**
     * Keys are fully qualified class names and must match the set in
     * ActivityCImpl.getHiltInternalFactoryFactory. The map is rebuilt on each call, presized for
     * 14 entries, and ImmutableMap's build() throws IllegalArgumentException if a key appears
     * twice. The casts compile only through type erasure.
     */
    override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
      val builder = ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(14)
      builder.put("com.quavilio.app.videodownloader.downloader.ChooseResolutionViewModel",
          (chooseResolutionViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.downloaded.DownloadedViewModel",
          (downloadedViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.main.MainViewModel",
          (mainViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel",
          (pictureInPictureViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel",
          (playerViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.playing.PlayingViewModel",
          (playingViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.queue.QueueViewModel",
          (queueViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.screen.rating.RatingViewModel",
          (ratingViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.search.SearchDataViewModel",
          (searchDataViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.search.SearchSharedViewModel",
          (searchSharedViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.search.SearchVideoViewModel",
          (searchVideoViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.search.SearchViewModel",
          (searchViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.splash.SplashViewModel",
          (splashViewModelProvider as Provider<ViewModel>))
      builder.put("com.quavilio.app.videodownloader.features.video.VideosViewModel",
          (videosViewModelProvider as Provider<ViewModel>))
      return builder.build()
    }

    /**
     * Dispatches on id to one view model; any id outside 0 to 13 throws AssertionError, so a new
     * view model needs a branch here, a field, a map entry and a name in the activity's key set.
     */
    class SwitchingProvider<T : Any>(
      singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
      activityRetainedCImpl: ActivityRetainedCImpl,
      val viewModelCImpl: ViewModelCImpl,
      val id: Int
    ) : Provider<T> {
      public override fun `get`(): T {
        when (id) {
          0 -> {
            // Link use case with its own repository chain, paired with a download check over a
            // fresh download repository.
            val getVideoLinkUseCase = viewModelCImpl.singletonC.getVideoLinkUseCaseImpl()
            val checkDownloadUseCaseImpl =
                CheckDownloadUseCaseImpl(viewModelCImpl.singletonC.videoDownloadRepositoryImpl(),
                DBVideoDownloadMapperImpl())
            return ChooseResolutionViewModel(getVideoLinkUseCase, checkDownloadUseCaseImpl) as T
          }
          1 -> {
            // Three separate VideoDownloadRepositoryImpl instances are made in this branch, one
            // per use case, all reading the same cached database DAOs.
            val getDownloadsUseCaseImpl =
                GetDownloadsUseCaseImpl(viewModelCImpl.singletonC.videoDownloadRepositoryImpl(),
                DBVideoMapperImpl(), DBVideoDownloadMapperImpl())
            val deleteDownloadUseCaseImpl =
                DeleteDownloadUseCaseImpl(viewModelCImpl.singletonC.videoDownloadRepositoryImpl())
            val restoreDownloadUseCaseImpl =
                RestoreDownloadUseCaseImpl(
                ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonC.applicationContextModule),
                viewModelCImpl.singletonC.videoRepositoryImpl(),
                viewModelCImpl.singletonC.videoDownloadRepositoryImpl())
            // The promote ad provider is the shared cached one, so all view models using it see
            // the same object.
            val promoteAdProvider = viewModelCImpl.singletonC.bindsPromoteAdProvider.get()
            return DownloadedViewModel(getDownloadsUseCaseImpl, deleteDownloadUseCaseImpl,
                restoreDownloadUseCaseImpl, promoteAdProvider) as T
          }
          2 -> {
            val getDownloadsUseCaseImpl =
                GetDownloadsUseCaseImpl(viewModelCImpl.singletonC.videoDownloadRepositoryImpl(),
                DBVideoMapperImpl(), DBVideoDownloadMapperImpl())
            return MainViewModel(getDownloadsUseCaseImpl) as T
          }
          3 -> return PictureInPictureViewModel() as T
          4 -> {
            // The media connection is cached at root, so this view model and PlayingViewModel talk
            // to the same connection and controller.
            val videoMediaConnection = viewModelCImpl.singletonC.providesVideoMediaConnectionProvider.get()
            val appPrefs = viewModelCImpl.singletonC.providesAppPrefsProvider.get()
            val updateVideoQueueUseCaseImpl =
                UpdateVideoQueueUseCaseImpl(viewModelCImpl.singletonC.videoPlaylistRepositoryImpl(),
                DBVideoMapperImpl())
            return PlayerViewModel(videoMediaConnection, appPrefs, updateVideoQueueUseCaseImpl) as T
          }
          5 -> {
            val videoMediaConnection = viewModelCImpl.singletonC.providesVideoMediaConnectionProvider.get()
            val applicationContext: Application = Contexts.getApplication(
                ApplicationContextModule_ProvideContextFactory.provideContext(viewModelCImpl.singletonC.applicationContextModule))
            // Throws NullPointerException with this message if no Application is found from the
            // application context.
            Objects.requireNonNull(applicationContext,
                "Cannot return null from a non-@Nullable @Provides method")
            val getVideoDetailUseCaseImpl =
                GetVideoDetailUseCaseImpl(viewModelCImpl.singletonC.videoRepositoryImpl(),
                DBVideoMapperImpl())
            return PlayingViewModel(videoMediaConnection, applicationContext,
                getVideoDetailUseCaseImpl) as T
          }
          6 -> {
            val appPrefs = viewModelCImpl.singletonC.providesAppPrefsProvider.get()
            // Reading and updating the queue use two separate playlist repositories, both over the
            // same cached database and prefs.
            val getVideoQueueUseCaseImpl =
                GetVideoQueueUseCaseImpl(viewModelCImpl.singletonC.videoPlaylistRepositoryImpl(),
                DBVideoMapperImpl(), DBVideoLinkMapperImpl())
            val updateVideoQueueUseCaseImpl =
                UpdateVideoQueueUseCaseImpl(viewModelCImpl.singletonC.videoPlaylistRepositoryImpl(),
                DBVideoMapperImpl())
            return QueueViewModel(appPrefs, getVideoQueueUseCaseImpl, updateVideoQueueUseCaseImpl)
                as T
          }
          7 -> return RatingViewModel() as T
          8 -> return SearchDataViewModel() as T
          9 -> return SearchSharedViewModel() as T
          10 -> {
            // Search runs through a fresh video repository and its own network clients.
            val searchVideoUseCaseImpl =
                SearchVideoUseCaseImpl(viewModelCImpl.singletonC.videoRepositoryImpl(),
                NetVideoMapperImpl())
            val promoteAdProvider = viewModelCImpl.singletonC.bindsPromoteAdProvider.get()
            return SearchVideoViewModel(searchVideoUseCaseImpl, promoteAdProvider) as T
          }
          11 -> {
            // Trending list uses another new repository chain, not shared with the search view
            // model.
            val getTrendingVideosUseCaseImpl =
                GetTrendingVideosUseCaseImpl(viewModelCImpl.singletonC.videoRepositoryImpl(),
                NetVideoMapperImpl())
            return SearchViewModel(getTrendingVideosUseCaseImpl) as T
          }
          12 -> return SplashViewModel() as T
          13 -> {
            // Device video listing and download URI deletion each get their own repository
            // instance.
            val getPhoneVideosUseCaseImpl =
                GetPhoneVideosUseCaseImpl(viewModelCImpl.singletonC.videoRepositoryImpl(),
                DBVideoMapperImpl())
            val deleteDownloadUriUseCaseImpl =
                DeleteDownloadUriUseCaseImpl(viewModelCImpl.singletonC.videoDownloadRepositoryImpl())
            val promoteAdProvider = viewModelCImpl.singletonC.bindsPromoteAdProvider.get()
            return VideosViewModel(getPhoneVideosUseCaseImpl, deleteDownloadUriUseCaseImpl,
                promoteAdProvider) as T
          }
          else -> throw AssertionError(id)
        }
      }
    }
  }

  /**
   * Must receive a SavedStateHandle before build(); build() throws IllegalStateException naming
   * SavedStateHandle when it was never set.
   */
  class ViewModelCBuilder(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl
  ) : ViewModelComponentBuilder {
    var savedStateHandle: SavedStateHandle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
      // checkNotNull throws NullPointerException for a null handle, so the field is only ever
      // unset or non-null.
      savedStateHandle = Preconditions.checkNotNull(handle)
      return this
    }

    override fun build(): ViewModelComponent {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle::class.java)
      // The non-null assertion cannot fail here because the requirement check has already passed.
      return ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle!!)
    }
  }

  /**
   * Requires the fragment before build(); the activity and retained components are fixed when the
   * builder is made.
   */
  class FragmentCBuilder(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl,
    val activityCImpl: ActivityCImpl
  ) : FragmentComponentBuilder {
    var fragment: Fragment? = null

    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
      // A null fragment fails at once with NullPointerException rather than later in build().
      this.fragment = Preconditions.checkNotNull(fragment)
      return this
    }

    override fun build(): FragmentComponent {
      // Throws IllegalStateException naming Fragment if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
      return FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment!!)
    }
  }

  /**
   * Requires the activity before build(); each built component gets its own cached update manager.
   */
  class ActivityCBuilder(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC,
    val activityRetainedCImpl: ActivityRetainedCImpl
  ) : ActivityComponentBuilder {
    var activity: Activity? = null

    override fun activity(activity: Activity): ActivityComponentBuilder {
      this.activity = Preconditions.checkNotNull(activity)
      return this
    }

    override fun build(): ActivityComponent {
      // Throws IllegalStateException naming Activity if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity::class.java)
      return ActivityCImpl(singletonC, activityRetainedCImpl, activity!!)
    }
  }

  class ActivityRetainedCBuilder(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC
  ) : ActivityRetainedComponentBuilder {
    /**
     * Needs no input; each call makes a new retained component with its own lifecycle object.
     */
    override fun build(): ActivityRetainedComponent = ActivityRetainedCImpl(singletonC)
  }

  /**
   * Requires the service before build(); the resulting component only fills fields from the root.
   */
  class ServiceCBuilder(
    val singletonC: DaggerVideoDownloaderApplication_HiltComponents_SingletonC
  ) : ServiceComponentBuilder {
    var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
      this.service = Preconditions.checkNotNull(service)
      return this
    }

    override fun build(): ServiceComponent {
      // Throws IllegalStateException naming Service if service() was never called.
      Preconditions.checkBuilderRequirement(service, Service::class.java)
      return ServiceCImpl(singletonC, service!!)
    }
  }

  /**
   * Entry point for the root: call applicationContextModule(module) and then build(). Each build()
   * creates a new root whose DoubleCheck providers are independent, so two roots would hold two
   * databases, two players and two sets of prefs.
   */
  class Builder {
    var applicationContextModule: ApplicationContextModule? = null

    fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
      return this
    }

    fun build(): DaggerVideoDownloaderApplication_HiltComponents_SingletonC {
      // Throws IllegalStateException naming ApplicationContextModule if the module was never
      // supplied.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule::class.java)
      return DaggerVideoDownloaderApplication_HiltComponents_SingletonC(applicationContextModule!!)
    }
  }

  companion object {
    /**
     * JvmStatic exposes builder() as a static method to Java callers as well as through the
     * companion.
     */
    @JvmStatic
    fun builder(): Builder = Builder()
  }
}
