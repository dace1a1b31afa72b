package com.syralia.media.ui.view.frag

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.syralia.ext.bindClick
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.Media
import com.syralia.media.ui.R
import com.syralia.media.ui.presenter.CutAudioPresenter

/**
 * 截取音频: the user picks where the piece of the audio handed in as "param_media" starts; the cut
 * file goes back to the caller as the media's cutPath under "callback_media".
 */
class CutAudioFrag : BaseFrag() {

    private val presenter by lazy { CutAudioPresenter(this) }
    private val media by lazy { arguments?.getParcelable<Media>("param_media") }
    private val startView by lazy { findView<TextView>(R.id.media_ui_cut_audio_start) }
    private val seekBar by lazy { findView<SeekBar>(R.id.media_ui_cut_audio_seek) }

    override fun getLayoutId(): Int = R.layout.media_ui_frag_cut_audio

    override fun onContentCreated(savedInstanceState: Bundle?) {
        titleView.setTitle(media?.title)
        // The piece keeps at least MediaConfig.delayMs of audio after its start.
        seekBar.max = ((media?.duration ?: 0L) - MediaConfig.delayMs).coerceAtLeast(0L).toInt()
        seekBar.progress = (media?.startTime ?: 0L).toInt().coerceAtMost(seekBar.max)
        showStart(seekBar.progress)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = showStart(progress)
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        findView<View>(R.id.media_ui_cut_audio_confirm).bindClick { cut() }
    }

    private fun showStart(ms: Int) {
        startView.text = String.format("%02d:%02d", ms / 60_000, ms / 1000 % 60)
    }

    private fun cut() {
        media?.startTime = seekBar.progress.toLong()
        startLoading(false)
        presenter.cutAudio(media, onError = {
            stopLoading()
            MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_failure_retry)
        }) { intent ->
            stopLoading()
            getHostActivity().setResult(Activity.RESULT_OK, intent)
            getHostActivity().finish()
        }
    }
}
