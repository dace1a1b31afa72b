/*
 * Shows one video from a path passed in the launching intent, plays it on a loop, and lets the
 * user either leave or send the path back as the result. onCreate styles the floating title bar,
 * starts playback through initVideoPlayer, and wires the taps: the video area toggles pause and
 * resume, the play icon resumes, and commit returns RESULT_OK with the path. onPause and onResume
 * pause and resume the player, and onDestroy releases it. After each change the play icon is shown
 * only while the player is not playing.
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
import com.syralia.ext.setLightStatusBar
import com.syralia.ext.setVisibleOrGone
import com.syralia.media.core.widget.video.VideoPlayerView
import com.syralia.media.ui.R
import com.syralia.media.ui.TitleState
import com.syralia.utils.MediaFileUtils

/**
 * 视频播放
 */
class VideoPlayerActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key for the video path; if it is missing, filePath becomes an empty string.
         */
        const val PARAM_FILE_SOURCE = "param_file_source"
        /**
         * Result extra key that carries the same path back to the caller on commit.
         */
        const val CALLBACK_SOURCE = "callback_source"
    }

    private val videoPlayer by lazy { findViewById<VideoPlayerView>(R.id.media_ui_video_player) }
    private val videoEvent by lazy { findViewById<View>(R.id.media_ui_video_event) }
    private val tvInfo by lazy { findViewById<TextView>(R.id.media_ui_tv_info) }
    private val ivPlay by lazy { findViewById<ImageView>(R.id.media_ui_iv_play) }
    private val tvShoot by lazy { findViewById<TextView>(R.id.media_ui_tv_shoot) }
    private val tvCommit by lazy { findViewById<TextView>(R.id.media_ui_tv_commit) }

    private val filePath by lazy { intent.getStringExtra(PARAM_FILE_SOURCE) ?: "" }

    override fun getLayoutResId(): Int {
        return R.layout.media_ui_activity_video_player
    }

    override fun getTitleState(): TitleState {
        return TitleState.FLOATING
    }

    override fun onPreFinish() {
    }

    /**
     * 初始化视频播放器
     */
    private fun initVideoPlayer() {
        // toUri is an extension from MediaFileUtils, which is why the call runs inside
        // with(MediaFileUtils).
        videoPlayer.setVideoURI(with(MediaFileUtils) { filePath.toUri() })
        videoPlayer.setLooping(true)
        videoPlayer.startPlayback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setLightStatusBar(false)
        setStatusBarColor(Color.TRANSPARENT)
        getTitleView().setTitle(R.string.media_ui_video_player_title, Color.WHITE)
        getTitleView().setBackResource(R.drawable.media_ui_mirror_ic_back)
        getTitleView().setLineVisible(false)

        initVideoPlayer()
        videoEvent.bindClick {
            // Branches on the state read before the call, so one tap flips playing to paused or
            // back.
            when (videoPlayer.isPlaying()) {
                true -> videoPlayer.pausePlayback()
                false -> videoPlayer.resumePlayback()
            }
            // Reads the state again after the toggle, so the icon shows only when the video is now
            // paused.
            ivPlay.setVisibleOrGone(!videoPlayer.isPlaying())
        }
        ivPlay.bindClick {
            videoPlayer.resumePlayback()
            ivPlay.setVisibleOrGone(!videoPlayer.isPlaying())
        }
        tvShoot.bindClick {
            // Closes without calling setResult, so the caller gets RESULT_CANCELED.
            finish()
        }
        tvCommit.bindClick {
            val intent = Intent()
            intent.putExtra(CALLBACK_SOURCE, filePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        // onPause always pauses, so coming back always resumes, even if the user had paused before
        // leaving.
        videoPlayer.resumePlayback()
        ivPlay.setVisibleOrGone(!videoPlayer.isPlaying())
    }
}
