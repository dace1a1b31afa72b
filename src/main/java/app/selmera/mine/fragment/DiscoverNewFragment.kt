/*
 * Runs a three-slot draw screen. The Go button resets the round, asks the view model to poll for a
 * result and starts the spin on the animation view, while a chain of sound effects follows the
 * round. A successful result goes to downloadResultImages, and the list that comes back through
 * lotteryResultsLiveData is handed to the animation view. A failed result goes through startUnlock
 * instead. As each slot stops, animStop fills the matching entry of the parallel view arrays, and
 * the prize dialogs open only once both the end of the animation and an EventBus prize notice have
 * arrived, in either order. Resuming the page refreshes the unlock price, the VIP entry and the
 * VIP config.
 */
package app.selmera.mine.fragment

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadAvatar
import app.selmera.base.view.loadWithType
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.CallState
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.message.bean.notice.RewardsNotice
import app.selmera.lib_agency.AgencyNavigator
import app.selmera.lib_agency.RouteNavigator
import app.selmera.mine.R
import app.selmera.mine.bean.response.LotteryResult
import app.selmera.mine.bean.response.LotteryResultResponse
import app.selmera.mine.databinding.MineFragmentDiscoverNewBinding
import app.selmera.mine.mvp.ui.dialog.PlayerDialog
import app.selmera.mine.mvp.ui.dialog.WinPrizeDialogFragment
import app.selmera.mine.viewmodel.DiscoverViewModel
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.bumptech.glide.Glide
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrInvisible
import kotlinx.coroutines.delay
import app.selmera.router.RouterNavigation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import agency.AgencyRouter
import h.isAgency
import h.isRestricted

class DiscoverNewFragment : Base2Fragment(R.layout.mine_fragment_discover_new) {
    override val useEventBus = true

    /**
     * Nonzero while a round is running. It blocks a second start and the unlock history link, and
     * is reset to 0 only when the slot with index 2 reports its stop.
     */
    private var startTime: Long = 0
    /**
     * Bit flags for the current round: 0x10 is set when the animation ends and 0x01 when the prize
     * notice arrives. The prize flow is shown only at 0x11, so either arrival order works. It is
     * cleared to 0 on each start.
     */
    private var state = 0
    /**
     * Null from each start until the view model publishes the downloaded list. showFinalResult
     * ignores indexes past its size.
     */
    private var lotteryResults: List<LotteryResult>? = null
    private var muted = false
    /**
     * Set from a failure code of 900001 and acted on only after the animation ends, when the mall
     * is opened.
     */
    private var insufficientBalance = false
    /**
     * Filled by onPrizeEvent. showWinPrizeDialog falls back to an empty message and a duration of
     * 3 while it is null.
     */
    private var rewardsNotice: RewardsNotice? = null

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    private val binding by viewBinding(MineFragmentDiscoverNewBinding::bind)
    override val listViewModel: DiscoverViewModel by lazy { DiscoverViewModel() }

    /**
     * thumbnailIvs, videoViews, videoViewsClicks and freeTvs are parallel arrays indexed 0..2,
     * matching the animStop index and the lotteryResults position.
     */
    private val thumbnailIvs by lazy {
        arrayOf(
            binding.result1Iv,
            binding.result2Iv,
            binding.result3Iv
        )
    }

    private val videoViews by lazy {
        arrayOf(
            binding.result1VideoView,
            binding.result2VideoView,
            binding.result3VideoView
        )
    }

    private val videoViewsClicks by lazy {
        arrayOf<View>(
            binding.videoClick1,
            binding.videoClick2,
            binding.videoClick3
        )
    }

    private val freeTvs by lazy {
        arrayOf(
            binding.result1FreeTv,
            binding.result2FreeTv,
            binding.result3FreeTv,
        )
    }

    /**
     * Indexed by playSound. Index 0 is chained to 1 on completion, 1 is the only looping sound,
     * and the player is released after 3 completes.
     */
    private val audioSource = arrayOf(
        "asset:///discover_launch.mp3",
        "asset:///discover_running.mp3",
        "asset:///discover_finish.mp3",
        "asset:///discover_reward.mp3",
    )
    /**
     * Index of the sound last set on voicePlayerView, or -1 before any has played in this round.
     * The onCompletion handler reads it to decide what follows.
     */
    private var play: Int = -1

    override fun initView() {
        super.initView()
        binding.goBtn.setOnClickListener { onStartClick() }
        binding.unlockHistoryTv.setOnClickListener { onPrizeClick() }
        binding.muteIv.setOnClickListener { onMuteClick() }
        listViewModel.lotteryResultLiveData.observe(this) {
            onDrawResult(it)
        }
        // Called once per stopped slot with that slot's index. Only index 2 is treated as the end
        // of the round.
        binding.animView.animStop = { complete ->
            showFinalResult(complete)
            // when all anim end
            if (complete == 2) {
                startTime = 0
                binding.pagViewLed.setPath("assets://discover_led_default.pag")
                EventBusHelper.postEvent(230, false)
                // Marks the animation as finished. If the prize notice already arrived, state
                // becomes 0x11 here.
                state = state or 0x10
                if (state == 0x11) {
                    // show lottery
                    showPrizeFlow()
                }
                if (insufficientBalance) {
                    // insufficient balance
                    AgencyRouter.showMallWithTitle(childFragmentManager, "", "slot_game")
                }
            }
        }
        listViewModel.lotteryResultsLiveData.observe(this) {
            onLotteryListChanged(it)
        }
        binding.ivVipEnter.bindClick {
            listViewModel.trackEntryVipClick()
            // Stored before the subscription check so the entry point is recorded with it.
            MmkvStore.put("subs_source", "发现页")
            AgencyNavigator.checkVipSubscription(this@DiscoverNewFragment)
        }
        binding.ivVipQuestion.bindClick {
            showVipTipDialog()
        }
        // The text is updated on every count, but the group is shown only when the count is
        // positive and the user is not restricted.
        listViewModel.leftoverCountLiveData.observe(viewLifecycleOwner) {
            onFreeCountChanged(it)
        }
        // Lazy loading runs initView when the page is first shown.
        onFragmentVisible(true)
    }

    override fun onResume() {
        super.onResume()
        // The videos and the voice player were paused in onPause, so they continue where they
        // stopped.
        videoViews.forEach {
            it.resume()
        }
        binding.voicePlayerView.resume()
        // 获取当前解锁手机的价格
        updateMachinePrice()
        updateMarketExaminer()
        updateAgencyEntry()
        // Set true so that fetchVipConfigInfo refreshes. onFreeCountChanged may set it back to
        // false.
        listViewModel.refreshVipConfig = true
        listViewModel.fetchVipConfigInfo()
    }

    override fun onPause() {
        super.onPause()
        videoViews.forEach { it.pause() }
        binding.voicePlayerView.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(message: EventBusHelper.EventMessage) {
        // Only key 12 is handled. The entry is refreshed only when the updated user is the
        // signed-in one.
        if (message.key != 12) return
        val user = message.obj as? User?
        if (AppPreferences.getInstance().nowUserId == user?.userId) {
            updateAgencyEntry()
        }
    }

    private fun onFragmentVisible(isFirst: Boolean) {
        setupPagViews()

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVipState(message: EventBusHelper.EventMessage) {
        // Key 232 only triggers a VIP config reload.
        if (232 != message.key) {
            return
        }
        listViewModel.fetchVipConfigInfo()
    }

    private fun updateAgencyEntry() {
        val user = BaseApplication.queryMyself() ?: return
        // The entry is visible only when this check returns true and the user is not an agency
        // account. Otherwise it is invisible but keeps its layout space.
        val pay = AgencyNavigator.checkVipSubscription(this, true)
        binding.ivVipEnter.setVisibleOrInvisible(!user.isAgency() && pay)
    }

    private fun onFreeCountChanged(count: Int) {

        binding.tvVipCount.text = getString(R.string.vip_free_count, count.toString())

        val user = BaseApplication.queryMyself()
        // With no signed-in user this defaults to restricted, so the count group stays hidden.
        val isM = user?.isRestricted() ?: true
        val stateV = count > 0 && !isM
        listViewModel.refreshVipConfig = stateV
        binding.vipCountGroup.setVisibleOrInvisible(
            stateV
        )

    }

    private fun showVipTipDialog() {
        // The title embeds the unlock count currently held by the view model.
        DialogViewGenerator.showConfirmStyleDialog(
            requireActivity(),
            titleText = getString(R.string.vip_tip_discover, listViewModel.unlockLotteryCount.toString()),
            contentGravity = Gravity.START,
            contentColorRes = R.color.color_323233,
            firstBtnRes = R.string.webrtc_continue,
            firstBtnColorRes = R.color.white,
            firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,
            hasCloseBtn = true
        )
    }

    /**
     * Sizes the LED PAG view to the animation view's frame size and the result row to its image
     * area, so the overlays line up with the reels.
     */
    private fun setupPagViews() {
        binding.pagViewLed.run {
            val oLayoutParams = layoutParams
            val (oWidth, oHeight) = binding.animView.getSelectFrameSize()
            oLayoutParams.width = oWidth
            oLayoutParams.height = oHeight
            layoutParams = oLayoutParams
        }

        binding.resultWrapLl.run {
            val rLayoutParams = layoutParams
            val (oWidth, oHeight) = binding.animView.getImagesResult()
            rLayoutParams.width = oWidth
            rLayoutParams.height = oHeight
            layoutParams = rLayoutParams
        }

        /** banner */
        try {
            binding.pagViewBanner.apply {
                setPath("assets://discover_banner.pag")
                // In libpag a repeat count of 0 loops the animation without end.
                setRepeatCount(0)
                setScaleMode(2)
                play()
            }
            binding.pagViewLed.apply {
                setPath("assets://discover_led_default.pag")
                setRepeatCount(0)
                setScaleMode(2)
                play()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On code 0 only the image download starts. The reels are updated later, when the downloaded
     * list arrives through onLotteryListChanged. A null result takes neither branch and is only
     * tracked.
     */
    private fun onDrawResult(result: RequestResult<*>?) {

        var free = false

        if (result?.code == 0) {
            (result.data as? LotteryResultResponse)?.list?.let {
                listViewModel.downloadResultImages(it)
            }
        }
        if (result != null && result.code != 0) {
            val code = result.code
            // For example, code 900001 sets free to true, reports insufficient_balance as "true"
            // and, through handleFail, leads to the mall once the animation ends. Any other
            // nonzero code reports "false".
            if (code == 900001) {
                free = true
            }
            handleFail(code)
        }
        // The type is "anchor" for agency accounts, then "women" for gender 2, and "man" for every
        // other value.
        BaseApplication.queryMyself()?.let { myself ->
            UmengAnalysisHelper.trackEventWithMap(
                context = requireContext(),
                eventId = "luck_draw",
                map = mapOf(
                    "type" to if (myself.isAgency()) "anchor" else if (myself.gender == 2) "women" else "man",
                    "insufficient_balance" to free.toString()
                )
            )
        }
    }

    private fun onLotteryListChanged(results: List<LotteryResult>?) {
        lotteryResults = results
        handleSuccess()
    }


    private fun onStartClick() {
        // Starting is refused while a call is in mini mode, and ignored while a round is running.
        if (CallState.isMiniMode) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }
        if (startTime > 0L) {
            return
        }
        // Event 230 is posted with true here and with false when the last slot stops.
        EventBusHelper.postEvent(230, true)
        // Clears everything left from the previous round, so stale results, notices and video
        // players never show up in the new one.
        binding.resultWrapLl.visibility = View.GONE
        state = 0
        rewardsNotice = null
        play = -1
        lotteryResults = null
        insufficientBalance = false
        startTime = System.currentTimeMillis()
        thumbnailIvs.forEach { it.setImageDrawable(null) }
        videoViews.forEach { it.release() }
        freeTvs.forEach { it.visibility = View.GONE }
        // The result is requested before the spin starts and arrives asynchronously while the
        // reels turn.
        listViewModel.pollLotteryResult()
        // Waits until the fragment is resumed. When sound is on, the launch sound plays for 350 ms
        // before the spin and chains into the looping running sound. When muted, the running sound
        // is set directly at volume 0.
        lifecycleScope.launchWhenResumed {
            if (!muted) {
                playSound(0)
                delay(350)
            } else {
                playSound(1)
            }
            binding.animView.startSpin()
        }
    }

    /**
     * Plays the reward sound and queues the prize PAG. Dismissing that player opens the win
     * dialog.
     */
    private fun showPrizeFlow() {
        playSound(3)
        PlayerDialog.getInstanceWithOptions(
            requireContext(), true,
            DialogInterface.OnDismissListener {
                showWinPrizeDialog(it)
            }
        ).enqueue("assets://prize/luck_draw.pag", true)
    }

    private fun showWinPrizeDialog(dialog: DialogInterface) {
        val message = rewardsNotice?.message ?: ""
        val duration = rewardsNotice?.duration ?: 3

        // The dialog is placed 80 dp from its default position and is attached to
        // childFragmentManager, so it goes away with this fragment.
        WinPrizeDialogFragment.newInstance(
            prizeContent = message,
            duration = duration,
            offset = SpanUtils.dpToPx(80)
        ).show(childFragmentManager, "WinPrizeDialogFragment")
    }


    /**
     * Runs once resumed. It passes each result's local value to the animation view in list order
     * and plays the finish sound.
     */
    private fun handleSuccess() {
        lifecycleScope.launchWhenResumed {
            binding.pagViewLed.setPath("assets://discover_led_result.pag")
            binding.animView.setSuccess(lotteryResults?.map { it.local })
            playSound(2)
        }
    }

    /**
     * Runs once resumed, so insufficientBalance is set only then. If the animation ends first, the
     * mall is not opened.
     */
    private fun handleFail(code: Int) {
        lifecycleScope.launchWhenResumed {
            binding.pagViewLed.setPath("assets://discover_led_result.pag")
            playSound(2)
            binding.animView.startUnlock(true)
            insufficientBalance = code == 900001
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrizeEvent(message: EventBusHelper.EventMessage) {
        // A notice is accepted only while the page is resumed and only for key 110. Otherwise it
        // is dropped and the prize flow never opens for that round.
        if (lifecycle.currentState == Lifecycle.State.RESUMED && 110 == message.key) {
            rewardsNotice = message.obj as RewardsNotice
            state = state or 0x01
            if (state == 0x11) {
                // show lottery
                showPrizeFlow()
            }
        }
    }


    /**
     * The looping running sound is paused before it is replaced. onCompletion is reassigned on
     * every call and checks play when the sound ends, so a sound set later overrides the chaining.
     */
    private fun playSound(idx: Int) {
        if (play == 1) {
            binding.voicePlayerView.pause()
        }
        play = idx
        binding.voicePlayerView.onCompletion = {
            if (play == 0) {
                playSound(1)
            } else if (play == 3) {
                binding.voicePlayerView.release()
            }
        }
        // Only index 1 repeats. The volume follows muted, so switching to a new sound keeps the
        // mute setting.
        binding.voicePlayerView.isRepeat = idx == 1
        binding.voicePlayerView.setSource(audioSource[idx], false)
        binding.voicePlayerView.setVolume(if (muted) 0f else 1f)
    }

    /**
     * Fills the slot that just stopped. With two results and index 2, the size check returns early
     * and the slot stays empty.
     */
    private fun showFinalResult(index: Int) {
        lifecycleScope.launchWhenResumed {
            if (index >= (lotteryResults?.size ?: 0))
                return@launchWhenResumed
            val result = lotteryResults?.get(index) ?: return@launchWhenResumed
            binding.resultWrapLl.visibility = View.VISIBLE
            val pagUser =
                arrayOf(binding.result1UserLl, binding.result2UserLl, binding.result3UserLl)
            val userAvatars =
                arrayOf(binding.result1AvatarIv, binding.result2AvatarIv, binding.result3AvatarIv)
            val pagName = arrayOf(binding.result1NameTv, binding.result2NameTv, binding.result3NameTv)
            // "reward" and "default" slots show no user. "reward" also shows the GIF, and all
            // click handlers are cleared so that handlers from a previous round do nothing.
            if (result.local == "reward" || result.local == "default") {
                if (result.local == "reward") {
                    Glide.with(requireContext()).asGif()
                        .load(R.drawable.discover_reward)
                        .into(thumbnailIvs[index])
                }

                pagUser[index].visibility = View.GONE
                videoViews[index].visibility = View.INVISIBLE
                pagUser[index].setOnClickListener(null)
                videoViews[index].setOnClickListener(null)
                thumbnailIvs[index].setOnClickListener(null)
                videoViewsClicks[index].setOnClickListener(null)
                freeTvs[index].visibility = View.GONE
                return@launchWhenResumed
            }

            thumbnailIvs[index].loadWithType(result.thumbnail)
            userAvatars[index].loadAvatar(result.avatar)
            pagName[index].text = result.nickname
            pagUser[index].visibility = View.VISIBLE
            // Tapping the user row opens that user's detail page by id.
            pagUser[index].setOnClickListener {
                RouterNavigation.openFriendDetail(result.userId.toString())
            }
            // 视频逻辑处理
            videoViews[index].visibility = if (result.type == 2) View.VISIBLE else View.INVISIBLE
            if (result.type == 2) {
                videoViews[index].isRepeat = true
                videoViews[index].setSource(result.url)
                videoViews[index].setVolume(0f)
            }

            // The overlay on each slot opens the result as a single private album photo preview.
            videoViewsClicks[index].setOnClickListener {
                saveToPrivateAlbum(result)
            }
            freeTvs[index].visibility =
                if (result.isFree == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the voice player is affected. Result videos are always at volume 0.
     */
    private fun onMuteClick() {
        if (!muted) {
            binding.voicePlayerView.setVolume(0f)
            binding.muteIv.setImageResource(R.drawable.icon_mute)
            muted = true
        } else {
            binding.voicePlayerView.setVolume(1f)
            binding.muteIv.setImageResource(R.drawable.icon_volume)
            muted = false
        }
    }

    private fun onPrizeClick() {
        if (startTime > 0L) {
            return
        }
        RouteNavigator.openUnlockHistory()
    }

    /**
     * Parses the account's ext JSON. The price row and history link are shown only when
     * machineGamePrice converts to an Int above 0, and the return then leaves the whole method.
     * With no account, no parsed ext or a price of 0, both are hidden.
     */
    private fun updateMachinePrice() {
        DatabaseManager.getAccountManager().getAccount()?.let { account ->
            GsonUtils.fromJson(account.ext, AccountExt::class.java)?.let { ext ->
                ext.machineGamePrice.takeIf { it.toInt() > 0 }?.let {
                    binding.unlockHistoryTv.visibility = View.VISIBLE
                    binding.priceTv.visibility = View.VISIBLE
                    binding.priceTv.text = getString(R.string.lottery_price, it.toInt())
                    return
                }
            }
        }

        binding.unlockHistoryTv.visibility = View.GONE
        binding.priceTv.visibility = View.GONE


    }

    /**
     * Switches the animation view into market examiner mode for restricted users. Nothing in this
     * class switches it back.
     */
    private fun updateMarketExaminer() {
        BaseApplication.queryMyself()?.takeIf { it.isRestricted() }?.let {
            binding.animView.setIsMarketExaminer()
        }
    }

    /**
     * Converts the result with toPrivateAlbum and opens it in the single photo preview.
     */
    private fun saveToPrivateAlbum(history: LotteryResult) {
        val simAlbum = history.toPrivateAlbum()
        RouterNavigation.openPhotoPreviewSingle(simAlbum)
    }
}
