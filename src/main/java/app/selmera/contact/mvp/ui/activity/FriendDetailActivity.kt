/*
 * Displays another user's profile as a list whose only content is a header view, with a bottom
 * action bar, a toolbar and a draggable intro-video overlay. The user shown starts from the local
 * database row for the intent's userId and an optional parcelled ResponseUserInfo, then is
 * refreshed through FriendDetailViewModel; every path ends in bindUser or bindUserInfo, which
 * store the user on the view model and redraw the header, toolbar and menus. LiveData observers
 * turn the view model's withdrawn, locked, friend and unfollow results into view changes. EventBus
 * messages, filtered by key, rebind from the database or finish the screen.
 */
package app.selmera.contact.mvp.ui.activity

import agency.AgencyRouter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.BaseApplication
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.util.DensityUtil
import app.selmera.base.util.BaseUserInfoSync
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.SlidingPanel
import app.selmera.base.viewbindingdelegate.viewBindingActivity
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactActivityUserInfoBinding
import app.selmera.contact.fragment.UserDetailGuideDialogFrag
import app.selmera.contact.mvvm.viewmodel.FriendDetailViewModel
import app.selmera.contact.view.UserInfoHeaderView
import app.selmera.contact.work.ReportRecommendUserWorker
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.database.constants.FriendType
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.RouteNavigator
import app.selmera.mine.manager.DrawInfoManager
import app.selmera.router.RouterNavigation
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import h.isAgency
import h.isContactableAgency
import h.isPaidChatRequired
import h.whenAgency
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/Contact/FriendDetailActivity")
class FriendDetailActivity : Base2Activity(R.layout.contact_activity_user_info) {
    private val binding by viewBindingActivity(ContactActivityUserInfoBinding::bind)
    /**
     * Starts as the intent extra and is overwritten with the id of each user bound in
     * bindUserInfo.
     */
    @JvmField
    var userId: String? = null
    /**
     * Drives the follow button: true sends the next click to fetchUserDetail, false sends it to
     * unFollowUser.
     */
    private var isBlocked = false
    override val viewModel: FriendDetailViewModel by viewModels()

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }

    /**
     * The withdrawn and locked observers are registered before the early returns, so those states
     * still update the view. LiveData delivers to them once the activity is started.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId")
        binding.userBanned.bindClick { }
        binding.userWithdraw.bindClick { }
        viewModel.withdrawnState.observe(this) {
            if (it) {
                binding.userBanned.makeInvisible()
                binding.userWithdraw.makeVisible()
                refreshToolbar()
            }
        }
        viewModel.lockedState.observe(this) {
            if (it) {
                binding.userWithdraw.makeInvisible()
                binding.userBanned.makeVisible()
                refreshToolbar()
            }
        }
        // A cached row flagged deleted stops setup here, so the menus, overlay, list and the other
        // observers are never initialised for that user.
        val newUser = DatabaseManager.getSyncRepository().findUser(userId)
        if (newUser != null && newUser.isDeleted) {
            viewModel.withdrawnState.value = true
            return
        }
        // Only the intent extra marks a banned user. The flag is not read from the cached row.
        if (intent.getBooleanExtra("isBanned", false)) {
            viewModel.lockedState.value = true
            return
        }
        initBottomMenu()
        initDragView()
        initRecyclerView()
        viewModel.friendState.observe(this) { isFriend: Boolean -> setFriendState(isFriend) }
        // Any unfollow result marks the user blocked and sets attention state 0, whatever value it
        // carries.
        viewModel.unfollowResult.observe(this) {
            isBlocked = true
            headerView.setAttentionState(0)
        }
        viewModel.gifts.observe(this) { headerView.setGiftsData(it) }
        viewModel.albums.observe(this) { headerView.setPrivatePhotoData(it) }
        viewModel.loadGifts(userId)
        // Hides the overlay's video-chat button until showBottomChatMenu finds a paid-chat user.
        updateVideoMsgEnable(false)
        // A parcelled profile is bound first. bindUser then rebinds from the database row, which
        // is skipped when that row is null.
        val personal = intent.getParcelableExtra<ResponseUserInfo>("personal")
        personal?.also {
            val user = BaseUserInfoSync.toUser(it)
            onUserLoaded(user, it)
        }
        bindUser(newUser)
        loadUserData(newUser)
        // Viewing your own profile is not reported to the recommendation worker.
        if (AppPreferences.getInstance().nowUserId != userId) {
            ReportRecommendUserWorker.enqueue(this, userId, "CHECK_UP_USER", 1)
        }
    }

    /**
     * Created lazily and kept invisible until bindUser shows it. The private-photo callback passes
     * the clicked item together with the view model's full album list.
     */
    private val headerView: UserInfoHeaderView by lazy {
        UserInfoHeaderView(this).apply {
            onClickFollow = { this@FriendDetailActivity.onFollowClick() }
            onClickPrivatePhoto = { RouterNavigation.openPhotoPreviewForUser(userId, viewModel.allAlbums, it) }
            makeInvisible()
        }
    }

    /**
     * The list has no items of its own. It exists only to host headerView as its header, so
     * convert draws nothing.
     */
    private val adapter = object : BaseQuickAdapter<String,BaseViewHolder>(R.layout.base_empty_no_data) {
        override fun convert(helper: BaseViewHolder, item: String?) {
        }
    }

    private fun onFollowClick() {
        if (isBlocked) {
            viewModel.fetchUserDetail(userId)
        } else {
            viewModel.unFollowUser(userId)
        }
    }

    /**
     * A system-type user is sent to the assistant detail screen, and this activity finishes
     * instead of binding.
     */
    @Synchronized
    fun onUserLoaded(user: User, personal: ResponseUserInfo) {
        if (FriendType.isSystem(user.type)) {
            RouterNavigation.openAssistantDetailWithPersonal(userId, personal)
            finish()
        } else {
            bindUser(user)
        }
    }

    /**
     * Stores the user on the view model before the null check, so a null lookup clears the stored
     * user but leaves the views as they are.
     */
    @Synchronized
    private fun bindUserInfo(user: User?) {
        viewModel.user = user
        if (user == null) return
        if (user.isDeleted) {
            viewModel.withdrawnState.value = true
            return
        }
        userId = user.userId
        // An empty userName is replaced in place on the User object with a fixed prefix followed
        // by the userId.
        if (TextUtils.isEmpty(user.userName)) {
            user.userName = "WY" + user.userId
        }
        binding.toolbar.setTitle(user.name)
        updateHeaderState()
        initToolbar()
        showBottomChatMenu(user)
        headerView.updateOnlineState(user)
        checkIntroVideo()
        viewModel.queryPrivateAlbums(user)
    }

    /**
     * The video-chat button shows only when the flag is true and the profile is not the signed-in
     * user's own.
     */
    private fun updateVideoMsgEnable(isVideoMsgEnable: Boolean) {
        binding.videoChat.setVisibleOrGone(
            AppPreferences.getInstance().nowUserId != userId
                    && isVideoMsgEnable
        )
    }

    /**
     * The video always stops. The overlay is hidden only when asked, so onStop can pause playback
     * without hiding it.
     */
    private fun hideDragView(isHideDragView: Boolean) {
        if (isHideDragView) binding.dragView.visibility = View.INVISIBLE
        binding.videoView.stopVideo()
    }

    /**
     * Passing false resumes the current source without reloading it. checkIntroVideo loads a new
     * source when the URL changes.
     */
    override fun onStart() {
        super.onStart()
        updateIntroVideo(false)
    }

    private fun updateIntroVideo(setSource: Boolean) {
        val introduceVideos = viewModel.user?.paidChatSetting?.introduceVideo
        // the intro video is only shown for audited videos of users with gender 2 while no call is active
        val hideDrag = CallState.isCallActive || introduceVideos.isNullOrEmpty() || 2 != viewModel.user?.paidChatSetting?.videoAuditType || 2 != viewModel.user?.gender
        if (hideDrag) {
            hideDragView(true)
        } else {
            // Only the first intro video is used, and it is cached on the view model so
            // checkIntroVideo can compare URLs later.
            if (setSource) {
                viewModel.introduceVideo = introduceVideos!![0]
                binding.videoView.setVideo(introduceVideos[0])
            }
            binding.dragView.visibility = View.VISIBLE
            binding.videoView.playVideo()
            binding.videoView.setVolume(0f)
        }
    }

    /**
     * Resetting mode to 0 gives three fresh playbacks each time the screen is shown again.
     */
    override fun onStop() {
        super.onStop()
        viewModel.mode = 0
        hideDragView(false)
    }

    /**
     * Every chat entry point is hidden first, and only the branches below turn entries back on, so
     * rebinding never leaves stale buttons visible.
     */
    private fun showBottomChatMenu(user: User) {
        binding.singleMsgView.visibility = View.INVISIBLE
        binding.ivVoiceIcon.visibility = View.GONE
        binding.videoGroup.visibility = View.GONE
        binding.ivMsgIcon.visibility = View.GONE
        val paidChatSetting = user.paidChatSetting
        // The price is forced to 0 when the signed-in user is an agency. A cost of 0 shows the
        // hint text instead of a price.
        val videoCost = if (BaseApplication.queryMyself()?.isAgency() == true) 0L
        else paidChatSetting?.videoMsgCost?.toLong() ?: 0L
        binding.tvVideo.text = if (videoCost > 0) {
            viewModel.buildPriceText(this, R.string.friend_detail_video_chat, videoCost)
        } else {
            getString(R.string.user_card_video_chat_hint)
        }
        when {
            // Paid-chat users get the message icon and the video group. Everyone else gets only
            // the single message button.
            user.isPaidChatRequired() -> {
                binding.ivMsgIcon.visibility = View.VISIBLE
                binding.videoGroup.setVisibleOrGone(true)
                updateVideoMsgEnable(true)
                user.whenAgency { this@FriendDetailActivity.showChatMenu() }
            }
            else -> {
                binding.singleMsgView.visibility = View.VISIBLE
            }
        }

        // Contactable agencies get the appointment icon, lose the voice icon, and trigger the
        // delayed guide popup.
        val isContactableAgency = user.isContactableAgency()
        binding.ivAppointmentIcon.setVisibleOrGone(isContactableAgency)
        if (isContactableAgency) {
            binding.ivVoiceIcon.setVisibleOrGone(false)
            showGuideAppointmentDialog()
        }
    }

    /**
     * Message, voice and video actions all go through onMakeAppointmentClick, which receives the
     * navigation as a lambda. The appointment icon navigates directly and records a statistic.
     */
    private fun initBottomMenu() {
        val onClickMsg = View.OnClickListener {
            viewModel.onMakeAppointmentClick {
                RouterNavigation.openConversationByUser(userId)
            }
        }
        binding.singleMsgView.setOnClickListener(onClickMsg)
        binding.ivMsgIcon.setOnClickListener(onClickMsg)

        binding.ivVoiceIcon.setOnClickListener {
            viewModel.onMakeAppointmentClick {
                AgencyRouter.openInActivity(this, userId, 21, "profile_page_voice")
            }
        }
        binding.ivAppointmentIcon.setOnClickListener {
            RouteNavigator.openAppointment(userId!!)
            viewModel.statMakeAppointment()
        }
        binding.videoGroup.setOnClickListener {
            viewModel.onMakeAppointmentClick {
                AgencyRouter.openInActivity(this, userId, 22, "profile_page_video")
            }
        }
    }

    /**
     * Does nothing once the user is locked or withdrawn. Otherwise it hides the bottom bar on your
     * own profile and sets the follow state.
     */
    private fun updateHeaderState() {
        if (viewModel.lockedState.value == true || viewModel.withdrawnState.value == true) {
            return
        }
        binding.bottomRl.setVisibleOrGone(AppPreferences.getInstance().nowUserId != userId)
        // Blocked means neither friend nor followed, or explicitly blocked. A followed non-friend
        // gives state 1, a friend gives state 2, and blocked gives state 0.
        isBlocked = (viewModel.user?.isFriend != true && viewModel.user?.isFollow != true) || viewModel.user?.isBlocked == true
        if (!isBlocked) {
            updateFriendState(viewModel.user?.isFriend)
        } else {
            headerView.setAttentionState(0)
        }
    }

    private fun updateFriendState(isFriend: Boolean?) {
        if (isFriend == true) {
            headerView.setAttentionState(2)
        } else {
            headerView.setAttentionState(1)
        }
    }

    /**
     * Any friend-state result clears the blocked flag before the header is redrawn.
     */
    private fun setFriendState(isFriend: Boolean) {
        isBlocked = false
        updateFriendState(isFriend)
    }

    /**
     * The loading spinner shows only when there is no cached user to display meanwhile. The
     * success callback is dropped if the activity is finishing or destroyed.
     */
    private fun loadUserData(people: User?) {
        if (userId.isNullOrBlank()) return
        if (people == null) showActivityLoading(true)
        viewModel.queryUserById(userId, this, {
            dismissActivityLoading(this, false)
        }) { user, personal ->
            if (!isDestroyed && !isFinishing) onUserLoaded(user, personal)
        }
    }

    /**
     * All three EventMessage subscribers receive every posted message, so each one filters on its
     * own keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeAnchor(event: EventBusHelper.EventMessage) {
        if (event.key != 241) return
        val user = DatabaseManager.getSyncRepository().findUser(userId)
        user?.also { bindUserInfo(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        when (event.key) {
            // These keys rebind from the database. A null lookup only clears viewModel.user, as
            // bindUserInfo allows.
            3022, 92, 93 -> bindUserInfo(DatabaseManager.getSyncRepository().findUser(userId))
            70 -> finish()
            else -> {}
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventForNotice(event: EventBusHelper.EventMessage) {
        // The sticky message is consumed only while resumed. Removing it afterwards stops it from
        // being delivered again.
        if (event.key == 109 && lifecycle.currentState == Lifecycle.State.RESUMED) {
            AgencyProvider.getMessageProvider().onDataUpdated(this, event.obj)
            EventBusHelper.removeSticky(event)
        }
    }

    override fun onPause() {
        super.onPause()
        headerView.stopAudio()
    }

    /**
     * Rebinds from the database on every resume, then refreshes the header from viewModel.user,
     * which may be the parcelled or remote copy when the database has no row.
     */
    override fun onResume() {
        super.onResume()
        DrawInfoManager.updateDrawInfo(this)
        binding.toolbar.refreshStyle()
        val user = DatabaseManager.getSyncRepository().findUser(userId)
        if (user != null) {
            bindUserInfo(user)
        }
        headerView.bindUser(viewModel.user)
        headerView.setTags(viewModel.user?.tags)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockPrivatePhoto(event: EventBusHelper.EventMessage) {
        if (event.key != 221) return
        // The pair's first item is matched against the header's user id. The second item is cast
        // unchecked to the album list.
        val pair = event.obj as? Pair<*, *> ?: return
        if (headerView.userId == pair.first) {
            viewModel.setUserAlbums(pair.second as ArrayList<PrivateAlbum>)
        }
    }

    /**
     * Reloads the video source only when the first remote URL, trimmed, differs from the cached
     * one. For example, a cached null versus a remote "a.mp4" compares "" with "a.mp4" and
     * reloads.
     */
    private fun checkIntroVideo() {
        if (viewModel.user?.paidChatSetting?.introduceVideo.isNullOrEmpty()) return
        val remoteUrl = viewModel.user?.paidChatSetting?.introduceVideo?.first()?.url?.trim()
                ?: ""
        val localUrl = viewModel.introduceVideo?.url?.trim() ?: ""
        if (remoteUrl != localUrl) updateIntroVideo(true)
    }

    private fun initDragView() {
        binding.videoView.setBackgroundResource(R.drawable.base_user_background)
        binding.videoView.setLooping(false)
        // Looping is off, so each completion restarts the video through updateIntroVideo(true) and
        // counts one play. On the third completion the overlay is hidden.
        binding.videoView.setOnCompletionListener {
            binding.videoView.stopVideo()
            updateIntroVideo(true)
            viewModel.mode++
            if (viewModel.mode >= 3) {
                hideDragView(true)
            }
        }
        binding.dragView.apply {
            // Runs once the overlay has been measured. The overlay's default position is the
            // parent's right edge, 127dp above the parent's bottom.
            OneShotPreDrawListener.add(this) {
                val parent = binding.dragView.parent as View
                val x = parent.width - binding.dragView.width
                val y = parent.height - binding.dragView.height - DensityUtil.dpToPx(127)
                binding.dragView.setDefaultPosition(x.toFloat(), y.toFloat())
            }
            binding.videoView.setVolume(0f)
            binding.dragView.setOnClickView(binding.closeVideo) {
                hideDragView(true)
            }
            // Ignored on your own profile. Otherwise it opens the same video entry as the bottom
            // bar's video group.
            binding.dragView.setOnClickView(binding.videoChat) {
                if (AppPreferences.getInstance().nowUserId == userId) return@setOnClickView
                viewModel.onMakeAppointmentClick {
                    AgencyRouter.openInActivity(this@FriendDetailActivity, userId, 22, "profile_page_video")
                }
            }
            onClick = {
                RouteNavigator.openPaychatDetail(userId)
                UmengAnalysisHelper.trackPersonalVideoClick(viewModel.user?.userId)
            }
        }
    }

    private fun initRecyclerView() {
        adapter.addHeaderView(headerView)
        // Removing the listener before adding it keeps a single registration if this setup runs
        // again.
        binding.dataComponentView.initAdapter(adapter).initRecyclerView()
        binding.dataComponentView.getRecyclerView().removeOnScrollListener(recyclerViewScrollListener)
        binding.dataComponentView.getRecyclerView().addOnScrollListener(recyclerViewScrollListener)
    }

    private val recyclerViewScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        // The threshold is the status-bar height plus 90dp.
        private val top = ScreenUtil2.getStatusBarHeight() + DensityUtil.dpToPx(90)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // While any item past the header is at the top, the toolbar is fully scrolled at
            // progress 1.
            val child = recyclerView.findChildViewUnder(1f, 1f) ?: return
            val position = recyclerView.getChildAdapterPosition(child)
            if (position != 0) {
                binding.toolbar.setScrollProgress(1f)
                return
            }
            // The header's bottom is estimated as its top plus the screen width. With top 300 and
            // distance 200, progress is (100*3)/300 = 1.0, and with distance 250 it is 0.5.
            val distance = child.top + ScreenUtil2.getSystemScreenWidth()
            val progress = if (distance < top) ((top - distance) * 3) / top.toFloat() else 0f
            binding.toolbar.setScrollProgress(progress)
            binding.toolbar.setRightTextColor(R.color.color_ff3b30)
        }
    }

    /**
     * Clears the toolbar's settings and report actions for withdrawn or locked users.
     */
    private fun refreshToolbar() {
        binding.toolbar.setRightImage1Visible(false).setStyle(SlidingPanel.NONE)
        binding.toolbar.setRightTextVisible(false)
        updateHeaderState()
    }

    private fun initToolbar() {
        // Only the locked state is checked here. Settings and report are shown only when the user
        // is not locked and is not yourself.
        val isDeletedOrRestricted = viewModel.lockedState.value == true
        val isMySelf = AppPreferences.getInstance().nowUserId == viewModel.user?.userId
        val isOpen = !isDeletedOrRestricted && !isMySelf
        binding.toolbar.apply {
            setRightImage1Visible(isOpen)
            setRightImage1Click { RouteNavigator.openFriendSetting(userId) }
            setRightTextRes(R.string.base_report)
            setRightTextColor(R.color.color_ff3b30)
            setRightTextBackground(R.drawable.base_rect_ff3b30_s1_ffffff_r360)
            setRightTextClickListener { RouterNavigation.openReport(1, userId) }
            setRightImage1MarginEnd(DensityUtil.dpToPx(26))
            setRightTextVisible(isOpen)
            setRightTextMarginEnd(DensityUtil.dpToPx(5))
        }
    }

    /**
     * The popup waits 3 seconds of resumed time. It shows only if the view model still allows it,
     * and it closes itself 5 seconds after being shown.
     */
    private fun showGuideAppointmentDialog() {
        lifecycleScope.launchWhenResumed {
            delay(3000)
            if (!viewModel.shouldShowAppointmentGuide()) {
                return@launchWhenResumed
            }
            val view = EmptyViewFactory.inflateLayout(this@FriendDetailActivity, R.layout.contact_view_friend_deatil_appointment_guide)
            // An UNSPECIFIED measure gives the popup's natural size for the offset maths.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setOnClickListener { popupWindow.dismiss() }
            popupWindow.isOutsideTouchable = true
            // Centres the popup on the icon. With isEdgeTracking the offset is negated.
            var xoff = (binding.ivAppointmentIcon.width - view.measuredWidth) / 2
            xoff = if (this@FriendDetailActivity.isEdgeTracking) -xoff else xoff
            // iconGuide is twice the distance from the screen edge to the icon's centre. For x=20
            // and width=40 that is 80, the widest popup that can be centred on the icon without
            // crossing that edge.
            val iconGuide = if (this@FriendDetailActivity.isEdgeTracking) {
                (DensityUtil.screenWidth - ScreenUtil2.getViewX(binding.ivAppointmentIcon)) * 2 - binding.ivAppointmentIcon.width
            } else {
                ScreenUtil2.getViewX(binding.ivAppointmentIcon) * 2 + binding.ivAppointmentIcon.width
            }
            // For a popup 200 wide and a guide of 80, rightPadding is 60, so the indicator gets
            // 120 of end padding.
            if (view.measuredWidth > iconGuide) {
                val rightPadding = (view.measuredWidth - iconGuide) / 2
                val indicatorWrap = view.findViewById<View>(R.id.indicatorWrap)
                indicatorWrap.setPaddingRelative(0, 0, rightPadding * 2, 0)
            }
            // Lifts the popup from below the icon to sit above it, overlapping the icon by 7dp.
            val yoff = DensityUtil.dpToPx(7) - (binding.ivAppointmentIcon.height + view.measuredHeight)
            popupWindow.showAsDropDown(binding.ivAppointmentIcon, xoff, yoff)
            viewModel.canShowAppointmentGuide()
            // An exception from the delayed dismiss is ignored.
            binding.ivAppointmentIcon.postDelayed({
                try {
                    popupWindow.dismiss()
                } catch (ignored: Exception) {
                }
            }, 5000)
        }
    }

    /**
     * Posted so the video group has a laid-out Y position when the guide dialog reads it.
     */
    private fun showChatMenu() {
        if (viewModel.shouldShowDetailGuide()) {
            binding.videoGroup.post {
                UserDetailGuideDialogFrag.show(
                    supportFragmentManager,
                    ScreenUtil2.getViewY(binding.videoGroup)
                )
                viewModel.canShowDetailGuide()
            }
        }
    }

    /**
     * Null and system-type users are skipped. For any other user the header is made visible and
     * filled after bindUserInfo.
     */
    private fun bindUser(user: User?) {
        if (user == null || FriendType.isSystem(user.type)) return
        bindUserInfo(user)
        headerView.makeVisible()
        headerView.bindUser(user)
        headerView.setTags(user.tags)
    }
}
