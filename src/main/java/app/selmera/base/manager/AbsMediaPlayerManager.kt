/*
 * Base class that plays one audio item of type T at a time through a single MediaPlayer, leaving
 * storage to subclasses. playCurrent asks getLocalPath for a cached file and plays it, or hands
 * the item to downloadItem. downloadAndPlay fetches a URL, passes the file through
 * processDownloadedFile and plays the returned path. Every transition is reported to the subclass
 * through onStateChanged using the STATE_ constants. releasePlayer runs before each new playback
 * and on completion, error, stop and the stairs sound, so mediaPlayer holds at most one player. A
 * RingtoneHelper focus listener stops media-stream playback when focus is lost.
 */
package app.selmera.base.manager

import android.annotation.SuppressLint
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.selmera.base.BaseApplication
import app.selmera.base.R
import app.selmera.base.network.FileDownloader
import app.selmera.base.util.CachePathUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.ringtone.manager.BeepManager
import app.selmera.lib.ringtone.manager.RingtoneHelper
import app.selmera.network.util.AudioDecryptor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 封装音频缓存播放，流程如下：
 *
 * 1. 检查本地音频是否已缓存
 * 2. 若存在：直接播放
 * 3. 若不存在：下载音频 → 处理下载文件 → 播放
 *
 * 该类屏蔽了媒体播放实现细节（MediaPlayer封装）。
 *
 * 组件特点：
 * - 负责播放业务控制（开始、停止、销毁、进度Ticker）
 * - 管理播放器生命周期（创建 → 绑定 → 释放）
 * - 支持播放器异常捕获并输出日志
 *
 */
abstract class AbsMediaPlayerManager<T> : MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /** 铃声管理器（用于播放提示音，和检测及控制声音焦点） */
    private var ringtoneHelper: RingtoneHelper? = null

    /** 当前使用的音源数据 Item */
    var currentItem: T? = null

    /**
     * 当前播放的媒体系统共享声音类型
     * 0:通话
     * 2:铃声
     * 3:媒体
     * 5:通知
     */
    private var streamType = AudioManager.STREAM_MUSIC

    /**
     * 正在下载的url列表，防止重复下载
     */
    private val downloadingUrls=ArrayList<String>()

    /**
     * 若文件被加密，则自动解密，返回解密后的文件
     * 若原文件没有加密则直接返回原文件
     */
    private fun decryptFile(file: File, decryptionKey: String): File {
        LogUtils.logDebug("getDecryptedFile: ")
        if (!TextUtils.isEmpty(decryptionKey)) {
            val tmp: File = CachePathUtil.getThumbnailFile(System.currentTimeMillis().toString() + ".mp3")
            AudioDecryptor.decrypt(decryptionKey, file.absolutePath, tmp.absolutePath)
            file.delete()
            return tmp
        }
        return file
    }

    /**
     * 初始化铃声管理器
     */
    private fun initRingtoneHelper(){
        ringtoneHelper = RingtoneHelper(BaseApplication.getContext())
    }

    /**
     * 真正启动 MediaPlayer 播放
     *
     * 说明：
     * - 初始化 MediaPlayer
     * - 设置数据源并准备播放
     * - 绑定完成回调监听器
     * - 异常时捕获并处理错误回调
     */
    private fun startPlayback(localPath: String){
        // Releasing first stops the previous player before a new one replaces it.
        releasePlayer()
        val player = MediaPlayer()
        try {
            player.setOnErrorListener(this)
            player.setDataSource(localPath)
            // The stream type has to be set before prepare() for MediaPlayer to use it.
            player.setAudioStreamType(streamType)
            // prepare() is synchronous, so the calling thread waits until the file is ready.
            player.prepare()
            player.setOnCompletionListener(this)
            player.start()
            // mediaPlayer is assigned only after start() succeeds, so on failure it is still null
            // from releasePlayer.
            mediaPlayer = player
            onStateChanged(STATE_PLAYING)
        } catch (e: Exception) {
            LogUtils.logError("play error:" + e.message)
            player.release()
            // A failure here takes the same path as a runtime error: onError reports STATE_ERROR
            // and calls playCurrent again, which re-checks getLocalPath and may download instead.
            onError(mediaPlayer, 1, 0)
        }
    }

    /**
     * 监听声音焦点变化的回调
     */
    private fun onRingtoneFocus(focus: Boolean) {
        // 失去焦点时，若铃声不在活动状态且为媒体声音类型，则停止播放
        if (!focus) {
            // While the ringtone itself is active, losing focus is ignored.
            if (ringtoneHelper?.isActive(BaseApplication.getContext()) == true) {
                return
            }
            // Only media-stream playback is stopped; other stream types keep playing.
            if (streamType == AudioManager.STREAM_MUSIC) {
                stopPlayback()
            }
        }
    }

    /**
     * 释放 MediaPlayer 资源并清理位置Ticker
     */
    private fun releasePlayer() {
        val player= mediaPlayer
        if (player != null) {
            try {
                player.stop()
                player.reset()
                player.release()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        mediaPlayer = null
        tickHandler?.removeMessages(0)
        tickHandler = null
    }

    /**
     * 下载音频文件并在完成后播放
     */
    fun downloadAndPlay(url: String){
        // A URL already in flight is ignored, so repeated requests start one download. The entry
        // is removed in both onError and onComplete, so a later retry can proceed.
        if(downloadingUrls.contains(url)){
            return
        }
        downloadingUrls.add(url)
        val d=FileDownloader(url,object : FileDownloader.DownloadListener2 {
            override fun onError(exception: IOException) {
                LogUtils.logDebug("download audio fail：" + exception.message)
                downloadingUrls.remove(url)
                onStateChanged(STATE_DOWNLOAD_FAILED)
            }

            override fun onComplete(file: File) {
                LogUtils.logDebug("download audio success")
                downloadingUrls.remove(url)
                // A null path from the subclass is reported as STATE_DOWNLOAD_FAILED, and nothing
                // is played.
                val p = processDownloadedFile(file)
                if(p==null){
                    onStateChanged(STATE_DOWNLOAD_FAILED)
                }else{
                    onStateChanged(STATE_DOWNLOADED)
                    startPlayback(p)
                }
            }

            override fun onStart() {
                LogUtils.logDebug("download audio start")
                onStateChanged(STATE_DOWNLOADING)
            }

            override fun onProgress(progress: Int) {}
        }, 60)
        d.setTag("audio")
        d.enqueue("audio/mp3")
    }

    /** MediaPlayer 播放完成回调 */
    @SuppressLint("CheckResult")
    override fun onCompletion(mp: MediaPlayer?) {
        // Releasing before reporting STATE_IDLE means a subclass that starts new playback from
        // onStateChanged gets a fresh player.
        releasePlayer()
        LogUtils.logDebug("播放完成")
        onStateChanged(STATE_IDLE)
    }

    /** 播放过程错误回调 */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion for errors it reports itself.
        releasePlayer()
        LogUtils.logError("播放失败，清空路径重新下载播放")
        onStateChanged(STATE_ERROR)
        // Retrying through playCurrent repeats the mini-mode check and the cached-path lookup.
        playCurrent()
        return true
    }

    /**
     * 请求播放当前绑定的音源
     */
    fun playCurrent(){
        // 小窗口模式运行中时不播放
        if (CallState.isMiniModeWorking) {
            // In mini mode the request ends here, with a toast and no state callback.
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }
        // The helper is created lazily on first playback or stop, while the focus listener below
        // is reassigned on every call.
        if (ringtoneHelper == null) {
            initRingtoneHelper()
        }
        // 监听铃声的声音焦点变化
        ringtoneHelper?.setFocusListener {
            onRingtoneFocus(it)
        }

        val r=currentItem
        if(r!=null){
            val p=getLocalPath(r)
            // A null or empty path means nothing is cached, so the item goes to the subclass's
            // downloadItem; a null currentItem makes this call do nothing.
            if(p.isNullOrEmpty()){
                downloadItem(r)
            }else{
                startPlayback(p)
            }
        }
    }

    /**
     * 播放任务完成提示音（内置 raw 资源）
     */
    fun playCompletionSound() {
        // The completion sound plays on the current streamType. Once it has loaded, a coroutine
        // waits 2000 ms and then restores STREAM_MUSIC and resets the ringtone helper.
        playSound(R.raw.completion,1f, SoundPool.OnLoadCompleteListener { _: SoundPool?, _: Int, _: Int ->
            GlobalScope.launch {
                delay(2000)
                streamType = AudioManager.STREAM_MUSIC
                ringtoneHelper?.reset()
            }
        })
    }

    /**
     * 根据资源ID等播放提示音
     */
    fun playSound(resid: Int, volume: Float, onLoadCompleteListener: SoundPool.OnLoadCompleteListener?) {
        // A new BeepManager is built per call and picks up streamType as it is at that moment.
        val beepManager = BeepManager(BaseApplication.getContext(), streamType)
        beepManager.play(resid, volume, onLoadCompleteListener)
    }

    /**
     * 停止播放并回收资源
     */
    fun stopPlayback() {
        // Creating the helper here lets stopPlayback run before any playback has happened.
        if (ringtoneHelper == null) {
            initRingtoneHelper()
        }
        ringtoneHelper?.stop()
        releasePlayer()
        onStateChanged(STATE_STOPPED)
    }

    /**
     * 停止当前播放并播放 stairs 提示音
     */
    fun playStairsSound() {
        // Media playback is cut before the stairs sound; unlike stopPlayback, the ringtone helper
        // is left untouched.
        releasePlayer()
        playSound(R.raw.stairs, 1.0f, null)
        onStateChanged(STATE_STAIRS)
    }

    /**
     * 状态变化的回调
     */
    abstract fun onStateChanged(state: Int)

    /**
     * 获取音源本地路径，用于检查是否已下载成功无需重新下载
     */
    abstract fun getLocalPath(item:T):String?

    /**
     * 直接传递Item，至于如何处理Item下载逻辑由该Item决定
     */
    abstract fun downloadItem(item:T)

    /**
     * 下载完成后从处理文件
     */
    abstract fun processDownloadedFile(file:File):String?

    /** 播放进度计时器 */
    private var tickHandler: PositionTicker? = null

    /**
     * 播放信息剩余时间/秒
     */
    private var remainingSeconds = 0

    /** 正在播放使用的系统播放器 */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 播放进度 Ticker，每 50ms 更新一次进度
     */
    private inner class PositionTicker : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if(mediaPlayer!=null && mediaPlayer!!.isPlaying){
                remainingSeconds = (mediaPlayer!!.duration - mediaPlayer!!.currentPosition) / 1000
                sendEmptyMessageDelayed(0, 50)
            }
            super.handleMessage(msg)
        }
    }

    companion object {
        /**
         * Values reported through onStateChanged; each one is distinct.
         */
        const val STATE_PLAYING=1
        const val STATE_ERROR=2
        const val STATE_IDLE=3
        const val STATE_STOPPED=4
        const val STATE_STAIRS=5
        const val STATE_DOWNLOADING=6
        const val STATE_DOWNLOADED=7
        const val STATE_DOWNLOAD_FAILED=8
    }
}
