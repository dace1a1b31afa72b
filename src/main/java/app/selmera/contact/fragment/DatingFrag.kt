/*
 * Runs a video matching screen where a start/stop button drives a match loop. Before
 * DatingViewModel is asked to query a mate for the chosen gender filter, the loop checks that the
 * call state is idle, that call permissions are granted and that no paid-chat warning is pending.
 * Matching state lives in the view model, which outlives the view; its LiveData outputs are bound
 * in initView to handlers, and many of those handlers end in stopMatch. EventBus messages, told
 * apart by integer key, can restart the loop, resume matching after a recharge, or refresh gender
 * pricing and free dating state. onResume refreshes pricing, the gender filter and dialogs before
 * it may restart the loop.
 */
package app.selmera.contact.fragment

import agency.AgencyRouter
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.listener.CallStateListener
import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.OfflineCallManager
import app.selmera.base.mvp.ui.component.dismissFragmentLoading
import app.selmera.base.mvp.ui.component.showFragmentLoading
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.activity.DatingHistoryActivity
import app.selmera.contact.bean.MateUser
import app.selmera.contact.databinding.ContactFragDatingBinding
import app.selmera.contact.mvvm.viewmodel.DatingViewModel
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.ContactPrefs
import app.selmera.contact.utils.WarnDialog
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.helper.PermissionHelper
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.message.bean.notice.FreeDatingNotice
import app.selmera.lib_agency.AgencyNavigator
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.RouteNavigator
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import app.selmera.webrtc.bean.Caller
import app.selmera.webrtc.manager.WebRtcCallerManager
import app.selmera.webrtc.service.WebRtcCallService
import h.isAgency
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.utils.ProcessUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment for video matching, routed by path. Its view is rebuilt over a view model created by
 * viewModels(), so matchingActive, matchCount and the LiveData values survive view recreation
 * while jobs scoped to the view lifecycle do not.
 */
@Route(path = "/Contact/dating")
class DatingFrag : Base2Fragment(R.layout.contact_frag_dating) {
    override val useEventBus = true
    private val binding: ContactFragDatingBinding by viewBindingFragment(ContactFragDatingBinding::bind)
    private val viewModel: DatingViewModel by viewModels()
    // registerForActivityResult is allowed only until the fragment is created
    private val permissionHelper = PermissionHelper(this).apply { registerLauncher() }
    /**
     * Kept so checkPendingWarn can dismiss the verification dialog once paid-chat identification
     * has passed.
     */
    private var warnDialog: Dialog? = null
    /**
     * Holds one of the GENDER_* values. refreshVipState and the gender popup write it, and
     * startMatch reads it when it calls queryMate.
     */
    private var genderType = 0
    private val enabled = true

    /**
     * The values 0, 1 and 2 equal the popup option indexes (all, male, female) and are the values
     * persisted through ContactPrefs.
     */
    companion object {
        const val GENDER_ALL = 0
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2
    }

    /**
     * Replaced on every startMatch and cancelled in stopMatch, so at most one pending match start
     * exists at a time.
     */
    private var matchJob: Job? = null
    /**
     * Re-enables the start/stop button one second after a query result of 2 or more in
     * onResumeQueryMate. Each new result cancels the previous timer.
     */
    private var queryJob: Job? = null
    /**
     * Delays the one-time video call tip shown from onResume. It is cancelled and replaced on each
     * resume, so rapid resumes show the tip at most once per pending delay.
     */
    private var resumeJob: Job? = null

    // 匹配价格信息：Triple<启用状态, 男性价格, 女性价格>
    private var matchPrices: Triple<Boolean, Int, Int> = Triple(false, 0, 0)

    /**
     * 处理充值按钮点击
     */
    private fun onChargeClick(popupWindow: PopupWindow, v: View) {
        // Opens the mall in the child fragment manager with the same source tag used by
        // onDiamondClick, then closes the popup. The clicked view is not read.
        AgencyRouter.showMall(childFragmentManager, "select_gender_match")
        popupWindow.dismiss()
    }

    /**
     * 处理钻石充值按钮点击
     */
    private fun onDiamondClick(popupWindow: PopupWindow, v: View) {
        AgencyRouter.showMall(childFragmentManager, "select_gender_match")
        popupWindow.dismiss()
    }

    private fun initTest() {
        var count = 0
        binding.datingBg.bindClick {
            count++
            val user: User = DatabaseManager.getSyncRepository().findUser(viewModel.channelId)
            Caller.createTestDatingCallToken(true)
            if (count % 2 == 0) {
                val token = Caller.createTestDatingCallToken()
                RouteNavigator.openDatingInfo(
                    0,
                    user.userId,
                    user.nickName,
                    user.avatar,
                    user.age,
                    user.gender,
                    "https://media.example/resource/sample.mp4",
                    user.avatar,
                    token,
                    requireActivity()
                )
            } else {
                val token = Caller.createTestDatingCallToken(false)
                val caller = Caller()
                caller.type = 1
                caller.name = user.nickName
                caller.avatar = user.avatar
                caller.callId = user.userId
                caller.token = token
                caller.cost = 0
                caller.mode = 22
                if (!WebRtcCallerManager.canStartCall(requireActivity(), permissionHelper, caller)) {
                    return@bindClick
                }
                RouteNavigator.openDatingInfo(
                    1,
                    user.userId,
                    user.nickName,
                    user.avatar,
                    user.age,
                    user.gender,
                    "https://media.example/resource/sample.mp4",
                    user.avatar,
                    caller.token,
                    requireActivity()
                )
            }
        }
    }

    /**
     * Returns enabled, which is always true.
     */
    override fun isLazyLoadEnabled(): Boolean = enabled

    /**
     * Wires the view's click handlers, puts the match UI in the stopped state, binds every view
     * model output to its handler and sets up the free dating switch. It runs on each view
     * creation.
     */
    override fun initView() {
        super.initView()
        // Cleared here and set in onDestroyView, so the view model's flag tracks whether a view
        // currently exists.
        viewModel.viewDestroyed = false

        // 匹配按钮点击事件：启动/停止匹配
        binding.tvStartOrStop.bindClick {
            // The toggle follows viewModel.matchingActive, not the button text. Stopping from here
            // is the only caller that passes isHangup = true.
            if (viewModel.matchingActive) {
                stopMatch(true)
            } else {
                startMatch(null)
                // Recorded as soon as startMatch launches its job, even if the idle, permission or
                // warning checks inside that job later abort the match.
                viewModel.statVideoMatch()
            }
        }

        // 打开匹配性别选择弹窗
        binding.genderSelectorWrap.bindClick {
            // 匹配进行中时不允许切换性别类型
            if (viewModel.matchingActive) return@bindClick
            // The popup is full screen (-1 is MATCH_PARENT for both sizes) with a dim background,
            // so a tap on any part not handled by an option lands on the root and dismisses it.
            val popupView =
                EmptyViewFactory.inflateLayout(requireContext(), R.layout.contact_view_popup_select_gender)
            val popupWindow = PopupWindow(popupView, -1, -1)
            popupView.setOnClickListener { popupWindow.dismiss() }

            // 设置背景和触摸行为
            popupWindow.setBackgroundDrawable(ColorDrawable(ResourceUtil.getColor2(R.color.color_7f000000)))
            // Lets the dimmed window extend past the screen bounds, so the overlay covers the
            // whole display.
            popupWindow.isClippingEnabled = false
            popupWindow.update()
            popupWindow.isOutsideTouchable = true
            popupWindow.isTouchable = true

            // showAtLocation is anchored to the activity's decor view, or to the fragment view if
            // there is no window. Any exception is swallowed, so the popup simply does not appear.
            try {
                popupWindow.showAtLocation(
                    activity?.window?.decorView ?: view,
                    Gravity.CENTER,
                    0,
                    0
                )
                // Runs only after a successful show, because its asynchronous callbacks check
                // popupWindow.isShowing before they write to the popup.
                setupGenderSelector(popupView, popupWindow)
            } catch (ignore: Exception) {
            }
        }

        // 跳转到匹配历史页面
        binding.recordEntryTv.bindClick {
            // History is blocked during matching, for the same reason the gender selector is.
            if (viewModel.matchingActive) return@bindClick
            startActivity(Intent(requireContext(), DatingHistoryActivity::class.java))
        }

        // The matching flag lives on the view model, so it outlives the view. Each view creation
        // therefore starts from the stopped state before any observer is attached.
        stopMatch()
        // Observers are tied to viewLifecycleOwner. A newly added observer receives the current
        // value, so each handler runs once right after binding when a value is already set. Most
        // handlers ignore false.
        viewModel.priceTip.observe(viewLifecycleOwner) { setTipText(it) }
        viewModel.canPayCall.observe(viewLifecycleOwner) { setTipVisible(it) }
        viewModel.mateUser.observe(viewLifecycleOwner) { onMateFound(it) }
        viewModel.balanceLow.observe(viewLifecycleOwner) { onRechargeNeeded(it) }
        viewModel.verifyRequired.observe(viewLifecycleOwner) { onWarnDialogRequested(it) }
        viewModel.monitorTimeout.observe(viewLifecycleOwner) { onChargeDelayed(it) }
        viewModel.identityRequired.observe(viewLifecycleOwner) {
            this.onVideoDisabled(it)
        }
        // Records the click, stores a fixed value under the "subs_source" key and then opens the
        // subscription check.
        binding.ivVipEnter.bindClick {
            viewModel.statEntryVipClick()
            MmkvStore.put("subs_source", "\u89c6\u9891\u901f\u914d\u9875")
            AgencyNavigator.checkVipSubscription(this@DatingFrag)
        }

        // Also binds the freeDatingState observer, which keeps the switch and the button label in
        // step.
        setupSwitch()
        binding.matchAnimView.finishSlowly()
    }

    /**
     * 执行匹配，如果处于 Paused 生命周期，确保匹配任务执行在 Resumed 生命周期
     *
     * @param delayMs 开始匹配前的延迟，为 null 时不延迟
     */
    private fun startMatch(delayMs: Long? = null) {
        // Reset on every start. restartMatchLoop reads matchCount to pick its delay before calling
        // here, so the reset follows that choice.
        viewModel.matchCount = 0
        matchJob?.cancel()
        // launchWhenResumed suspends the body, including the delay, while the fragment is below
        // RESUMED. Scoping it to the view lifecycle cancels it when the view is destroyed.
        matchJob = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // 如果提供了延迟时间，等待后执行
            if (delayMs != null) {
                delay(delayMs)
            }

            // 检查当前是否处于空闲状态，如果不是则提示用户
            if (CallState.isCalling || CallState.isRinging || !CallStateListener.getInstance()
                    .isIdle || !WebRtcCallService.isCallIdle() || OfflineCallManager.getInstance()
                    .hasPendingMessage()
            ) {
                ToastUtils.showRes(R.string.webrtc_mini_mode_working)
                return@launchWhenResumed
            }

            // 请求通话权限，如果未授权则不执行匹配
            if (!WebRtcCallerManager.requestCallPermissions(
                    requireActivity(),
                    permissionHelper,
                    true
                )
            ) {
                return@launchWhenResumed
            }

            // 如需弹出警告提示则不执行匹配
            val isWarnShowing = WarnDialog.checkPaidChatLimit(requireContext(), true) {
                startMatch(null)
            }
            if (isWarnShowing) {
                return@launchWhenResumed
            }

            // 上报匹配点击事件到友盟
            UmengAnalysisHelper.trackEventWithBuilder("random_match_click") { it["type"] = "video" }

            // 设置全局匹配状态为活跃，更新UI为"停止匹配"状态
            viewModel.matchingActive = true
            // The UI switches to the stop state only after all checks have passed, so the stop
            // label and matchingActive = true always change together.
            binding.tvStartOrStop.setText(R.string.contact_dating_match_stop)
            binding.tvStartOrStop.setTextColor(ResourceUtil.getColor2(R.color.color_F43579))
            binding.tvStartOrStop.setBackgroundResource(R.drawable.base_rtct_ffffff_s1_f43579_lrtb360)

            // 播放匹配动画并通知匹配状态
            binding.matchAnimView.finishQuickly()
            // Posted sticky with the current state, so late subscribers see the latest value.
            // queryMate then gets a 2000 ms lead and the genderType of this moment, which is why
            // the gender selector is locked while matching.
            EventBusHelper.postSticky(3009, viewModel.matchingActive)

            // 开始查询匹配用户，延迟2秒后执行
            viewModel.queryMate(2000L, genderType)
        }
    }

    /**
     * 停止匹配
     *
     * @param isHangup 是否需要挂断当前通话
     */
    fun stopMatch(isHangup: Boolean = false) {
        // 停止匹配动画
        binding.matchAnimView.finishSlowly()
        // 重置为非匹配状态
        viewModel.matchingActive = false
        // Reset on every stop, including the stop at the start of each initView.
        viewModel.retryCount = 0
        // 更新UI为"开始匹配"状态
        binding.tvStartOrStop.setText(viewModel.videoButtonText)
        // Uses the view model's label rather than a fixed string. onMatchModeChanged sets the same
        // label, so the idle text reflects the free dating state.
        binding.tvStartOrStop.setTextColor(ResourceUtil.getColor2(R.color.white))
        binding.tvStartOrStop.setBackgroundResource(R.drawable.base_gra_fc6767_ec008c_lrtb360)

        // 取消查询用户的网络请求
        viewModel.cancelMateQuery()

        // 取消匹配任务
        matchJob?.cancel()
        // 通知 EventBus 匹配状态变更
        EventBusHelper.postSticky(3009, viewModel.matchingActive)
        // 如果需要挂断且通话状态为 2，执行挂断操作
        if (isHangup && CallState.status == 2) {
            // Only the button toggle passes isHangup = true. Every other stopMatch call leaves a
            // running call service untouched.
            WebRtcCallerManager.finishCallService(requireActivity())
        }
    }

    /**
     * 启动匹配到的用户的视频通话
     */
    private fun startDatingCall() {
        // Reads the latest mate from the view model and does nothing if none is set.
        val data = viewModel.mateUser.value ?: return
        // 判断是否为主播通话模式（DatingRM token且用户为主播）
        if (Caller.isDatingRM(data.token) && data.isAnchor) {
            // 主播通话：第一个参数为0
            RouteNavigator.openDatingInfo(
                0,
                data.userId, data.nickName, data.avatar, data.age, data.gender,
                data.videoUrl, data.videoImage,
                data.token, requireActivity()
            )
            // The anchor path opens the dating info screen with mode 0 directly, with no cost
            // calculation and no canStartCall check.
            return
        }

        // 计算通话费用
        val datingCallCost = Caller.getDatingCallCost(
            data.token,
            data.userId,
            true,
            data.price?.toInt(), false
        )
        // 构建Caller对象，准备发起通话
        val caller = Caller()
        // The Caller carries the computed cost. canStartCall can veto it, and in that case the
        // info screen is not opened.
        caller.type = 1
        caller.name = data.nickName
        caller.avatar = data.avatar
        caller.callId = data.userId
        caller.token = data.token
        caller.cost = datingCallCost
        caller.mode = 22
        // 检查是否可以发起通话（权限、状态等检查）
        if (!WebRtcCallerManager.canStartCall(
                requireActivity(),
                permissionHelper,
                caller
            )
        ) {
            return
        }

        // 启动非主播视频通话
        RouteNavigator.openDatingInfo(
            1,
            data.userId,
            data.nickName, data.avatar, data.age, data.gender,
            data.videoUrl, data.videoImage,
            data.token, requireActivity()
        )
    }

    /**
     * Empty. Loading is driven from onResume and from the observers bound in initView.
     */
    override fun initData() {
    }

    /**
     * Hands the same DatingViewModel instance to the base class.
     */
    override val listViewModel get() = viewModel

    /**
     * 处理匹配成功事件：开始展示对方信息
     */
    private fun onMateFound(mateUser: MateUser?) {
        // A null mate means the query found no one: a toast is shown and matching stops.
        if (mateUser == null) {
            ToastUtils.showRes(R.string.contact_dating_no_data)
            stopMatch()
        } else {
            // freeDatingState is true, so the result is dropped silently after stopping.
            if (isMatchLocked()) {
                // 匹配成功但是已经设置了FreeDating
                stopMatch()
                return
            }

            // stopMatch restores the button label but does not change isEnabled, so the button is
            // disabled afterwards to block taps during the success animation.
            stopMatch()
            // 禁用匹配按钮，防止重复点击
            binding.tvStartOrStop.isEnabled = false
            // 通知匹配成功动画开始
            EventBusHelper.postSticky(234, true)

            // A null avatar becomes an empty string. The last two lines of this callback run right
            // after DatingSuccessPopup.show returns, not when the popup closes.
            binding.matchAnimView.setSuccess(mateUser.avatar ?: "") {
                // 动画结束后开始通话
                DatingSuccessPopup.show(activity, view) {
                    binding.matchAnimView.finishSlowly()
                    // The call starts only once the fragment is resumed, so a popup callback that
                    // arrives while paused waits.
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        startDatingCall()
                    }
                }

                // 恢复按钮状态并通知动画结束
                binding.tvStartOrStop.isEnabled = true
                EventBusHelper.postSticky(234, false)
            }
        }
    }

    // 处理余额不足：弹出充值页，充值后显示充值成功提示
    private fun onRechargeNeeded(needRecharge: Boolean) {
        // Only true acts. The false values set by onEventHideChargeDiamond reach here and return.
        if (!needRecharge) {
            return
        }
        // The callback shows loading and the success text, then starts the account monitor. The
        // monitor ends either in onEventUpdateDiamond, which resumes matching, or through
        // monitorTimeout into onChargeDelayed.
        AgencyRouter.openMallWithCallback(
            childFragmentManager,
            true,
            getString(R.string.recharge_to_video_match),
            "video_call"
        ) {
            viewLifecycleOwner.lifecycleScope.launch {
                showFragmentLoading()
                binding.tip.visibility = View.VISIBLE
                binding.tip.setText(R.string.contact_dating_charge_success)
                viewModel.startAccountMonitor()
            }
        }
        // Runs right after the mall opens, not in its callback, so matching is stopped while the
        // user recharges.
        stopMatch()
    }

    /**
     * The returned dialog is stored so checkPendingWarn can dismiss it later.
     */
    private fun onWarnDialogRequested(request: Boolean) {
        if (!request) return
        warnDialog = WarnDialog.show(
            requireContext(),
            4
        )
    }

    /**
     * Ends the account monitor path without a balance update: loading and the success text are
     * cleared, then matching stops.
     */
    private fun onChargeDelayed(toast: Boolean) {
        dismissFragmentLoading(this)
        hideChargeSuccessText()
        ToastUtils.showRes(R.string.contact_dating_charge_delay_account)
        stopMatch()
    }

    /**
     * Runs for every emitted value. A false value is ignored.
     */
    private fun onVideoDisabled(disable: Boolean) {
        if (!disable) return
        ToastUtils.showRes(R.string.paid_chat_toast_disable_video)
        stopMatch()
    }

    /**
     * The flag is set before the base class tears the view down. The mate query is cancelled
     * afterwards, so no result is pending once the view is gone.
     */
    override fun onDestroyView() {
        viewModel.viewDestroyed = true
        super.onDestroyView()
        viewModel.cancelMateQuery()
    }

    /**
     * Keeps the view model's resumed flag in step with the fragment; onResume sets it back to
     * true.
     */
    override fun onPause() {
        super.onPause()
        viewModel.resumed = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumed = true
        // Runs first so genderType and the selector reflect the current account before
        // restartMatchLoop can start a match with them.
        refreshVipState()
        viewModel.queryPriceTip(requireContext())
        // May call startMatch(null). If restartMatchLoop then also starts a match, that call
        // cancels and replaces the job launched here, with its own 300 or 1000 ms delay.
        checkPendingWarn()
        restartMatchLoop()
        scheduleGuideDialog()
        updateCertifyEntry()
        hideChargeLabel()
        refreshDatingState()
        // The callback cancels any earlier pending tip, waits 2000 ms, shows the tip and marks it
        // shown. It uses a plain launch, so the wait does not pause in the background.
        viewModel.showMatchTipIfNeeded {
            resumeJob?.cancel()
            resumeJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(2000)
                showVideoCallTip()
                viewModel.markMatchTipShown()
            }
        }
        viewModel.queryPriceTip(requireContext())
        // The same entry is shown from onFirstChargeEvent when that sticky event arrives while
        // resumed.
        AgencyProvider.getLoginProvider().showFirstChargeEntry(view, true)
    }

    /**
     * True only when freeDatingState holds exactly true. A null or false value unlocks matching.
     */
    private fun isMatchLocked(): Boolean {
        return viewModel.freeDatingState.value == true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResumeQueryMate(msg: EventBusHelper.EventMessage) {
        // Ignored while the app is in the background. Code 3 is also ignored when no match is
        // running.
        if (224 == msg.key) {
            if (!ProcessUtil.isAppInForeground()) {
                return
            }
            val errorCode = msg.obj as Int
            if (errorCode == 3 && !viewModel.matchingActive) {
                return
            }
            // Worked example: code 2 while matching sets matchCount to 2, restartMatchLoop picks a
            // 1000 ms delay, and startMatch then resets matchCount to 0. The button comes back
            // after one second. Code 1 is only stored.
            viewModel.matchCount = errorCode
            if (errorCode >= 2) {
                binding.tvStartOrStop.isEnabled = false
                if (viewModel.matchingActive) {
                    restartMatchLoop()
                }
                queryJob?.cancel()
                queryJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                    // 一秒后恢复按钮
                    binding.tvStartOrStop.isEnabled = true
                }
            }
        }
    }

    /**
     * When canAutoMatch is false, the counter is cleared and nothing starts. Otherwise a
     * matchCount of 2 or more waits 1000 ms, and 0 or 1 waits 300 ms.
     */
    private fun restartMatchLoop() {
        if (!viewModel.canAutoMatch()) {
            viewModel.matchCount = 0
            return
        }
        val delay = if (viewModel.matchCount >= 2) 1000L else 300L
        startMatch(delay)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppSettingsNotice(msg: EventBusHelper.EventMessage) {
        // Either settings key re-reads the match price config and the gender filter.
        if (msg.key != 236 && msg.key != 241) {
            return
        }
        // 更新匹配价格信息
        refreshVipState()
    }

    /**
     * 处理自由匹配开关通知
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusHelper.EventMessage) {
        // The sticky message is removed before the type checks, so even a notice of another type,
        // or one with a null switch field, is consumed only once.
        if (msg.key != 111) {
            return
        }
        EventBusHelper.removeSticky(msg)
        val event = msg.obj as? FreeDatingNotice ?: return
        if (event.actor_free_matching_switch == null) {
            return
        }
        viewModel.setFreeDatingState(event.isOpen)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAnswerCallRM(msg: EventBusHelper.EventMessage) {
        // Stops matching without hanging up.
        if (msg.key != 8020) {
            return
        }
        stopMatch()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFirstChargeEvent(eventMessage: EventBusHelper.EventMessage) {
        // The sticky event is consumed only when RESUMED. In any other state it stays in place and
        // is not lost.
        if (eventMessage.key == 244) {
            val state = lifecycle.currentState
            if (state == Lifecycle.State.RESUMED) {
                AgencyProvider.getLoginProvider().showFirstChargeEntry(view, true)
                EventBusHelper.removeSticky(eventMessage)
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTrumpNoticeEvent(eventMessage: EventBusHelper.EventMessage) {
        // Same pattern as onFirstChargeEvent: the payload is passed on and removed only while
        // RESUMED.
        if (eventMessage.key == 109) {
            val state = lifecycle.currentState
            if (state == Lifecycle.State.RESUMED) {
                AgencyProvider.getMessageProvider().onDataUpdated(this, eventMessage.obj)
                EventBusHelper.removeSticky(eventMessage)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateDiamond(msg: EventBusHelper.EventMessage) {
        if (103 != msg.key) {
            return
        }
        // accountMonitoring is read before cancelAccountMonitor, so matching resumes only for a
        // balance update that arrives during the post-recharge monitor.
        dismissFragmentLoading(this)
        if (viewModel.accountMonitoring) {
            startMatch(null)
        }
        viewModel.cancelAccountMonitor()
        hideChargeSuccessText()
    }

    /**
     * Setting verifyRequired to false notifies its observer with false, and onWarnDialogRequested
     * ignores false. The warning dialog is dismissed only when paid-chat identification has
     * passed, but matching restarts in either case.
     */
    private fun checkPendingWarn() {
        if (viewModel.verifyRequired.value == true) {
            viewModel.verifyRequired.value = false
            if (viewModel.isPaidChatIdentified()) {
                warnDialog?.dismiss()
            }
            startMatch(null)
        }
    }

    private fun refreshDatingState() {
        viewModel.loadFreeDatingState()
    }

    /**
     * Posted so that tvStartOrStop has been laid out and getViewY returns its real position for
     * the guide.
     */
    private fun scheduleGuideDialog() {
        if (!viewModel.shouldShowDatingGuide()) {
            return
        }
        binding.tvStartOrStop.post {
            DatingGuideDialogFrag.showGuide(childFragmentManager, ScreenUtil2.getViewY(binding.tvStartOrStop))
            viewModel.isDatingGuideShown()
        }
    }

    /**
     * Shown when free dating is off. The second button gets no click action, so cancelling leaves
     * freeDatingState unchanged.
     */
    private fun showOpenFreeTipDialog() {
        DialogViewGenerator.showConfirmStyleDialog(
            requireActivity(),
            contentText = getString(R.string.dating_free_tip),
            contentGravity = Gravity.START,
            contentColorRes = R.color.color_323233,
            firstBtnRes = R.string.dating_free_open,
            firstBtnColorRes = R.color.white,
            firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,
            firstClick = { viewModel.updateFreeDatingState() },
            secondBtnRes = R.string.base_dialog_cancel,
            secondBtnColorRes = R.color.color_F43579,
            secondBgColorRes = R.drawable.rect_ffffff_s1_e1e1e6_r360,
            touchClose = true
        )
    }

    /**
     * Shown when free dating is on. Its confirm button calls the same updateFreeDatingState as the
     * open dialog.
     */
    private fun showCloseFreeTipDialog() {
        DialogViewGenerator.showConfirmStyleDialog(
            requireActivity(),
            contentText = getString(R.string.dating_free_tip_confirm),
            contentGravity = Gravity.CENTER,
            contentColorRes = R.color.color_323233,
            firstBtnRes = R.string.base_confirm_close,
            firstBtnColorRes = R.color.white,
            firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,
            firstClick = { viewModel.updateFreeDatingState() },
            secondBtnRes = R.string.base_dialog_cancel,
            secondBtnColorRes = R.color.color_F43579,
            secondBgColorRes = R.drawable.rect_ffffff_s1_e1e1e6_r360,
            touchClose = true
        )
    }

    private fun hideChargeSuccessText() {
        binding.tip.setVisibleOrInvisible(false)
    }

    /**
     * touchClose is false here, unlike the other dialogs in this class.
     */
    private fun showVideoCallTip() {
        DialogViewGenerator.showConfirmStyleDialog(
            requireActivity(),
            contentText = getString(R.string.video_call_tip),
            contentGravity = Gravity.CENTER,
            contentColorRes = R.color.color_323233,
            firstBtnRes = R.string.base_i_see,
            firstBtnColorRes = R.color.color_FF2A1E,
            firstBgColorRes = R.drawable.rect_ffffff_s1_ff2a1e_r100,
            touchClose = false
        )
    }

    /**
     * count fills the vip_tip_dating string. setupGenderSelector passes the total pairVideoCount
     * here, not the number left.
     */
    private fun showVipTip(count: String) {
        DialogViewGenerator.showConfirmStyleDialog(
            requireActivity(),
            contentText = getString(R.string.vip_tip_dating, count),
            contentGravity = Gravity.START,
            contentColorRes = R.color.color_323233,
            firstBtnRes = R.string.webrtc_continue,
            firstBtnColorRes = R.color.white,
            firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,
            touchClose = true
        )
    }

    /**
     * Without a current user the icon stays as it is. Otherwise it shows only for users who are
     * not agency users and when checkVipSubscription(this, true) returns true.
     */
    private fun updateCertifyEntry() {
        val user = BaseApplication.queryMyself() ?: return
        val genderSelect = AgencyNavigator.checkVipSubscription(this, true)
        binding.ivVipEnter.setVisibleOrInvisible(!user.isAgency() && genderSelect)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventForDatingFailure(msg: EventBusHelper.EventMessage) {
        when (msg.key) {
            // Each of these keys ends the call service, even while matching. A new match starts
            // after 2000 ms only when none is active.
            8026, 8028, 8029, 8030, 8031, 8032, 8019 -> {

                WebRtcCallerManager.finishCallService(requireActivity())

                // 匹配中不重启
                if (viewModel.matchingActive) return
                val delayTime = 2000L
                startMatch(delayTime)
            }
        }
    }

    private fun setTipVisible(visible: Boolean) {
        binding.priceTip.setVisibleOrInvisible(visible)
    }

    private fun setTipText(text: SpannableStringBuilder) {
        binding.priceTip.text = text
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHideChargeDiamond(msg: EventBusHelper.EventMessage) {
        // balanceLow is cleared, and its observer ignores false. Matching stops unless obj is
        // exactly true: null, false or a non-Boolean value all stop it.
        if (msg.key != 150001) {
            return
        }

        viewModel.balanceLow.value = false
        if (msg.obj as? Boolean != true) {
            stopMatch()
        }
    }

    /**
     * The same colour is passed for both arguments of setColor. The switch's own touch toggling is
     * turned off, so its checked state is driven from freeDatingState in onMatchModeChanged.
     */
    private fun setupSwitch() {
        val c0 = ResourceUtil.getColor2(R.color.color_63DF63)
        binding.freeDatingSwitch.checkedColor = ResourceUtil.getColor2(R.color.color_E1E1E6)
        binding.freeDatingSwitch.setColor(c0, c0)
        binding.freeDatingSwitch.setTouchNoChange(true)
        binding.freeDatingSwitch.setOnCheckedChangeListener { buttonView, checked -> onSwitchChanged(buttonView, checked) }
        viewModel.freeDatingState.observe(viewLifecycleOwner) { onMatchModeChanged(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateIdentificationStatus(msg: EventBusHelper.EventMessage) {
        if (104 == msg.key) {
            viewModel.queryPriceTip(requireContext())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(msg: EventBusHelper.EventMessage) {
        // Acts only on updates to the signed-in user, matched by userId against AppPreferences.
        if (msg.key != 12) return
        val user = msg.obj as? User
        val userId = AppPreferences.getInstance().nowUserId
        if (userId == user?.userId) {
            // 更新当前用户信息后，刷新认证入口、充值提示标签和自由模式状态
            updateCertifyEntry()
            hideChargeLabel()
            viewModel.queryPriceTip(requireContext())
        }
    }

    /**
     * Hides the free dating group. It runs on every resume and on each update to the current user.
     */
    private fun hideChargeLabel() {
        binding.freeDatingGroup.setVisibleOrInvisible(false)
    }

    /**
     * Syncs the switch, the idle button label and the price tip with the new free dating state.
     */
    private fun onMatchModeChanged(required: Boolean) {
        binding.freeDatingSwitch.isChecked = required
        binding.tvStartOrStop.setText(viewModel.videoButtonText)
        viewModel.queryPriceTip(requireContext())
    }

    private fun onSwitchChanged(
        buttonView: CompoundButton,
        checked: Boolean
    ) {
        // Both dialogs confirm through toggleFreeDating. The checked state is set from
        // freeDatingState in onMatchModeChanged.
        if (viewModel.freeDatingState.value == true) {
            showCloseFreeTipDialog()
        } else {
            showOpenFreeTipDialog()
        }
    }

    /**
     * Builds matchPrices as (enabled, male price, female price) from the account's ext JSON, then
     * derives the gender selector's visibility and genderType from it.
     */
    private fun refreshVipState() {
        // 从账户信息中获取匹配配置：是否启用性别匹配、男性价格、女性价格
        val config = DatabaseManager.getAccountManager().getCurrentAccount()?.let { account ->
            GsonUtils.fromJson(account.ext, AccountExt::class.java)?.let { match ->
                Triple(match.enableMatchGender, match.matchMalePrice, match.matchFemalePrice)
            }
        }
        // A missing account or unparsable ext gives (false, 0, 0), which hides the selector and
        // sets the filter to all genders.
        matchPrices = config ?: Triple(false, 0, 0)

        // 如果当前用户是Agency身份，重置价格信息
        val user = BaseApplication.queryMyself()
        // Agency users always get the disabled config, whatever their account ext holds.
        if (user != null && user.isAgency()) {
            matchPrices = Triple(false, 0, 0)
        }
        // 设置性别选择按钮的可见性
        binding.genderSelectorWrap.setVisibleOrGone(matchPrices.first)
        // 更新性别类型：优先使用用户上次选择的，如果没有则使用默认值
        genderType = if (matchPrices.first) {
            // Worked example: a null user counts as gender 1 and defaults to GENDER_FEMALE, while
            // gender 2 defaults to GENDER_ALL. A saved last choice replaces the default. When the
            // feature is disabled, the saved choice is ignored.
            val defaultGender = if ((user?.gender ?: 1) == 1) GENDER_FEMALE else GENDER_ALL
            ContactPrefs.getLastDatingGender(requireContext(), defaultGender)
        } else {
            GENDER_ALL
        }
        // 更新性别选择器的视图显示
        updateGenderView()
    }

    /**
     * 设置性别选择器弹窗
     *
     * @param view 弹窗的视图
     * @param popupWindow 弹窗的PopupWindow实例
     * @param needRequest 是否需要从服务器获取钻石数量
     */
    private fun setupGenderSelector(
        view: View,
        popupWindow: PopupWindow,
        needRequest: Boolean = true
    ) {
        // 将当前性别类型转换为索引，用于初始化选择状态
        val selected = when (genderType) {
            // Any value other than male or female, GENDER_ALL included, maps to index 0.
            GENDER_MALE -> 1
            GENDER_FEMALE -> 2
            else -> 0
        }

        // 定义选择图标和容器的ID数组，对应全部、男性、女性三个选项
        val selectIvIds = intArrayOf(R.id.all_select_iv, R.id.male_select_iv, R.id.female_select_iv)
        // Parallel to selectIvIds: index 0 is all, 1 is male, 2 is female.
        val wrapIds = intArrayOf(R.id.all_wrap, R.id.male_wrap, R.id.female_wrap)

        // 为每个选项设置点击事件，点击后更新选择并关闭弹窗
        for (i in 0 until 3) {
            // Each click lambda captures its own copy of the option index.
            val v = i
            val selectClick: (View) -> Unit = {
                genderType = when (v) {
                    1 -> GENDER_MALE
                    2 -> GENDER_FEMALE
                    else -> GENDER_ALL
                }
                // 保存用户选择的性别类型，供下次使用
                ContactPrefs.saveLastDatingGender(requireContext(), genderType)
                // 更新性别选择器的视图显示
                updateGenderView()
                // 关闭弹窗
                popupWindow.dismiss()
            }
            // 为选择图标和容器都设置点击事件，提高用户体验
            view.findViewById<View>(selectIvIds[i]).bindClick(selectClick)
            // The icon and its container get the same action, so a tap on either selects the
            // option.
            view.findViewById<View>(wrapIds[i]).bindClick(selectClick)
        }

        // 更新选择图标的选中状态，只有当前选中的选项显示选中状态
        for (index in 0 until 3) {
            // Marks reflect genderType when the popup opens. They are not redrawn after a click
            // because the popup is dismissed.
            view.findViewById<View>(selectIvIds[index]).isSelected = (selected == index)
        }

        // 绑定充值按钮点击事件，打开充值页面
        view.findViewById<View>(R.id.charge_tv).setOnClickListener { v -> onChargeClick(popupWindow, v) }
        // Both views open the mall with the same source tag and then close the popup.
        view.findViewById<View>(R.id.diamond_tv).setOnClickListener { v -> onDiamondClick(popupWindow, v) }

        // 设置男性和女性的价格显示
        view.findViewById<TextView>(R.id.male_price_tv).setText(matchPrices.second.toString())
        // Prices come from matchPrices as last set by refreshVipState, and are 0 when the config
        // is missing.
        view.findViewById<TextView>(R.id.female_price_tv).setText(matchPrices.third.toString())

        // 如果需要，从服务器获取最新的钻石数量并更新显示
        if (needRequest) {
            // Scoped to the fragment's lifecycle, not the view's. A non-zero code, or a popup
            // already dismissed when the reply arrives, leaves the diamond text unchanged. A null
            // account shows 0.
            lifecycleScope.launchWhenResumed {
                val api = requestApi({ ContactApis.contactApi.getProfileStatistics() })
                if (api.code != 0) return@launchWhenResumed
                val account = api.data
                if (!popupWindow.isShowing) return@launchWhenResumed
                view.findViewById<TextView>(R.id.diamond_tv).setText(
                    (account?.diamonds ?: 0).toString()
                )
            }
        }

        // 获取VIP配置并更新VIP提示信息
        viewModel.getVipConfigInfo {
            // The popup may have closed while the config loaded, and then nothing is written.
            if (!popupWindow.isShowing) return@getVipConfigInfo
            val count = it.leftoverPairVideoCount
            val totalCount = it.pairVideoCount

            // 更新VIP免费次数文本显示
            val textVipTipsWoman = view.findViewById<TextView>(R.id.tvVipTipsWoman)
            val textVipTipsMan = view.findViewById<TextView>(R.id.tvVipTipsMan)
            // The leftover count fills one string shared by the male and female tips.
            val tipString = getString(R.string.vip_free_count, count.toString())
            textVipTipsWoman.text = tipString
            textVipTipsMan.text = tipString

            // 绑定VIP帮助按钮点击事件，显示VIP提示对话框
            val onClickHelper: (View) -> Unit = { showVipTip(totalCount.toString()) }
            // Both help icons open the same dialog with the total count.
            view.findViewById<View>(R.id.ivVipHelpMan).bindClick(onClickHelper)
            view.findViewById<View>(R.id.ivVipHelp).bindClick(onClickHelper)

            // 根据是否有免费次数显示或隐藏VIP提示容器
            view.findViewById<View>(R.id.tvVipTipsWomanContainer)
                .setVisibleOrGone(count > 0)
            // Both tip containers are hidden when no free pairings remain, that is when count is 0
            // or less.
            view.findViewById<View>(R.id.tvVipTipsManContainer)
                .setVisibleOrGone(count > 0)
        }
    }

    /**
     * Any genderType other than male or female shows the all-genders icon and label.
     */
    private fun updateGenderView() {
        binding.genderSelIv.setImageResource(
            when (genderType) {
                GENDER_MALE -> R.drawable.icon_dating_male_small
                GENDER_FEMALE -> R.drawable.icon_dating_female_small
                else -> R.drawable.icon_dating_all_small
            }
        )
        binding.genderSelTv.setText(
            when (genderType) {
                GENDER_MALE -> R.string.dating_boy
                GENDER_FEMALE -> R.string.dating_girl
                else -> R.string.dating_all
            }
        )
    }

}
