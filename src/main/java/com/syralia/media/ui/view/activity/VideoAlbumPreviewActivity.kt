/*
 * Plays an effect animation whose path comes from the launching intent, and lets the user pause or
 * resume it by tapping. On confirm it decodes that effect and encodes it into a new video, showing
 * percent progress. It then returns the file paths through setResult and finishes.
 * presenter.previewCount is the shared play state: 1 means paused and 0 means playing, and it is
 * read by the tap handler and onResume. A reload runnable is posted on the title view three
 * seconds after setup and removed in onDestroy.
 */
package com.syralia.media.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setLightStatusBar
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Album
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.widget.effectPlayer.EffectPlayerView
import com.syralia.media.core.widget.effectView.EffectParseView
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.TitleState
import com.syralia.media.ui.bean.VideoAlbum
import com.syralia.media.ui.presenter.VideoAlbumPreviewPresenter
import com.syralia.utils.LogUtils
import com.syralia.utils.ResourceLoader
import io.feeeei.circleseekbar.CircleSeekBar

@Deprecated("需求已不再使用该页面，该页面有兼容问题，videoItemData未实现")
class VideoAlbumPreviewActivity : BaseActivity() {

    private var isPaused = false

    private val backView: View by lazy { findViewById<View>(R.id.media_ui_video_album_back)}

    private val confirmView: TextView by lazy { findViewById<TextView>(R.id.media_ui_video_album_confirm)}

    private val effectPlayerView: EffectPlayerView by lazy { findViewById<EffectPlayerView>(R.id.media_ui_video_album_svg)}

    private val effectParseView: EffectParseView by lazy { findViewById<EffectParseView>(R.id.media_ui_video_album_svga_parse)}

    private val playStateView: ImageView by lazy { findViewById<ImageView>(R.id.media_ui_video_album_play_state)}

    private val progressContainer: View by lazy { findViewById<View>(R.id.media_ui_video_album_progress_container) }

    private val numberProgressView: TextView by lazy { findViewById<TextView>(R.id.media_ui_video_album_progress_number) }

    private val progressView: CircleSeekBar by lazy { findViewById<CircleSeekBar>(R.id.media_ui_video_album_progress) }

    /**
     * Holds previewCount, the play state, and previews, the frames handed to encode on confirm.
     */
    private val presenter: VideoAlbumPreviewPresenter by lazy { VideoAlbumPreviewPresenter(this) }

    /**
     * Null when the extra is absent, so both load calls then receive a null path and the result's
     * CALLBACK_TAG is null.
     */
    private val source: VideoAlbum? by lazy { intent?.getParcelableExtra(PARAM_SVGA_SOURCE)}

    /**
     * Falls back to 0 when the extra is missing.
     */
    private val svgaImageCount: Int by lazy { intent?.getIntExtra(PARAM_SVGA_IMAGE_COUNT, 0) ?: 0}

    private val confirmText: String? by lazy { intent?.getStringExtra(PARAM_CONFIRM_TEXT)}

    private val imageData: ArrayList<Album>? by lazy { intent?.getParcelableArrayListExtra(PARAM_IMAGE_DATA)}

    companion object {

        /**
         * Result extra keys: CALLBACK_FILE_PATH and PATH both receive the same encoded video path,
         * and CALLBACK_TAG receives the VideoAlbum from the intent.
         */
        const val CALLBACK_FILE_PATH = "callback_file_path"

        const val CALLBACK_COVER_FILE_PATH = "callback_cover_file_path"

        const val PATH = "path"

        const val CALLBACK_TAG = "callback_tag"

        // svga图片的数量
        const val PARAM_SVGA_IMAGE_COUNT = "param_svga_image_count"

        /**
         * Input extra keys, read lazily by the intent-backed fields above.
         */
        const val PARAM_IMAGE_DATA = "param_image_data"

        const val PARAM_SVGA_SOURCE = "param_svga_source"

        const val PARAM_CONFIRM_TEXT = "param_confirm_text"

    }

    override fun getLayoutResId(): Int {
        return R.layout.media_ui_activity_video_album_preview
    }

    override fun getTitleState(): TitleState {
        return TitleState.FLOATING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setLightStatusBar(false)
        setStatusBarColor(Color.TRANSPARENT)
        getTitleView().setBackResource(R.drawable.media_ui_mirror_ic_back)

        getTitleView().showTitle(false)

        startLoading(true)

        // Both views must have their callbacks set before the confirm click below can start a
        // decode.
        initSvgView()

        initSvgaParseView()

        // Both back controls do the same thing: notify the page controller, release the parse
        // view, then finish.
        getTitleView().backView.bindClick {

            MediaUiRegistry.pageController?.onPreviewBack()

            effectParseView.destroy()

            finish()
        }

        backView.bindClick {

            MediaUiRegistry.pageController?.onPreviewBack()

            effectParseView.destroy()

            finish()
        }

        // A null or blank extra falls back to the localized finish string.
        confirmView.text = if (confirmText?.isNotNullOrBlank() == true) confirmText else ResourceLoader.getString(R.string.media_ui_finish)

        // Showing the progress state first disables back, confirm and the player, so a second
        // encode cannot start while one runs.
        confirmView.bindClick {
            // 显示进度
            showProgressState()

            // 初始化进度为0
            updateProgress(0)

            // The trailing lambda runs after decode, and encode then writes to a fresh path from
            // FilePaths using presenter.previews.
            effectParseView.decode(source?.videoPath, true) {
                effectParseView.encode(FilePaths.newVideoPath(), MediaConfig.tempPath, presenter.previews)

                source?.id?.also { id ->
                    MediaUiRegistry.pageController?.onEffectApplied(id)
                }

            }
            // Called from the click itself rather than inside the decode callback.
            MediaUiRegistry.pageController?.onPreviewConfirm()
        }

    }

    private fun initSvgView() {
        effectPlayerView.onError = {
            LogUtils.logInfo("svga 解析异常")
        }

        effectPlayerView.onPrepare = {
            onEffectPrepared()
        }

        effectPlayerView.load(source?.videoPath)

        // 3秒后重新解析一次
        scheduleReparse()

        effectPlayerView.bindClick {
            // previewCount 0 means playing, so a tap pauses and shows the play icon; 1 resumes;
            // any other value does nothing.
            when(presenter.previewCount) {
                0 -> pauseSvga(true)

                // 继续播放
                1 -> resumeSvga()
            }
        }
    }

    private fun initSvgaParseView() {
        // On failure the controls are re-enabled so the user can retry or leave.
        effectParseView.onError = {
            // 发生错误
            showParseFailure()
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
        }

        // On success both path keys carry the same path, and the activity returns RESULT_OK and
        // finishes.
        effectParseView.onEncodeVideo = { path, cover ->
            val intent = Intent().apply {
                // 文件路径
                putExtra(CALLBACK_FILE_PATH, path)
                // 封面的路径
                putExtra(CALLBACK_COVER_FILE_PATH, cover)
                // 视频的路径
                putExtra(PATH, path)
                // 此处是对应的对象
                putExtra(CALLBACK_TAG, source)
            }

            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        effectParseView.onEncodeVideoProgress = { progress ->
            updateProgress(progress)
        }
    }

    private fun showParseFailure() {
        // Shows the play icon, unlike showProgressState, so the user can restart playback after a
        // failure.
        pauseSvga(true)
        progressContainer.makeInvisible()
        backView.isEnabled = true
        confirmView.isEnabled = true
        effectPlayerView.isEnabled = true
    }

    private fun showProgressState() {
        // Pauses without the play icon while encoding.
        pauseSvga(false)
        progressContainer.makeVisible()
        backView.isEnabled = false
        confirmView.isEnabled = false
        effectPlayerView.isEnabled = false
    }

    private fun pauseSvga(isShowPlayIcon: Boolean) {
        effectPlayerView.pause()
        // 显示继续播放按钮
        if (isShowPlayIcon) {
            playStateView.makeVisible()
        }
        // Marks the state paused, so onResume will not restart playback and the next tap resumes.
        presenter.previewCount = 1
    }

    /**
     * Must be one stored instance so that removeCallbacks in cancelReparse matches what
     * postDelayed queued.
     */
    private val reparseRunnable = Runnable {
        // 解析一次
        source.apply {
            effectPlayerView.load(source?.videoPath)
        }
        LogUtils.logInfo("svga 3s 重新解析")
    }

    private fun cancelReparse() {
        getTitleView().removeCallbacks(reparseRunnable)
    }

    private fun scheduleReparse() {
        // Removing any pending run first keeps at most one reload queued on getTitleView().
        cancelReparse()
        getTitleView().postDelayed(reparseRunnable, 3000L)
    }

    private fun resumeSvga() {
        effectPlayerView.resume()
        playStateView.makeGone()
        // Marks the state playing, so the next tap pauses again.
        presenter.previewCount = 0
    }

    /**
     * 展示进度
     */
    private fun updateProgress(progress: Int) {
        // For example, progress 42 shows "42%" and moves the circular bar to 42.
        numberProgressView.text = "$progress%"
        progressView.setCurProcess(progress)
    }

    @Deprecated("videoItemData未实现")
    private fun onEffectPrepared() {
    }

    override fun onPreFinish() {
    }

    override fun onBackPressed() {
        // Releases the parse view before the default back handling finishes the activity.
        effectParseView.destroy()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        effectPlayerView.destroy()
        effectParseView.destroy()
        presenter.release()
        // Removes the pending reload so it does not call load on the destroyed player.
        cancelReparse()
    }

    override fun onPause() {
        super.onPause()
        // Pauses without touching previewCount, so a pause made by the user survives leaving the
        // screen.
        effectPlayerView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if the user had not paused playback; for example, previewCount 1 after a
        // tap keeps the player paused.
        if (presenter.previewCount != 1) {
            effectPlayerView.resume()
        }
    }
}
