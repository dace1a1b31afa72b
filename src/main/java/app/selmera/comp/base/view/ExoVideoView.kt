/*
 * Plays local or remote video in an ExoPlayer whose render view is inflated only once playback is
 * ready, and reports state changes through nullable callback properties. Remote http(s) sources go
 * through a process-wide disk cache shared with a prefetch helper, so bytes fetched ahead by a
 * CacheWriter are reused when the same URL is played later. A caller sets callbacks, then calls
 * setSource, which builds the player on first use, prepares it and starts a lifecycle-bound
 * progress poller. pause, resume and player errors stop or restart that poller, and release tears
 * down the view and player so a later setSource builds a fresh one.
 */
package app.selmera.comp.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.selmera.comp.base.R
import app.selmera.lib.base.util.LogUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import common.AppHolder

/**
 * Exo视频播放View
 */
class ExoVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Held in the companion, so every ExoVideoView in the process shares one cache; SimpleCache
     * permits only one instance per folder.
     */
    companion object {
        private val simpleCacheLazy = lazy {
            // 如果获取不到则默认硬编码为500MB
            val diskCacheSize = try {
                // Any exception here, such as a missing external cache dir, falls back to the
                // fixed size below.
                val externalCacheDir = ContextCompat.getExternalCacheDirs(AppHolder.context)[0]
                // One fifth of the free space at first access, e.g. 10 GB free gives a cap of
                // about 2 GB; the cap does not change afterwards.
                val cacheSize = externalCacheDir.freeSpace / 5
                cacheSize
            } catch (e: Exception) {
                500 * 1024 * 1024L
            }

            val evictor = LeastRecentlyUsedCacheEvictor(diskCacheSize) // 使用LRU策略进行缓存剔除
            val provider = StandaloneDatabaseProvider(AppHolder.context) // 存储缓存索引的数据库
            // The folder is under externalCacheDir, which may differ from the directory measured
            // for the size.
            SimpleCache(File(AppHolder.context.externalCacheDir, "media"), evictor, provider)
        }
        private val mediaSourceFactoryLazy = lazy {
            // 创建CacheDataSource工厂
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)
            DefaultMediaSourceFactory(cacheDataSourceFactory)
        }
        private val cacheDataSourceFactoryLazy = lazy {
            // 创建CacheDataSource工厂
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
            // Each CacheWriter gets its own data source from this factory, since a data source
            // serves one read at a time. They write into the same cache as playback, so
            // prefetched bytes are found when a URL is later played.
            CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)
        }
        val simpleCache by simpleCacheLazy
        val mediaSourceFactory by mediaSourceFactoryLazy
        val cacheDataSourceFactory by cacheDataSourceFactoryLazy

        private fun logCacheProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
            LogUtils.logDebug("视频 请求长度 $requestLength, 已缓存 $bytesCached, 新的缓存 $newBytesCached")
        }

        @WorkerThread
        fun createCacheWriter(url: String): CacheWriter {
            // Only the first 500 KiB (position 0, length 512000 bytes) is prefetched, enough to
            // start playback quickly without caching the whole file.
            val dataSpec = DataSpec(Uri.parse(url), 0 * 1024L, 500 * 1024L)
            // cache() on the returned writer blocks while downloading, so it must run off the main
            // thread, as the annotation above requires.
            return CacheWriter(
                cacheDataSourceFactory.createDataSource(),
                dataSpec,
                null
            ) { requestLength: Long, bytesCached: Long, newBytesCached: Long ->
                logCacheProgress(requestLength, bytesCached, newBytesCached)
            }
        }

        fun startCaching(cacheWriter: CacheWriter?) {
            // Failures, including the exception thrown when cancelCaching interrupts a write, are
            // only logged, so a failed prefetch never reaches the caller.
            try {
                cacheWriter?.cache()
            } catch (e: Exception) {
                LogUtils.logDebug("视频 缓存错误： $e")
            }
        }

        fun cancelCaching(cacheWriter: CacheWriter?) {
            cacheWriter?.cancel()
        }
    }

    private val logTag: String = ExoVideoView::class.java.name

    /**
     * Set by each startPlayback; when false no StyledPlayerView is inflated and the video plays
     * without a surface.
     */
    private var showRender = true
    var progressInterval: Long = 100
    private var volume = 0.5F

    private var playerView: StyledPlayerView? = null
    private var player: ExoPlayer? = null
    private var progressActive: Boolean = false
    private var progressJob: Job? = null

    private var _isRepeat: Boolean = false
    private var cache: SimpleCache? = null

    var isRepeat: Boolean
        set(value) {
            _isRepeat = value
            // Applies to a live player at once; preparePlayer reads _isRepeat for a player built
            // later.
            player?.repeatMode = if (value) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
        get() = _isRepeat

    private val videoListener by lazy {
        object : Player.Listener {

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                LogUtils.logDebug("$logTag onPlayWhenReadyChanged: ${playWhenReady}")
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                LogUtils.logDebug("$logTag onPlaybackStateChanged: ${playbackState}")
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        cancelProgressJob()
                    }

                    Player.STATE_BUFFERING -> {
                        onBuffering?.invoke()
                    }

                    // The view is inflated on the first ready state and reused afterwards, because
                    // inflatePlayerView skips the work while playerView is non-null.
                    Player.STATE_READY -> {
                        inflatePlayerView()
                        onReady?.invoke()
                    }

                    Player.STATE_ENDED -> {
                        onCompletion?.invoke()
                        cancelProgressJob()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Errors and the IDLE and ENDED states stop the poller, so progress callbacks do
                // not continue after playback has stopped.
                onError?.invoke()
                cancelProgressJob()
            }
        }
    }

    private fun inflatePlayerView() {
        if (showRender && playerView == null) {
            // Removes any leftover view from its parent before a new one is added.
            detachPlayerView()
            playerView = LayoutInflater.from(context)
                .inflate(R.layout.view_exo_video_view, this, false) as? StyledPlayerView
            playerView?.player = player
            // Must come after playerView is assigned, since setResizeMode is a no-op while
            // playerView is null.
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            this.addView(
                playerView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    private fun detachPlayerView() {
        playerView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        playerView = null
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun preparePlayer() {
        // The player is built only once and later sources reuse it, so the cache factory is
        // chosen per source in startPlayback.
        if (player != null) {
            return
        }
        player = ExoPlayer.Builder(context).build().apply {
            this.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            this.addListener(videoListener)
            this.repeatMode = if (_isRepeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    private fun startPlayback(mediaItem: MediaItem, showRender: Boolean, isNetUrl: Boolean) {
        this.showRender = showRender
        preparePlayer()
        player?.apply {
            // Only network URLs use the caching factory; other URIs go through setMediaItem and
            // the player's default sources, bypassing the cache.
            if (isNetUrl) setMediaSource(mediaSourceFactory.createMediaSource(mediaItem)) else setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
        startProgressJob()
    }

    private fun startProgressJob() {
        cancelProgressJob()
        // onProgress must be set before setSource or resume, otherwise no poller is started.
        if (onProgress == null) {
            return
        }
        if (player == null) {
            return
        }
        progressActive = true
        // Null when the view is not attached to a lifecycle owner, in which case no progress is
        // reported. launchWhenResumed suspends the loop while the owner is below RESUMED.
        progressJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
            if (!progressActive) {
                return@launchWhenResumed
            }
            while (true) {
                // With the default interval of 100 ms, onProgress fires about ten times per
                // second. duration can be C.TIME_UNSET before the length is known.
                delay(progressInterval)
                onProgress?.invoke(player?.currentPosition ?: 0, player?.duration ?: 0)
                if (!progressActive) {
                    return@launchWhenResumed
                }
            }
        }
    }

    private fun cancelProgressJob() {
        progressJob?.cancel()
        progressActive = false
    }

    fun release() {
        detachPlayerView()
        cancelProgressJob()
        player?.apply {
            stop()
            removeListener(videoListener)
            release()
        }
        player = null
        // After this, player is null, so the next setSource goes through preparePlayer and builds
        // a new player.
        cache?.release()
    }

    fun setMuted(isMute: Boolean) {
        if (isMute) {
            val currentVolume = player?.volume ?: 0F
            // Already silent, so the saved volume is kept rather than overwritten with zero. For
            // example, muting at 0.8 saves 0.8, a second mute leaves it, and unmuting restores
            // 0.8. Unmuting before any mute restores the initial 0.5.
            if (currentVolume <= 0F) {
                return
            }
            volume = currentVolume
            player?.setVolume(0f)
        } else {
            player?.setVolume(volume)
        }
    }

    fun pause() {
        playerView?.onPause()
        player?.pause()
        cancelProgressJob()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching only stops polling; the player keeps its resources until release() is called.
        cancelProgressJob()
    }

    fun resume() {
        playerView?.onResume()
        player?.play()
        // Restarts polling that pause or an error cancelled, under the same onProgress and
        // lifecycle-owner conditions.
        startProgressJob()
    }

    fun setResizeMode(resizeMode: Int) {
        playerView?.setResizeMode(resizeMode)
    }

    fun setSource(source: String?, showRender: Boolean = true) {
        // A null or blank source is reported through onError, and any current playback is left
        // untouched.
        if (source.isNullOrBlank()) {
            LogUtils.logJson("source 为null")
            onError?.invoke()
            return
        }
        val isNetUrl =
            source.startsWith("http://", ignoreCase = true) || source.startsWith("https://", ignoreCase = true)
        val mediaItem = MediaItem.fromUri(source)
        startPlayback(mediaItem, showRender, isNetUrl)
    }

    fun setVolume(volume: Float) {
        // Unlike setMuted, this does not update the saved volume, so unmuting later restores the
        // value saved at the last mute.
        player?.setVolume(volume)
    }

    var onCompletion: (() -> Unit)? = null
    var onError: (() -> Unit)? = null
    /**
     * Receives the player's current position and duration in milliseconds, both falling back to 0
     * when the player is gone.
     */
    var onProgress: ((currentPosition: Long, duration: Long) -> Unit)? = null
    var onReady: (() -> Unit)? = null
    var onBuffering: (() -> Unit)? = null


}
