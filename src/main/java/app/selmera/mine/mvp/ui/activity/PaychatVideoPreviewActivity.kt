/*
 * Plays one IntroduceVideo on its own screen. The video arrives as a parcelable extra that the
 * companion start() puts in the Intent. Playback is started through ItemVideoControlManager in
 * onStart and stopped in onStop, so it follows whether the screen is visible. Tapping the video
 * pauses or resumes it, and the play button resumes a started video or starts a new one.
 */
package app.selmera.mine.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.selmera.base.mvp.ui.activity.BaseActivity
import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.database.bean.IntroduceVideo
import app.selmera.media.video.manager.ItemVideoControlManager
import app.selmera.media.video.view.PaychatVideoPreViewView
import app.selmera.mine.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Community/PaychatVideoPreviewActivity")
class PaychatVideoPreviewActivity : BaseActivity<MvpContracts.BasePresenter2<*, *>>() {
    companion object {
        fun start(activity: Activity, introduceVideo: IntroduceVideo) {
            // The extra key must match the one read in initView.
            activity.startActivity(
                Intent(activity, PaychatVideoPreviewActivity::class.java)
                    .putExtra("introduceVideo", introduceVideo)
            )
        }
    }


    private val videoView: PaychatVideoPreViewView by lazy {findViewById(R.id.videoView)}
    private var introduceVideo: IntroduceVideo?=null

    override fun getPageType(): Int {
        return R.layout.mine_activity_paychat_video_preview
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This is null if the extra is missing, and it is passed to setVideo unchanged.
        introduceVideo = intent.getParcelableExtra("introduceVideo")

        initVideoView()
    }

    override fun getPageName(): String? {
        return null
    }

    override fun onStart() {
        super.onStart()

        // Starts through the manager on every onStart, including when the screen returns after
        // onStop has stopped the video.
        ItemVideoControlManager.getInstance().startVideo(videoView)
    }

    override fun onStop() {
        super.onStop()

        videoView.stopVideo()
    }

    private fun initVideoView() {
        videoView.setVideo(introduceVideo)

        videoView.setOnClickListener{
            if (videoView.isVideoPlaying) {
                videoView.pauseVideo()
            } else {
                videoView.resumeVideo()
            }
        }

        videoView.setOnPlayClickListener{
            // A video that has already started is resumed in place. Otherwise it is started
            // through the manager, as onStart does.
            if (videoView.isVideoStarted) {
                videoView.resumeVideo()
            } else {
                ItemVideoControlManager.getInstance().startVideo(videoView)
            }
        }
    }
}
