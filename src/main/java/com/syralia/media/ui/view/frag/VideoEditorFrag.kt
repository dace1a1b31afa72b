package com.syralia.media.ui.view.frag

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayerext.SVGAImageView
import com.syralia.media.core.bean.Media
import com.syralia.media.core.bean.VideoEditor
import com.syralia.media.core.manager.FilePaths
import com.syralia.media.core.widget.CutVideoView
import com.syralia.media.core.widget.StickerView
import com.syralia.media.ui.MediaNavigator
import com.syralia.media.ui.R
import com.syralia.media.ui.RequestCodes
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.presenter.VideoEditorPresenter
import com.syralia.media.ui.view.adapter.ToolbarAdapter
import com.syralia.media.ui.view.dialog.AudioEditorDialogFrag
import com.syralia.media.ui.view.dialog.VideoEditorEffectDialogFrag
import java.io.File

/**
 * 视频编辑页面：工具栏菜单由 [VideoEditorPresenter] 提供；视频在 [CutVideoView] 中播放，
 * 音乐菜单打开音频编辑对话框，从那里选择的音乐成为 presenter 的 currentMedia。
 */
open class VideoEditorFrag : BaseFrag() {

    companion object {
        private val REQUEST_MUSIC = RequestCodes.offsetRequestCode(4)
        private const val MENU_AUDIO = 4
        private const val MENU_EFFECT = 5
    }

    val presenter by lazy { VideoEditorPresenter(this) }

    private val toolbarAdapter = ToolbarAdapter()
    private val toolbarRecycler by lazy { findView<RecyclerView>(R.id.video_editor_toolbar_rv) }
    private val videoView by lazy { findView<CutVideoView>(R.id.video_editor_video) }
    private val svgView by lazy { findView<SVGAImageView>(R.id.video_editor_svga) }
    private val editorData by lazy { arguments?.getParcelable<VideoEditor>("param_video_editor") }

    /** The video being edited: "path" from openVideoEditorFull, else the editor data's. */
    val sourcePath: String? by lazy { arguments?.getString("path") ?: editorData?.path }

    /** The speed the video was recorded at; the music is sped up to it when the edit is made. */
    val speed2: Float? get() = editorData?.speed

    /** Where pictures of text stickers are kept. */
    val tempDir: String get() = FilePaths.getCacheDir()

    val decorator: StickerView get() = videoView.getDecoratorContainer()

    override fun getLayoutId(): Int = R.layout.media_ui_frag_video_editor

    override fun onContentCreated(savedInstanceState: Bundle?) {
        toolbarRecycler.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
        toolbarRecycler.adapter = toolbarAdapter
        toolbarAdapter.setOnItemClickListener { _, _, position ->
            when (toolbarAdapter.data[position].id) {
                MENU_AUDIO -> showAudioEditorDialog()
                MENU_EFFECT -> showEffectDialog()
            }
        }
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
        AudioEditorDialogFrag(hostActivity).apply {
            audioSeekListener = AudioVolumeCallback(this, this@VideoEditorFrag)
            onBlock = { MediaNavigator.openMedia(this@VideoEditorFrag.hostActivity, REQUEST_MUSIC, presenter.currentMedia) }
            onDelete = { presenter.currentMedia = null }
            activityCreatedCallback = { bindMedia(presenter.currentMedia) }
        }.showInHostActivity()
    }

    /** A text sticker drawn to a picture goes in the middle of the video. */
    fun addTextDecorator(text: String, color: Int, gravity: Int, bitmap: Bitmap?) {
        AddEmojiTextImageDecoratorCallback(text, this, decorator.width / 2f, decorator.height / 2f).invoke(bitmap)
    }

    /** The edited video goes back to the screen that opened the editor. */
    open fun processFinishEditVideo(path: String, isAutoShowLoading: Boolean) {
        if (isAutoShowLoading) {
            stopLoading2()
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
            }
        }
    }
}
