/*
 * Drives the chat screen's bottom input bar: text entry, press-to-talk recording, an emoji panel,
 * a grid of extra actions, quick phrases and per-contact custom menus. One integer status, held in
 * currentStatus, decides which of these views is visible. Every mode change goes through
 * applyStatus, which also shows or hides the soft keyboard depending on the previous status. Text,
 * recordings, emoji, games and link cards go to a ChatMessageSender built for userId, and grid
 * taps go to an ImplSendRouter. Views are wired in onViewCreated, and contact menus, saved draft
 * text and the phrase guide are loaded once the fragment resumes.
 */
package app.selmera.message.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.extension.setArgumentsFrom
import app.selmera.base.extension.getViewLifecycleOwnerOrNull
import app.selmera.base.manager.AppPreferences
import app.selmera.base.message.util.MenuHelper
import app.selmera.base.util.AtHtml
import app.selmera.base.util.DensityUtil
import app.selmera.base.util.KeyboardUtil
import app.selmera.base.util.SoftKeyboardFixerForFullscreen
import app.selmera.base.util.UIUtil
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.ContactExt
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.base.util.SpUtils
import app.selmera.lib_agency.AgencyProvider
import app.selmera.message.R
import app.selmera.message.bean.ChatMoreAction
import app.selmera.message.bean.smallMoreActions
import app.selmera.message.bean.smallMoreActionsNoCall
import app.selmera.message.bean.smallMoreActionsWithAppointment
import app.selmera.message.components.emoji.BaseEmojiGridView
import app.selmera.message.databinding.MessageFragmentChatInputBinding
import app.selmera.message.manager.PressToTalkHelper
import app.selmera.message.mvp.ui.activity.EmojiPackManagerActivity
import app.selmera.message.mvp.ui.adapter.ChatMoreAdapter
import app.selmera.message.mvp.ui.dialog.CustomMessageDialog
import app.selmera.message.utils.ActivityUtils
import app.selmera.message.utils.CallerHelper
import app.selmera.message.utils.ChatMessageSender
import app.selmera.message.utils.ImplSendRouter
import app.selmera.message.utils.MessageHelper
import app.selmera.message.viewmodel.ChatViewModel
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import h.isAgency
import h.isMyAgencyTarget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.selmera.router.RouterNavigation

//聊天输入框
class ChatInputFragment : Fragment(R.layout.message_fragment_chat_input), BaseEmojiGridView.EmojiActionListener {

    private val binding by viewBinding(MessageFragmentChatInputBinding::bind)

    /**
     * Conversation id from the fragment arguments, defaulting to an empty string; it keys the
     * sender, the router, the draft lookup and the phrase bookkeeping.
     */
    private val userId by fragmentExtraWithDefault("userId", "")
    /**
     * When true the bar opens in keyboard status 5 instead of default status 1.
     */
    private val showKeyboard by fragmentExtraWithDefault("showKeyboard", false)
    private var callEnabled = false

    /**
     * Created on first access, so it needs the arguments to be set before any send call.
     */
    val sendHelper: ChatMessageSender by lazy { ChatMessageSender(userId) }
    /**
     * Lazy and uses requireActivity(), so its first access must happen while the fragment is
     * attached.
     */
    val routerHelper: ImplSendRouter by lazy { ImplSendRouter(requireActivity(), userId) }
    private var guideDialog: CommonMsgGuideDialogFrag? = null

    /** 与 Activity 共享的 ViewModel */
    private val chatViewModel: ChatViewModel by activityViewModels()

    /**
     * Last status passed to applyStatus; applyStatus compares the new status with it before
     * overwriting it. Status 3 is the value toggled by grid action 6.
     */
    private var currentStatus: Int = 1
    /**
     * Becomes true only when bindContactMenus succeeds for a restricted user; it gates the menu
     * icon and the menu panel.
     */
    private var hasMenus: Boolean = false
    /**
     * The initial list is chosen once, on first access. updateMoreActions later replaces the data
     * and the span count, and each tap forwards the action id to switchToMode.
     */
    private val smallAdapter: ChatMoreAdapter by lazy {
        ChatMoreAdapter(if (callEnabled) smallMoreActions else smallMoreActionsNoCall) {
            switchToMode(it)
        }
    }

    /**
     * Fallback phrases, used when no saved "phrase_list" exists or it is empty.
     */
    private val defaultPhrases: Array<String> by lazy { ResourceUtil.getStringArray(context, R.array.message_phrase) }

    /**
     * 设置输入框文本并将光标移动到末尾，同时请求焦点。
     */
    private fun setInputText(content: CharSequence?) {
        // The cursor goes to the end, or to 0 when content is null, so typing continues after the
        // set text.
        binding.extInputText.apply {
            setText(content)
            setSelection(content?.length ?: 0)
            requestFocus()
        }
    }

    /**
     * Parses the contact's ext JSON into ContactExt. It returns false when the contact is missing,
     * ext is empty or there are no menus; otherwise it returns what MenuHelper.bindMenus reports
     * after filling three buttons and two separators.
     */
    private fun bindContactMenus(userId: String): Boolean {
        val contact = DatabaseManager.getContactRepository().getContact(userId)
        val ext = if (contact == null || TextUtils.isEmpty(contact.ext)) {
            null
        } else {
            GsonUtils.fromJson(contact.ext, ContactExt::class.java)
        }
        return if (ext?.menus == null) {
            false
        } else {
            MenuHelper.bindMenus(
                context,
                arrayOf(binding.menuButton1, binding.menuButton2, binding.menuButton3),
                arrayOf(binding.splitLine2, binding.splitLine3),
                ext.menus,
                null
            )
        }
    }


    /**
     * initMoreGrid runs before the first applyStatus, which rewrites the adapter's last item.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes controlKeyboard=false, so reacting to a keyboard change never itself shows or
        // hides the keyboard; a shown keyboard maps to status 5.
        SoftKeyboardFixerForFullscreen.addKeyboardListener(requireActivity()) {
            applyStatus(if (it) 5 else currentStatus, false)
        }

        binding.extInputText.gravity = if (UIUtil.isSupportedDevice()) Gravity.RIGHT or Gravity.CENTER_VERTICAL else Gravity.LEFT or Gravity.CENTER_VERTICAL

        // Returns true for every action so the IME never falls back to its own handling; only SEND
        // triggers a send.
        binding.extInputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendText()
            }
            true
        }
        // On ACTION_DOWN for non-restricted users, the touch is consumed whenever
        // isTypeSupported(2) is true, so the field's own touch handling does not run.
        binding.extInputText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !isRestrictedUser()) {
                return@setOnTouchListener AgencyProvider.getLoginProvider().isTypeSupported(2)
            }
            false
        }
        // Each finished recording is passed as path and length to sendHelper.sendVideo.
        PressToTalkHelper.newInstance().bind(requireActivity(), binding.pressTalkView) { path, length ->
            sendHelper.sendVideo(path, length)
        }
        // Toggles between press-to-talk (2) and keyboard (5). Leaving status 2 is always allowed,
        // but entering it is ignored for non-restricted users when isTypeSupported(2) is true.
        binding.extOneIcon.setOnClickListener {
            if (currentStatus != 2 && !isRestrictedUser() && AgencyProvider.getLoginProvider().isTypeSupported(2)) {
                return@setOnClickListener
            }
            applyStatus(if (currentStatus == 2) 5 else 2)
        }
        binding.extKeyboardIcon.setOnClickListener {
            // false brings back the input row and moves to status 5.
            togglePanel(false)
        }
        binding.extMenuIcon.setOnClickListener {
            // true swaps the input row for the custom menu row and moves to status 6.
            togglePanel(true)
        }
        binding.emojiWrap.setListener(this)

        initMoreGrid()

        //初始状态，根据参数决定是否弹出键盘
        applyStatus(if (showKeyboard) 5 else 1)

        // Quick phrases are never set up for restricted contacts.
        if (!this.isRestrictedUser()) {
            this.initPhrase()
        }

        // Runs once the fragment is resumed, in this order: contact menus, then any saved draft
        // inserted at the cursor, then the phrase guide check.
        lifecycleScope.launchWhenResumed {
            this@ChatInputFragment.initContactMenus()
            //读取本地保存的文字并插入输入框
            MessageHelper.getLocalMessageText(userId).let {
                if (!TextUtils.isEmpty(it)) {
                    this@ChatInputFragment.insertText(it)
                }
            }
            // 检查并显示常用语引导
            this@ChatInputFragment.showCommonMsgGuide()
        }
    }

    /**
     * 在需要时显示常用语引导弹窗
     */
    private fun showCommonMsgGuide() {
        // The block runs only if the view model decides the guide is due. The dialog is placed at
        // the input row's on-screen Y, and the view model is then told it was shown.
        chatViewModel.checkAndShowGuide(userId) {
            guideDialog = CommonMsgGuideDialogFrag.show(childFragmentManager, ScreenUtil2.getViewY(binding.inputWrap))
            // 标记引导已显示
            chatViewModel.markGuideShown()
        }
    }

    /**
     * Animates the row being shown and hides the other one, then applies status 6 or 5 with
     * keyboard control. Opening the menu therefore hides a raised keyboard, and closing it raises
     * the keyboard.
     */
    private fun togglePanel(isShow: Boolean) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.message_bottom_in_alpha)
        val showGravityView: View = if (isShow) binding.menuWrap else binding.inputWrap
        val hideGravityView: View = if (isShow) binding.inputWrap else binding.menuWrap
        showGravityView.visibility = View.VISIBLE
        showGravityView.startAnimation(anim)
        hideGravityView.visibility = View.GONE
        applyStatus(if (isShow) 6 else 5)
    }

    override fun onPause() {
        super.onPause()
        // Anchors the guide line below phraseWrap again, matching the state the close popup
        // returns to after its delay.
        binding.guideLine.layoutParams = (binding.guideLine.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToBottom = R.id.phraseWrap
            bottomToBottom = ConstraintSet.UNSET
        }
    }

    private fun initMoreGrid() {
        // Starts with two columns until updateMoreActions picks 5, 4 or 2. The item animator is
        // removed so the emoji icon swap in applyStatus does not animate.
        binding.smallActionList.layoutManager = GridLayoutManager(context, 2)
        binding.smallActionList.itemAnimator = null
        binding.smallActionList.adapter = smallAdapter
    }

    private fun initPhrase() {
        // Uses the saved list when it has entries, otherwise the default resource array.
        val list = SpUtils.getArrayData("phrase_list", String::class.java)?.takeIf {
            it.isNotEmpty()
        } ?: defaultPhrases.toList()
        val isMyAgency = DatabaseManager.getSyncRepository().findUser(userId).isMyAgencyTarget()
        // The icon shows for my-agency targets even with an empty list. The end padding of 46dp
        // versus 5dp depends only on whether the list is empty.
        binding.phraseIcon.visibility = if (isMyAgency || list.isNotEmpty()) View.VISIBLE else View.GONE
        binding.extInputText.setPaddingRelative(
            DensityUtil.dp2px(10), DensityUtil.dp2px(5),
            if (list.isEmpty()) DensityUtil.dp2px(5) else DensityUtil.dp2px(46), DensityUtil.dp2px(5)
        )
        // The gradient direction follows isSupportedDevice, matching the scroll direction tested
        // in onScrolled below.
        if (UIUtil.isSupportedDevice()) {
            binding.gradientView.setBackgroundResource(R.drawable.gra_f5f5f5_00f5f5f5)
        } else {
            binding.gradientView.setBackgroundResource(R.drawable.gra_00f5f5f5_f5f5f5)
        }
        // Hides the popup and restores the guide anchor. My-agency targets get
        // CustomMessageDialog; everyone else gets a bottom list whose tapped phrase is sent
        // directly.
        binding.phraseIcon.setOnClickListener {
            binding.phrasePopup.visibility = View.GONE
            binding.guideLine.layoutParams = (binding.guideLine.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = R.id.phraseWrap
                bottomToBottom = ConstraintSet.UNSET
            }
            if (DatabaseManager.getSyncRepository().findUser(userId).isMyAgencyTarget()) {
                CustomMessageDialog().setArgumentsFrom("userId" to userId).show(childFragmentManager,"CustomMessageDialog")
            } else {
                DialogViewGenerator.showCommonBottom(
                    requireContext(),
                    R.string.quick_phrase,
                    itemData = list,
                    itemRes = R.layout.message_item_phrase_dialog,
                    itemClick = { text ->
                        UmengAnalysisHelper.trackEventWithMap(requireContext(), "quick_sentence_click", mapOf("source" to "dialog", "text" to text))
                        sendText(text)
                    },
                    hasCancel = true
                )
            }
            // Tracked on every phrase icon click, whichever dialog opened.
            UmengAnalysisHelper.trackEventWithBuilder("sentence_click") {
                val user = BaseApplication.queryMyself()
                it.put("type", if (user.isAgency()) "anchor" else "normol")
            }
        }
        // The shortcut row needs all five conditions: the current logged-in user has not set
        // common messages, the list is non-empty, this userId is not yet in
        // show_phrase_list_users, the row was not closed globally, and the contact is not blocked.
        if (!MmkvStore.getBoolean("hasSetCommonMessage${AppPreferences.getInstance().nowUserId}", false)
            && list.isNotEmpty()
            && !SpUtils.getArrayData("show_phrase_list_users", String::class.java).orEmpty().contains(userId)
            && !SpUtils.getBoolean(context, "close_show_phrase_list")
            && !chatViewModel.isBlocked(userId)
        ) {
            binding.phraseWrap.visibility = View.VISIBLE
            binding.phraseList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Tapping a phrase adds userId to show_phrase_list_users, which keeps the row hidden
            // for this conversation from then on, and then sends the phrase.
            binding.phraseList.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.message_item_phrase_list, list) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.text_iv, item)
                    helper.itemView.setOnClickListener {
                        SpUtils.addArrayData("show_phrase_list_users", String::class.java, userId)
                        binding.phraseWrap.visibility = View.GONE
                        UmengAnalysisHelper.trackEventWithMap(requireContext(), "quick_sentence_click", mapOf("source" to "shortcut", "text" to item))
                        sendText(item)
                    }
                }
            }
            // The gradient stays visible while the list can still scroll: toward -1 on supported
            // devices and toward 1 otherwise.
            binding.phraseList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    binding.gradientView.visibility = if (binding.phraseList.canScrollHorizontally(if (UIUtil.isSupportedDevice()) -1 else 1)) View.VISIBLE else View.GONE
                }
            })
            // Closing stores a global flag that hides the row for every conversation. It shows the
            // popup with the guide line anchored to it for 2000 ms, then restores the anchor; the
            // delay runs in the view's lifecycle scope.
            binding.closeIcon.setOnClickListener {
                SpUtils.put(context, "close_show_phrase_list", true)
                binding.phraseWrap.visibility = View.GONE
                binding.phrasePopup.visibility = View.VISIBLE
                binding.guideLine.layoutParams = (binding.guideLine.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = ConstraintSet.UNSET
                    bottomToBottom = R.id.phrasePopup
                }
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(2000L)
                    binding.phrasePopup.visibility = View.GONE
                    binding.guideLine.layoutParams = (binding.guideLine.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topToBottom = R.id.phraseWrap
                        bottomToBottom = ConstraintSet.UNSET
                    }
                }
            }
        } else {
            binding.phraseWrap.visibility = View.GONE
        }
    }

    private fun isRestrictedUser(): Boolean{
        return MessageHelper.isSpecialContact(userId)
    }

    /**
     * Inserts at selectionStart and places the cursor after the insert. For example, "hello" with
     * the cursor at 2 plus "xy" gives "hexyllo" with the cursor at 4.
     */
    fun insertText(content: CharSequence?) {
        val curIndex = binding.extInputText.selectionStart
        binding.extInputText.apply {
            setText(editableText.insert(curIndex, content))
            setSelection(curIndex + (content?.length ?: 0))
            requestFocus()
        }
    }

    fun setInputWithType(type: Int, content: String?) {
        // Type 11 content is parsed through AtHtml.fromHtml; other types are set as plain text.
        if (type == 11) {
            setInputText(AtHtml.fromHtml(content))
        } else {
            setInputText(content)
        }
        // Always moves to keyboard status 5, but shows the keyboard only when content is
        // non-empty.
        applyStatus(5, !content.isNullOrEmpty())
    }

    fun setHintRes(@StringRes content: Int) {
        // A resource id of 0 clears the hint instead of being looked up.
        if (content == 0) {
            binding.extInputText.hint = ""
        } else {
            binding.extInputText.setHint(content)
        }
    }

    fun sendInputText() {
        val text = binding.extInputText.text.toString()
        // Non-blank input goes to MessageHelper.sendRecallNotice; blank input only refreshes the
        // conversation with false.
        if (text.trim().isNotEmpty()) {
            MessageHelper.sendRecallNotice(text, userId)
        } else {
            MessageHelper.refreshConversation(userId, false)
        }
    }

    fun sendLink(url: String?, description: String?) {
        sendHelper.sendLinkCard(url, description)
    }

    fun sendText(text: String? = null) {
        // An explicit text is used untrimmed, while the field's text is trimmed. Blank field text
        // therefore returns before any send.
        val contentText = text ?: binding.extInputText.text.toString().trim()
        if (contentText.isEmpty()) {
            return
        }
        // The input field is cleared only when sendHelper reports success, even when the sent text
        // came from a phrase and not from the field.
        if (sendHelper.sendText(contentText, false)) {
            MessageHelper.refreshConversation(userId, true)
            binding.extInputText.setText("")
        }
    }

    fun startActivityForUser(isOfficial: Boolean, userId: String) {
        // Opens the transfer screen with the ids bundle and the user card built by sendHelper.
        RouterNavigation.openTransferMessage(
            activity,
            1129,
            sendHelper.buildUserIdsBundle(),
            sendHelper.buildUserCard(isOfficial, userId)
        )
    }


    fun updateRecordState(type: Int) {
        // 1 schedules a server page refresh and 2 reloads the emoji catalogs; any other value does
        // nothing.
        when (type) {
            1 -> binding.emojiWrap.scheduleRefreshServerPage()
            2 -> binding.emojiWrap.reloadCatalogs()
        }
    }

    fun initContactMenus() {
        // Menus are bound only for restricted contacts; when binding succeeds, the bar opens
        // straight into the menu panel.
        if (this.isRestrictedUser()) {
            hasMenus = bindContactMenus(userId)
        }
        if (hasMenus) {
            togglePanel(true)
        }
    }

    /**
     * 设置新的输入界面状态
     * 状态值：1 默认，2 按住说话，4 表情面板，5 键盘输入，6 自定义菜单
     *
     * @param status          新的状态
     * @param controlKeyboard 是否根据状态弹起或收起键盘
     */
    fun applyStatus(status: Int, controlKeyboard: Boolean = true) {
        // Returns without touching any view when there is no view lifecycle owner, for example
        // after the view is destroyed.
        getViewLifecycleOwnerOrNull() ?: return
        LogUtils.logDebug("上一次状态：$currentStatus, 更新状态：$status")
        binding.inputWrap.visibility = if (status == 6) GONE else VISIBLE
        binding.extMenuIcon.visibility = if (hasMenus) VISIBLE else GONE
        binding.menuWrap.visibility = if (hasMenus && status == 6) VISIBLE else GONE

        val oneIconRes = if (status == 2) R.drawable.icon_chat_keyboard else R.drawable.icon_chat_voice
        binding.extOneIcon.setImageResource(oneIconRes)
        binding.extInputText.visibility = if (status == 2) GONE else VISIBLE
        binding.pressTalkView.visibility = if (status == 2) VISIBLE else GONE

        // Rewrites the grid's last item as action 7 with the selected emoji icon in status 4, and
        // the plain icon otherwise.
        smallAdapter.setData(smallAdapter.itemCount - 1,
            if (status == 4) ChatMoreAction(7, R.drawable.icon_chat_emoji_select)
            else ChatMoreAction(7, R.drawable.icon_chat_emoji))

        // Shows the emoji panel only for target status 4 reached from a status other than 5. For
        // example, 1→4 shows it and 5→4 hides it.
        binding.emojiWrap.visibility =
            if (currentStatus == 5 || status != 4) GONE else VISIBLE

        // Shows the keyboard on entering 5 and hides it on leaving 5; all other transitions leave
        // it alone.
        if (controlKeyboard) {
            if (status == 5) {
                // 展示键盘
                KeyboardUtil.showKeyboardDelayed(binding.extInputText)
            } else if (currentStatus == 5) {
                // 从键盘状态切出，需要隐藏键盘
                KeyboardUtil.hideKeyboard(binding.extInputText)
            }
        }
        // Set last so that the checks above compare against the previous status.
        currentStatus = status
    }

    fun resetRecordMode() {
        // Only keyboard status 5 falls back to default; other statuses are left as they are.
        if (currentStatus == 5) {
            applyStatus(1)
        }
    }

    fun showEmojiPanel() {
        applyStatus(4)
        // The custom emoji page is selected after the panel has been made visible.
        binding.emojiWrap.scheduleSelectCustomPage()
    }

    fun resetModeOnPanel() {
        // Statuses 3, 4 and 5 collapse to default 1, while 2 and 6 are kept.
        intArrayOf(3, 4, 5).run {
            if (currentStatus in this) {
                applyStatus(1)
            }
        }
    }

    fun updateMoreActions() {
        // Both call and appointment give 5 columns with appointments, call alone gives 4, and
        // otherwise 2 columns without call. An appointment without call falls into the last case.
        val canCall = CallerHelper.isAuditPassed(userId)
        val canAppoint = CallerHelper.isPaidChatOpen(userId)
        val withAppointment = canAppoint and canCall
        binding.smallActionList.layoutManager = GridLayoutManager(context, if (withAppointment) 5 else if (canCall) 4 else 2)
        smallAdapter.setNewData(
            if (withAppointment) smallMoreActionsWithAppointment
            else if (canCall) smallMoreActions else smallMoreActionsNoCall
        )
    }

    private fun switchToMode(action: Int) {
        // Actions 1–5 go to the router, 6 toggles status 3↔1, and 7 toggles emoji status 4↔1 under
        // the same gate as the voice button.
        when (action) {
            1 -> routerHelper.checkAndOpenCamera()
            2 -> routerHelper.openAlbum()
            3 -> routerHelper.startVideoChat()
            4 -> routerHelper.makeAppointment()
            5 -> routerHelper.showGiftDialog()
            6 -> applyStatus(if (currentStatus == 3) 1 else 3)
            7 -> {
                if (!isRestrictedUser() && AgencyProvider.getLoginProvider().isTypeSupported(2)) {
                    return
                }
                applyStatus(if (currentStatus == 4) 1 else 4)
            }
        }
        // After a router action, the bar returns to status 1 without touching the keyboard.
        if (action != 6 && action != 7) applyStatus(1, false)
    }


    override fun onGameSelected(type: Int) {
        sendHelper.sendGame(type)
    }

    override fun onEmojiSelected(path: String?, type: Int, catalogId: Long) {
        sendHelper.sendEmoji(path, type, catalogId)
    }

    override fun onEmojiDeleted(unicode: String?) {
        // The unicode passed here is inserted at the cursor like typed text.
        insertText(unicode)
    }

    override fun onAddExpression() {
        startActivity(Intent(context, EmojiPackManagerActivity::class.java))
    }

    override fun onAddButtonClicked() {
        // Opens the album for a single picture to collect.
        RouterNavigation.openAlbumWithOptions(activity, 15, bundleOf("onlyPicture" to true, "isCollect" to true, "count" to 1, "isOne" to true))
    }

    override fun onCatalogOpened() {
        deleteLastChar()
    }

    override fun onCatalogClosed() {
        sendText()
    }

    fun deleteLastChar() {
        // Removes one character, or two when ActivityUtils.isBasicChar rejects the last one. For
        // example, with five characters and a rejected last character, the first three are kept
        // and the cursor goes to the end.
        val input = binding.extInputText.text.toString()
        if (TextUtils.isEmpty(input)) {
            return
        }
        val lastChar = input[input.length - 1]
        val count = if (ActivityUtils.isBasicChar(lastChar)) 1 else 2
        binding.extInputText.apply {
            setText(editableText.subSequence(0, input.length - count))
            setSelection(length())
        }
    }
}
