/*
 * Shows a simulated dating call screen. It reads the caller's details from the launching intent
 * and binds them over a looping video or a cover image, then offers confirm and cancel actions.
 * Type 0 is an incoming call: it shows confirm and ends itself after ten seconds of resumed time.
 * Type 1 is an outgoing call: it shows the call state and may load a VIP config, whose free count
 * the observer shows. Cancel, back and timeout all go through finishDating, while the event-bus
 * handlers close the screen directly.
 */
package app.selmera.contact.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.selmera.base.bean.response.VipConfigInfo
import app.selmera.base.extension.activityExtra
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.GenderResMapper
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.SystemUiUtil
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadWithType
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactActivityDatingInfoBinding
import app.selmera.contact.mvvm.viewmodel.DatingAnchorViewModel
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyProvider
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.manager.WebRtcCallerManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.ext.setRelativeDrawables
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频聊天模拟电话详情页面
 *
 */
@Route(path = "/Contact/DatingInfoActivity")
class DatingInfoActivity : Base2Activity(
    R.layout.contact_activity_dating_info
) {

    private var swipeBack: Boolean = false

    // 传递过来的type 0来电 1拨打电话
    private val type by activityExtra<Int>("type")

    /**
     * Checked by Caller.isDatingGM and passed on as datingToken when a call is started.
     */
    private val token by activityExtra<String>("token")

    /**
     * Defaults to 0 when absent. It picks the gender background, icon and text colour, and is sent
     * with the hang-up statistics.
     */
    private val gender by activityExtraWithDefault<Int>("gender", 0)

    /**
     * Holds the incoming-call timeout so that either button can cancel it before it finishes the
     * screen.
     */
    private var initJob: Job? = null

    private val binding by viewBinding(ContactActivityDatingInfoBinding::bind)
    override val viewModel by viewModels<DatingAnchorViewModel>()

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }

    override fun isSwipeBackEnabled() = swipeBack

    override fun initView(savedInstanceState: Bundle?) {
        SystemUiUtil.setStatusBarColorRes(this, R.color.base_transparent)
        SystemUiUtil.setVisibleStatusBarUi(this)

        // Leaves room for the horizontal padding on both sides plus 100dp. For example, 1080px
        // screen - 2×16px padding - 300px (100dp at 3x) = 748px.
        binding.callerNameTv.maxWidth = SpanUtils.getScreenWidth() - binding.infoView.paddingStart * 2 - SpanUtils.dpToPx(100)
        handleIntent(intent)

        setRepeatPlayback()
        playConfirmAnimation()

        binding.tvCancel.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // A type other than 0 or 1 hides the call state and both confirm views.
        binding.tvCallState.setVisibleOrGone(type == 1)

        binding.tvConfirm.setVisibleOrGone(type == 0)
        binding.tvConfirmText.setVisibleOrGone(type == 0)

        if (type == 0) {
            // 10秒后自动结束
            initJob = lifecycleScope.launchWhenResumed {
                // launchWhenResumed suspends while the screen is not resumed, so paused time is
                // not counted. The check fires once i reaches 10, which is ten resumed seconds.
                for (i in 1..11) {
                    delay(1000)
                    if (i >= 10) {
                        finishDating(true)
                    }
                }
            }
        } else if (type == 1) {
            // The VIP config is requested only for tokens that isDatingGM accepts. For any other
            // token the LiveData never emits, and tvVipCount keeps its layout visibility.
            if (Caller.isDatingGM(token)) {
                viewModel.getVipConfigInfo()
            }
        }

        // Records the call time and the hang-up with flag 0, then runs the normal finish path.
        binding.tvCancel.bindClick {
            initJob?.cancel()
            viewModel.statCallTime(type, 0)
            viewModel.statDatingHangup(type, 0, gender)
            finishDating(true)
        }

        // The timeout is cancelled before validation. If content is empty, the toast shows and the
        // screen stays open until the user acts.
        binding.tvConfirm.bindClick {
            initJob?.cancel()
            if (viewModel.content.isNullOrEmpty()) {
                ToastUtils.showRes(R.string.operation_failed)
                return@bindClick
            }
            viewModel.statCallTime(type, 1)
            AgencyProvider.getProvider("/Message/agencyProvider")
                .startCall(
                    this@DatingInfoActivity,
                    viewModel.content ?: "",
                    22,
                    callType = 1,
                    datingToken = token,
                )
        }

        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.vipConfigLiveData.observe(this) {
            bindVipCount(it)
        }
    }

    private fun setRepeatPlayback() {
        binding.playerView.isRepeat = true
    }

    private fun playConfirmAnimation() {
        // Loads the button animation from the app assets and starts playing it immediately.
        binding.tvConfirm.setPath("assets://dating_info_confirm.pag")
        binding.tvConfirm.setRepeatCount(0)
        binding.tvConfirm.setScaleMode(3)
        binding.tvConfirm.play()
    }

    /**
     * 处理跳转过来的数据信息
     */
    private fun handleIntent(intent: Intent?) {
        // A missing userId becomes an empty string, which the confirm handler rejects with a
        // toast.
        val id = intent?.getStringExtra("userId") ?: ""
        // The view model survives configuration changes, but the views are new on each creation,
        // so they are bound even when it already holds this userId.
        viewModel.content = id
        val nickname: String? = intent?.getStringExtra("nickname")
        val avatar: String? = intent?.getStringExtra("avatar")
        val videoCover: String? = intent?.getStringExtra("videoCover")
        val videoUrl: String? = intent?.getStringExtra("videoUrl")
        // A missing age falls back to 0, which is then displayed as the text "0".
        val age: Int? = intent?.getIntExtra("age", 0) ?: 0
        bindCallerInfo(nickname, avatar, age, videoUrl, videoCover)
    }

    private fun finishDating(needFinish: Boolean) {
        // Posts event 224 with 2 when CallState.isVideo is true, otherwise with 1.
        EventBusHelper.postEvent(224, if (CallState.isVideo) 2 else 1)
        if (CallState.state == 2) {
            // The call service is stopped only while CallState.state equals 2.
            WebRtcCallerManager.finishCallService(this)
        }
        // Back press passes false because super.onBackPressed closes the screen itself.
        if (needFinish) {
            finish()
        }
    }

    /**
     * 绑定通话人的信息
     */
    private fun bindCallerInfo(nickname: String?, avatar: String?,
                               age: Int?, videoUrl: String?, videoCover: String?) {
        binding.callerNameTv.text = nickname

        // 性别
        binding.callerSexTv.setBackgroundResource(GenderResMapper.getGenderRectBackground(gender))

        // 性别图标
        val drawable = ResourceUtil.getDrawable(GenderResMapper.getGenderIcon(gender))
        binding.callerSexTv.setRelativeDrawables(drawable)
        binding.callerSexTv.text = age.toString()
        binding.callerSexTv.setTextColor(GenderResMapper.getGenderColor(gender))

        // 使用封面作为背景
        val cover = if (videoUrl.isNullOrBlank()) {
            avatar
        } else {
            videoCover
        }
        binding.callerBackgroundIv.loadWithType(cover, placeholder = R.drawable.base_user_background)

        // The URL is handed to the player as is, even when it is null or blank.
        binding.playerView.setSource(videoUrl)

        // 0来电 1拨打电话 即表示来电时播放有声音
        binding.playerView.setMuted(type == 1)
    }

    override fun onBackPressed() {
        finishDating(false)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        binding.playerView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.playerView.resume()
        // Muting is applied again on each resume with the same rule as bindCallerInfo: muted only
        // for type 1.
        binding.playerView.setMuted(type == 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.playerView.release()
    }

    private fun bindVipCount(data: VipConfigInfo) {
        // For example, a count of 3 shows the label with 3. A count of 0 makes the label
        // invisible, but it keeps its space in the layout.
        binding.tvVipCount.text = getString(R.string.vip_free_count, data.leftoverPairVideoCount.toString())
        binding.tvVipCount.setVisibleOrInvisible(data.leftoverPairVideoCount > 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventForDatingFailure(event: EventBusHelper.EventMessage) {
        // These keys record the hang-up with flag 1 and finish without finishDating, so no 224
        // event is posted and the call service is not stopped here.
        when (event.key) {
            8026,
            8028,
            8029,
            8030,
            8031,
            8032,
            8019 -> {
                viewModel.statDatingHangup(type, 1, gender)
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowWebrtcCall(event: EventBusHelper.EventMessage) {
        when(event.key) {
            // Key 8034 closes the screen without recording any statistics.
            8034 -> finish()
        }
    }
}
