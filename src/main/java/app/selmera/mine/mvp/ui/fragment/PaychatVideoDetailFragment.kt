/*
 * Shows a user's paid-chat introduction video and voice and video chat prices, all read from the
 * User in the "user" argument. Every play path goes through playOrPromptVideo. It either starts
 * the video through ItemVideoControlManager or opens a data-usage dialog whose VideoDialogCallback
 * starts or pauses playback and updates the 4G autoplay preference. videoReady is set only when
 * setupVideoPlayer binds a usable video, and onStart relies on it to restart playback that onStop
 * stopped. refreshPrices fills both price labels and shows the bottom container only when paid
 * chat is required.
 */
package app.selmera.mine.mvp.ui.fragment

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.annotation.StringRes
import agency.AgencyRouter
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.DeviceUtil
import app.selmera.base.view.DiamondIconSpan
import app.selmera.base.view.dialog.NetWorkEnvironmentDialog
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.base.util.FileUtils2
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.bean.IntroduceVideo
import app.selmera.database.bean.User
import app.selmera.media.video.manager.ItemVideoControlManager
import app.selmera.media.video.view.ItemVideoView
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityPaychatVideoDetailBinding
import com.syralia.ext.setVisibleOrGone
import h.isAgency
import h.isPaidChatRequired

/**
 * 语音/视频聊天介绍视频播放页
 */
class PaychatVideoDetailFragment : Base2Fragment(R.layout.mine_activity_paychat_video_detail) {
    private val binding: MineActivityPaychatVideoDetailBinding by viewBindingFragment(MineActivityPaychatVideoDetailBinding::bind)
    private var mUser: User? by fragmentExtraWithDefault("user", null)

    private var videoReady = false
    private var netWorkDialog: NetWorkEnvironmentDialog? = null

    /**
     * Plays at once when any of three holds: Wi-Fi is connected, 4G autoplay is enabled, or the
     * video is already cached. For example, on mobile data with autoplay off and nothing cached,
     * it takes the warning branch instead.
     */
    private fun playOrPromptVideo(videoView: ItemVideoView) {
        if (!(DeviceUtil.isWifiConnected()
                || AppPreferences.getInstance().isAutoplayCommunityIn4G
                || videoView.isCached)) {
            ItemVideoControlManager.getInstance().stopOtherVideos(null)

            // 在播放介绍视频前，如果需要评估用户网络环境
            mUser?.paidChatSetting?.introduceVideo?.firstOrNull()?.let {
                // Only the first introduction video's size is shown. If the list is empty, nothing
                // plays and no dialog appears.
                showDataWarningDialog(videoView, it)
            }
        } else {
            ItemVideoControlManager.getInstance().startVideo(videoView)
        }
    }

    private fun buildPriceText(context: Context, @StringRes contentRes: Int, price: Long): SpannableStringBuilder {
        val content = ResourceUtil.getString2(contentRes)
        val formatContent = String.format(content, price.toString())
        // 解析（替换）图标
        val builder = SpannableStringBuilder(formatContent)
        // Only the first "[icon]" gets a span, and the span covers its six characters, whose text
        // stays in the string under the span. If the formatted text were "30 [icon]", start would
        // be 3 and the span would cover 3 to 9.
        var start = formatContent.indexOf("[icon]")
        if (start != -1) {
            builder.setSpan(
                    DiamondIconSpan(context, R.drawable.contact_friend_detail_ic_diamond),
                    start,
                    start + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return builder
    }

    override fun initView() {
        setupVideoPlayer()

        binding.videoGroup.setOnClickListener { openUserProfile(it) }
        refreshPrices()
    }

    /**
     * 跳转到用户详情
     */
    private fun openUserProfile(view: View) {
        AgencyRouter.openInActivity(
            activity,
            mUser?.userId,
            22,
            "personal_video_page_video"
        )
    }

    private fun setupVideoPlayer() {
        binding.videoView.setOnClickListener {
            when {
                // A tap pauses a playing video, resumes one that was started and paused, and
                // otherwise runs the network check as for a first play. The play button below
                // never pauses.
                binding.videoView.isVideoPlaying -> binding.videoView.pauseVideo()
                binding.videoView.isVideoStarted -> binding.videoView.resumeVideo()
                else -> playOrPromptVideo(binding.videoView)
            }
        }
        binding.videoView.setOnPlayClickListener {
            if (binding.videoView.isVideoStarted) {
                binding.videoView.resumeVideo()
            } else {
                playOrPromptVideo(binding.videoView)
            }
        }

        mUser?.let {
            // This return leaves setupVideoPlayer entirely, so without an introduction list
            // videoReady stays false and onStart never restarts playback.
            val introduceVideo = it.paidChatSetting?.introduceVideo ?: return

            // 只有可使用的才展示
            if (introduceVideo.isNotEmpty() && it.paidChatSetting?.videoAuditType == 2) {
                videoReady = true
                binding.videoView.setVideo(introduceVideo[0])
                playOrPromptVideo(binding.videoView)
            }
        }
    }

    private fun refreshPrices() {
        val user = mUser ?: return
        val me = BaseApplication.queryMyself()

        // 代理不显示
        val isAgencyUser = me != null && me.isAgency()

        val paidChatSetting = user.paidChatSetting
        // An agency viewer or a missing setting gives 0, which swaps the price text for the hint
        // string. For a non-agency viewer, voiceMsgCost 50 yields the formatted price text with
        // 50.
        val voicePrice = if (isAgencyUser || paidChatSetting == null) 0L else paidChatSetting.voiceMsgCost.toLong()
        val videoPrice = if (isAgencyUser || paidChatSetting == null) 0L else paidChatSetting.videoMsgCost.toLong()
        binding.tvVoice.text = if (voicePrice > 0) buildPriceText(requireActivity(), R.string.friend_detail_voice_chat, voicePrice) else getString(R.string.user_card_voice_chat_hint)

        binding.tvVideo.text = if (videoPrice > 0) buildPriceText(requireActivity(), R.string.friend_detail_video_chat, videoPrice) else getString(R.string.user_card_video_chat_hint)

        val required = user.isPaidChatRequired()
        binding.bottomContainerStyle2.setVisibleOrGone(required)
        // The video group is only ever shown here, never hidden.
        if (required) {
            binding.videoGroup.setVisibleOrGone(true)
        }
    }

    private fun showDataWarningDialog(videoView: ItemVideoView, introduceVideo: IntroduceVideo) {
        // 这里使用单独的dialog进行管理
        if (netWorkDialog == null)
            netWorkDialog = NetWorkEnvironmentDialog(requireActivity());
        netWorkDialog?.setListener(VideoDialogCallback(videoView))
        netWorkDialog?.show()
        netWorkDialog?.setTitleText(ResourceUtil.getString2(R.string.net_work_flow_data_tip1) + FileUtils2.formatFileSize(introduceVideo.size, true))
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // This restarts playback stopped in onStop, going through the same network check as a
        // first play.
        if (videoReady && binding.videoView.isVideoPlaying.not()) {
            playOrPromptVideo(binding.videoView)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping rather than pausing means onStart must run playOrPromptVideo again, including
        // the data-usage prompt on mobile networks.
        binding.videoView.stopVideo()
    }

    private class VideoDialogCallback(private val videoView: ItemVideoView) : NetWorkEnvironmentDialog.Listener {
        override fun onSure() {
            ItemVideoControlManager.getInstance().startVideo(videoView)
        }

        /**
         * The checkbox state becomes the 4G autoplay flag, so a true value lets later plays on
         * mobile data skip this dialog.
         */
        override fun onNoHintChecked(again: Boolean) {
            AppPreferences.getInstance().isAutoplayCommunityIn4G = again
        }

        override fun onCancel() {
            // Cancelling also clears the flag, so the next play on mobile data prompts again.
            AppPreferences.getInstance().isAutoplayCommunityIn4G = false
            videoView.pauseVideo()
        }
    }
}
