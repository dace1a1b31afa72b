/*
 * Bottom sheet for setting the video's own volume and a background music volume, and for picking
 * or removing the music track. Callers set videoVolume, audioVolume and isLocked before the
 * content is built, because setupControls reads them once in initContent to seed both seek bars
 * and their enabled state. Seek bar moves are forwarded through videoSeekListener and
 * audioSeekListener. bindMedia switches the music row between a selected track and an empty prompt
 * to choose one. A volume of -1 marks a control as disabled, and that control shows progress 0.
 */
package com.syralia.media.ui.view.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeGone
import com.syralia.ext.makeVisible
import com.syralia.ext.setClickAction
import com.syralia.media.core.bean.Media
import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader
import kotlin.jvm.JvmOverloads

class AudioEditorDialogFrag @JvmOverloads constructor(fragActivity: FragmentActivity? = null) :
    BaseBottomDialogFrag(fragActivity) {

    var videoSeekListener: ((Int) -> Unit)? = null
    var audioSeekListener: ((Int) -> Unit)? = null
    var onDelete: (() -> Unit)? = null
    var onMusicClick: (() -> Unit)? = null
    var media: Media? = null
    /**
     * When true, video seek changes are not forwarded, and the video control is built disabled
     * whatever videoVolume holds.
     */
    var isLocked: Boolean = false

    private val videoSeekBar: SeekBar by lazy {
        findView(R.id.media_ui_audio_editor_video_seek)
    }

    private val audioSeekBar: SeekBar by lazy {
        findView(R.id.media_ui_audio_editor_audio_seek)
    }

    private val musicTitleView: TextView by lazy {
        findView(R.id.media_ui_audio_editor_music_title_label)
    }

    private val musicView: TextView by lazy {
        findView(R.id.media_ui_audio_editor_music)
    }

    private val deleteView: ImageView by lazy {
        findView(R.id.media_ui_audio_editor_delete)
    }

    private val videoSeekIcon: ImageView by lazy {
        findView(R.id.media_ui_audio_editor_video_seek_icon)
    }

    private val audioSeekIcon: ImageView by lazy {
        findView(R.id.media_ui_audio_editor_audio_seek_icon)
    }

    /**
     * Values below zero collapse to -1, the disabled marker, and values above 100 clamp to 100;
     * for example 150 is stored as 100 and -7 as -1.
     */
    var videoVolume: Int = 0
        set(value) {
            field = when {
                value < 0 -> -1
                value > 100 -> 100
                else -> value
            }
        }

    var audioVolume: Int = 0
        set(value) {
            field = when {
                value < 0 -> -1
                value > 100 -> 100
                else -> value
            }
        }

    private fun setupControls() {
        // The listeners are attached before the progress is seeded below, so seeding can reach
        // onProgressChanged with fromUser false and notify the callers.
        videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!isLocked) {
                    // videoVolume is not updated here, so it keeps the value it was seeded with.
                    videoSeekListener?.invoke(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })

        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                audioSeekListener?.invoke(progress)
                if (fromUser) {
                    // Only user drags overwrite audioVolume; programmatic changes are still
                    // forwarded to audioSeekListener.
                    audioVolume = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })

        videoSeekBar.progress = if (videoVolume < 0) 0 else videoVolume
        audioSeekBar.progress = if (audioVolume < 0) 0 else audioVolume
        updateAudioControls(audioVolume > -1)
        when {
            isLocked -> updateVideoControls(false)
            else -> updateVideoControls(videoVolume > -1)
        }
    }

    private fun updateAudioControls(enable: Boolean) {
        // A disabled control shows 0 but keeps its stored volume for when it is enabled again.
        val progress = if (enable) audioVolume else 0
        updateControl(
            enable,
            audioSeekBar,
            audioSeekIcon,
            R.drawable.media_ui_audio_editor_ic_music,
            progress
        )
    }

    private fun updateControl(
        enable: Boolean,
        seekBar: SeekBar,
        imageView: ImageView,
        @DrawableRes res: Int,
        progress: Int = 0
    ) {
        when (enable) {
            true -> imageView.setImageResource(res)
            // mutate gives a separate copy, so the gray tint does not reach other users of the
            // same drawable; if no drawable loads, the icon stays as it was.
            false -> ResourceLoader.getDrawable(res)?.mutate()?.also {
                DrawableCompat.setTint(
                    it, Color.GRAY
                )
                imageView.setImageDrawable(it)
            }
        }
        // A stored -1 is drawn as progress 0.
        seekBar.progress = if (progress < 0) 0 else progress
        seekBar.thumbOffset = 0
        seekBar.isEnabled = enable
        seekBar.isClickable = enable
    }

    private fun updateVideoControls(enable: Boolean) {
        val progress = if (enable) videoVolume else 0
        updateControl(
            enable,
            videoSeekBar,
            videoSeekIcon,
            R.drawable.media_ui_audio_editor_ic_volume,
            progress
        )
    }

    fun bindMedia(data: Media?) {
        media = data
        val sourcePath = data?.sourcePath
        // A null media and a blank sourcePath both count as no music.
        val isValidMedia : Boolean = !sourcePath.isNullOrBlank()
        when {
            isValidMedia -> {
                deleteView.makeVisible()
                musicTitleView.setText(R.string.media_ui_audio_editor_selected_music)
                musicView.text = data?.title
                // If the music control was disabled it starts at full volume, and a volume that
                // was already set is kept.
                if (audioVolume < 0) {
                    audioVolume = 100
                }
                updateAudioControls(true)
            }

            else -> {
                musicTitleView.text = null
                musicView.setText(R.string.media_ui_camera_choose_music)
                deleteView.makeGone()
                updateAudioControls(false)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.media_ui_frag_audio_editor
    }

    override fun initContent(savedInstanceState: Bundle?) {
        // A tap on the root view dismisses the dialog unless a child handles it first.
        contentView?.setClickAction {
            dismiss()
        }
        // Consume clicks on the content so they don't dismiss the dialog
        findView<View>(R.id.media_ui_audio_editor_content).setClickAction {
        }
        setupControls()
        deleteView.bindClick {
            // onDelete runs while media still holds the removed track; after that the UI resets,
            // and audioVolume keeps its value.
            onDelete?.invoke()
            bindMedia(null)
        }
        // Both the title label and the music name fire the music picker callback.
        val block: (View) -> Unit = {
            onMusicClick?.invoke()
        }
        musicTitleView.bindClick(block)
        musicView.bindClick(block)
    }

    override fun getDialogHeight(): Int {
        return -1
    }

    override fun onDismissHook() {

    }
}
