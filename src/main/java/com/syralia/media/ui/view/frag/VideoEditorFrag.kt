package com.syralia.media.ui.view.frag

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayerext.SVGAImageView
import com.syralia.ext.captureBitmap
import com.syralia.media.core.bean.IMGStickerData
import com.syralia.media.core.bean.Media
import com.syralia.media.core.bean.SitckerInfo
import com.syralia.media.core.bean.VideoEditor
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.widget.CutVideoView
import com.syralia.media.core.widget.StickerView
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.presenter.VideoEditorPresenter
import com.syralia.media.ui.view.adapter.ToolbarAdapter
import com.syralia.media.ui.view.dialog.AudioEditorDialogFrag
import com.syralia.media.ui.view.dialog.EditTextDialog
import com.syralia.media.ui.view.dialog.EmojiDialogFrag
import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag
import com.syralia.media.ui.widget.emoji.EmojiData
import com.syralia.utils.ResourceLoader
import me.kareluo.imaging.view.IMGStickerView
import java.io.File

/**
 * 视频编辑页面：工具栏菜单由 [VideoEditorPresenter] 提供；视频在 [CutVideoView] 中播放，
 * 音乐菜单打开音频编辑对话框，从那里选择的音乐成为 presenter 的 currentMedia。
 */
open class VideoEditorFrag : BaseFrag() {

    companion object {
        private val REQUEST_MUSIC = RequestCodes.offsetRequestCode(4)
        private const val MENU_EMOJI = 1
        private const val MENU_CUT = 2
        private const val MENU_TEXT = 3
        private const val MENU_AUDIO = 4
        private const val MENU_EFFECT = 5
    }

    val presenter by lazy { VideoEditorPresenter(this) }

    /** The music dialog last shown: music chosen on the media page is bound to it. */
    private var audioEditorDialog: AudioEditorDialogFrag? = null

    private val toolbarAdapter = ToolbarAdapter()
    private val toolbarRecycler by lazy { findView<RecyclerView>(R.id.video_editor_toolbar_rv) }
    private val videoView by lazy { findView<CutVideoView>(R.id.video_editor_video) }
    private val svgView by lazy { findView<SVGAImageView>(R.id.video_editor_svga) }
    private val editorData by lazy { arguments?.getParcelable<VideoEditor>("param_video_editor") }

    /** The video being edited: "path" from openVideoEditorFull, else the editor data's. */
    val sourcePath: String? by lazy { arguments?.getString("path") ?: editorData?.path }

    /** The speed the video was recorded at; the music is sped up to it when the edit is made. */
    val speed: Float? get() = editorData?.speed

    /** Where pictures of text stickers are kept. */
    val tempDir: String get() = FilePaths.getCacheDir()

    val decorator: StickerView get() = videoView.getDecoratorContainer()

    override fun getLayoutId(): Int = R.layout.media_ui_frag_video_editor

    override fun onContentCreated(savedInstanceState: Bundle?) {
        toolbarRecycler.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
        toolbarRecycler.adapter = toolbarAdapter
        toolbarAdapter.setOnItemClickListener { _, _, position ->
            when (toolbarAdapter.data[position].id) {
                MENU_EMOJI -> showEmojiDialog()
                MENU_CUT -> videoView.setToolContainerVisible(!videoView.isToolContainerVisible())
                MENU_TEXT -> EditTextDialog(hostActivity).apply { onDoneListener = ToolbarTextCallback(this@VideoEditorFrag) }.show()
                MENU_AUDIO -> showAudioEditorDialog()
                MENU_EFFECT -> showEffectDialog()
            }
        }
        titleView.setMenuVisible(true)
        titleView.setMenuText(R.string.media_ui_finish, ResourceLoader.getColor(R.color.media_ui_cl_F43579), 14f)
        titleView.onClickMenu = { exportVideo() }
        presenter.updateFilterView()
        sourcePath?.let { videoView.setVideoSource(Uri.fromFile(File(it)), it) }
    }

    override fun onResume() {
        super.onResume()
        presenter.updateFiltersState(true)
    }

    override fun onPause() {
        super.onPause()
        presenter.updateFiltersState(false)
    }

    fun setMenuData(data: List<Menu>) {
        toolbarAdapter.setNewData(data)
    }

    fun getVideoViewOf(): CutVideoView = videoView

    fun getPlayerViewOf(): CutVideoView = videoView

    fun getSvgViewOf(): SVGAImageView = svgView

    /** While the effect dialog shows, the video keeps clear of its panel of [containerHeight] pixels. */
    fun applyEffectsResult(containerHeight: Int) {
        videoView.updatePadding(bottom = containerHeight)
    }

    /**
     * The effect dialog over the cut range: the playing video moves its time line, its time line
     * seeks the video, and the effects finished there become the presenter's effects.
     */
    fun showEffectDialog() {
        VideoEditorEffectDialogFrag(hostActivity, this).apply {
            startTime = videoView.startTime
            endTime = videoView.endTime
            activityCreatedCallback = EffectsDialogSetupCallback(this, this@VideoEditorFrag)
            progressListener = { progress, _ -> videoView.seekTo(progress, false) }
            dataCallback = { data, colors -> presenter.setEffects(data.mapTo(mutableListOf()) { it.toMutableList() }, colors) }
            dismissCallback = {
                videoView.onProgress = null
                videoView.updatePadding(bottom = 0)
            }
            videoView.onProgress = { updateProgress(it) }
        }.showInHostActivity()
    }

    fun updateVolume() {
        videoView.setVolume(presenter.volume)
    }

    /** The music dialog: its volume goes to the player, and choosing music opens the media page. */
    fun showAudioEditorDialog() {
        audioEditorDialog = AudioEditorDialogFrag(hostActivity).apply {
            videoVolume = presenter.volume
            audioVolume = presenter.syncOffset
            audioSeekListener = AudioVolumeCallback(this, this@VideoEditorFrag)
            onMusicClick = { MediaNavigator.openMedia(this@VideoEditorFrag.hostActivity, REQUEST_MUSIC, presenter.currentMedia) }
            onDelete = { presenter.currentMedia = null }
            activityCreatedCallback = { bindMedia(presenter.currentMedia) }
        }
        audioEditorDialog?.showInHostActivity()
    }

    /** The emoji dialog: a tapped emoji goes on the video as a picture sticker. */
    fun showEmojiDialog() {
        EmojiDialogFrag(hostActivity).apply {
            emojiList = MediaUiRegistry.mediaDataSource?.getEmojiList()?.toMutableList()
            onEmojiClick = {
                // A system emoji (id -3) is text: it is drawn to a picture, as the photo editor does.
                if (it.id == EmojiData.EMOJI_TYPE_SYSTEM) {
                    addEmojiTextDecorator(it.content ?: "")
                } else {
                    AddImageDecoratorAction(this@VideoEditorFrag, IMGStickerData().apply { source = EmojiData.resolveIconSource(it) }).invoke()
                }
            }
        }.showInHostActivity()
    }

    private fun addEmojiTextDecorator(text: String) {
        TextView(hostActivity).apply {
            this.text = text
            textSize = 60f
            setTextColor(Color.WHITE)
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            layout(0, 0, measuredWidth, measuredHeight)
        }.captureBitmap(AddEmojiTextImageDecoratorCallback(text, this, decorator.width / 2f, decorator.height / 2f))
    }

    /**
     * The finish: the cut range (with the picture stickers laid over it, and the effects drawn on
     * it when there are any) is written, then speed and music are applied and the video is handed
     * back; a failed step hands back the source.
     */
    fun exportVideo() {
        val source = sourcePath ?: return
        startLoading(false)
        val duration = (videoView.endTime - videoView.startTime).toInt()
        // The music is cut to the video's length in seconds.
        val seconds = (duration + 999) / 1000
        val onError: (Int) -> Unit = { ProcessEditVideoErrorCallback(this, true).invoke(source) }
        val stickers = decorator.run { (0 until childCount).map { getChildAt(it) } }.filterIsInstance<IMGStickerView>()
            .filter { File(it.stickerData?.source?.toString() ?: "").isFile }
            .map {
                SitckerInfo(source = it.stickerData.source.toString(), x = it.getX().toInt(), y = it.getY().toInt(), scaleWidth = it.width, scaleHeight = it.height,
                    parentWidth = decorator.width, parentHeight = decorator.height, videoPlayerWidth = decorator.width, videoPlayerHeight = decorator.height,
                    endTime = duration / 1000f)
            }.toMutableList()
        if (presenter.hasEffects()) {
            presenter.processEffectFilter(source, presenter.buildFilterConfigs(), stickers, videoView.startTime.toInt(), videoView.endTime.toInt(), onError,
                ProcessEditVideoCutCallback(this, seconds, onError, true))
        } else if (stickers.isEmpty()) {
            presenter.cutVideo(source, videoView.startTime, videoView.endTime, onError) { ProcessEditVideoCutCallback(this, seconds, onError, true).invoke(it ?: source) }
        } else {
            presenter.processStickers(source, stickers, videoView.startTime.toInt(), videoView.endTime.toInt(), seconds, speed, onError, ProcessEditVideoCallback(this, true))
        }
    }

    /** A text sticker drawn to a picture goes in the middle of the video. */
    fun addTextDecorator(text: String, color: Int, gravity: Int, bitmap: Bitmap?) {
        AddEmojiTextImageDecoratorCallback(text, this, decorator.width / 2f, decorator.height / 2f).invoke(bitmap)
    }

    /** The edited video goes back to the screen that opened the editor. */
    open fun processFinishEditVideo(path: String, isAutoShowLoading: Boolean) {
        if (isAutoShowLoading) {
            stopLoading()
        }
        hostActivity.setResult(android.app.Activity.RESULT_OK, Intent().putExtra("path", path))
        hostActivity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MUSIC) {
            data?.getParcelableExtra<Media>("callback_media")?.let {
                presenter.currentMedia = it
                presenter.applyMediaData(it)
                audioEditorDialog?.takeIf { dialog -> dialog.view != null }?.bindMedia(it)
            }
        }
    }
}
