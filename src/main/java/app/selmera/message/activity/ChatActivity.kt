package app.selmera.message.activity

import agency.AgencyRouter
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import app.selmera.base.BaseApplication
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.message.util.MenuHelper
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.SensorHelper
import app.selmera.base.view.DiamondIconSpan
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.bean.MediaBean
import app.selmera.database.DatabaseManager
import app.selmera.database.constants.FriendType
import app.selmera.database.loader.DatabaseProviders
import app.selmera.database.utils.DatabaseChangedObserver
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.message.R
import app.selmera.message.bean.GifViewAttr
import app.selmera.message.databinding.MessageActivityConversationBinding
import app.selmera.message.fragment.ChatInputFragment
import app.selmera.message.fragment.ChatWindowFragment
import app.selmera.message.manager.AudioPlayManager
import app.selmera.message.mvp.ui.dialog.GifPreviewDialog
import app.selmera.message.mvp.ui.dialog.GiftPreviewDialog
import app.selmera.message.utils.MessageHelper
import app.selmera.message.viewmodel.ChatViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import listener.ChatActionListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

@Route(path = "/Message/ConversationActivity")
class ChatActivity : Base2Activity(R.layout.message_activity_conversation),
    DatabaseChangedObserver.OnDatabaseChangedListener, ChatActionListener {

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }

    private val binding by viewBinding(MessageActivityConversationBinding::bind)
    override val viewModel: ChatViewModel by viewModels()
    private val userId: String by activityExtraWithDefault("userId", "")
    private val tableId: Long by activityExtraWithDefault("tableId", -1L)
    private val sendGift: String by activityExtraWithDefault("sendGift", "")
    private val showKeyboard: Boolean by activityExtraWithDefault("showKeyboard", false)
    private var title: String by activityExtraWithDefault("name", "")
    private var keyboardVisible = false

    private val inputFragment: ChatInputFragment by lazy {
        val bundle = bundleOf("userId" to userId, "showKeyboard" to showKeyboard)
        // Lazy, so the fragment is built once per activity instance. It is built on first access
        // from initView, a result or an event.
        val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, ChatInputFragment::class.java.name)
        val fragment = fragmentClass.getConstructor().newInstance()
        // Set before the arguments are attached so Parcelable values in them are read with the
        // fragment's class loader.
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        fragment as ChatInputFragment
    }

    private val chatFragment: ChatWindowFragment by lazy {
        val bundle = bundleOf("userId" to userId, "tableId" to tableId)
        val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, ChatWindowFragment::class.java.name)
        val fragment = fragmentClass.getConstructor().newInstance()
        bundle.classLoader = fragment.javaClass.classLoader
        fragment.arguments = bundle
        fragment as ChatWindowFragment
    }

    @Synchronized
    fun updateToolbarTitle() {
        // launchWhenResumed suspends while paused, so the title refresh is delayed until the
        // activity is resumed again.
        lifecycleScope.launchWhenResumed {
            title = MessageHelper.getDisplayName(userId, title)
            binding.toolbar.setTitle(title)
        }
    }

    private fun initToolbar() {
        title = MessageHelper.getDisplayName(userId, title)
        binding.toolbar.findViewById<View>(R.id.toolbar_title_tv)
            .setOnClickListener { AgencyWorkerRouter.enqueueContactWork(userId, null) }
        binding.toolbar.setTitle(title)
            .setRightImage1Visible(MessageHelper.isUserBlockedOrStranger(userId))
            .setRightImage1Click {
                // System contacts are checked before special contacts, so a user matching both
                // opens the assistant detail.
                if (MessageHelper.isSystemContact(userId)) {
                    RouterNavigation.openAssistantDetail(userId)
                } else if (MessageHelper.isSpecialContact(userId)) {
                    RouterNavigation.noopWithText(userId)
                } else {
                    RouterNavigation.openConversationManage(userId)
                }
            }
    }

    // Highlights the price and replaces the "[icon]" marker with the diamond icon
    private fun TextView.showUnlockPrice(price: Int, type: Int) {
        val priceStr = price.toString()
        val text = getString(
            if (type == 2) R.string.pay_diamond_for_unlock_video else R.string.pay_diamond_for_unlock_picture, priceStr
        )
        val builder = SpannableStringBuilder(text)
        // Only the first match is coloured. For a price of 120 the span covers "120" (length 3)
        // wherever those digits first appear in the formatted text.
        val priceStart = builder.indexOf(priceStr)
        // When the price is not found, priceStart is -1 and priceEnd is not a valid index. It is
        // only used inside the check below.
        val priceEnd = priceStr.length + priceStart
        if (priceStart != -1) {
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFCA0C")), priceStart, priceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val iconStart = builder.indexOf("[icon]")
        if (iconStart != -1) {
            // 6 is the length of the "[icon]" marker, so the span covers exactly that marker.
            builder.setSpan(
                DiamondIconSpan(context, R.drawable.ic_diamond_charge_small), iconStart, iconStart + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        this.text = builder
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK (-1) results are handled. Cancelled or failed results return here, so no
        // request code below runs for them.
        if (resultCode != -1) {
            return
        }
        when (requestCode) {
            11 -> {
                // The retake flag and the path are checked independently, so one result can
                // trigger both.
                data?.getIntExtra("operate", 0)?.takeIf { it == 1 }?.let {
                    inputFragment.routerHelper.checkAndOpenCamera()
                }
                data?.getStringExtra("path")?.takeIf { it.isNotEmpty() }?.let {
                    inputFragment.sendHelper.sendMediaPath(it, inputFragment.routerHelper.noOriginal)
                }
            }
            12 -> {
                data?.takeIf { it.getBooleanExtra("camera", false) }?.let {
                    inputFragment.routerHelper.checkAndOpenCamera()
                }
                data?.getParcelableArrayListExtra<Parcelable>("medias")?.takeIf { it.isNotEmpty() }?.let {
                    inputFragment.sendHelper.sendMediaBeans(ArrayList(it.filterIsInstance<MediaBean>()), inputFragment.routerHelper.noOriginal)
                }
            }
            15 -> {
                data?.getStringExtra("path")?.takeIf { it.isNotEmpty() }?.let {
                    MessageHelper.enqueueCollect(false, -1L, it)
                }
            }
            17 -> {
                data?.getStringExtra("userId")?.takeIf { it.isNotEmpty() }?.let {
                    inputFragment.startActivityForUser(false, it)
                }
            }
            18 -> {
                data?.getStringExtra("callback_file_path")?.takeIf { it.isNotEmpty() }?.let {
                    inputFragment.sendHelper.sendMediaPath(it, inputFragment.routerHelper.noOriginal)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar()
        // commitAllowingStateLoss does not throw if the state has already been saved. The
        // fragments are then not restored from that state.
        supportFragmentManager.beginTransaction().replace(R.id.content_wrap, chatFragment)
            .replace(R.id.input_wrap, inputFragment).commitAllowingStateLoss()
        val observer = DatabaseChangedObserver.from(this)
        val uri = DatabaseProviders.MessageListProvider.messageListUri
        observer.observe(uri, lifecycle, this)
        // Runs once immediately so the unread count is shown without waiting for the first change
        // notification.
        onDatabaseChanged(uri)
        // keyboardVisible stores the last isConnect value. Event 2041 reads it later to choose the
        // stream again.
        SensorHelper.startMonitoring(this, { false }, { AudioPlayManager.getInstance().isPlaying }) { isConnect, isStopAudio ->
            keyboardVisible = isConnect
            if (isConnect) {
                AudioPlayManager.getInstance().switchStreamAndPlay(0)
            } else {
                // Moves back to stream 3 only if playback is active on stream 0. Other streams are
                // left alone.
                if (AudioPlayManager.getInstance().isPlaying && AudioPlayManager.getInstance().streamType == 0) {
                    AudioPlayManager.getInstance().switchStreamAndPlay(3)
                }
                if (isStopAudio) {
                    AudioPlayManager.getInstance().stop()
                }
            }
        }
        viewModel.notifyPendingMessages(false, userId, "")
        viewModel.sendGiftPrompt(userId, sendGift)
    }

    override fun onDestroy() {
        // inputFragment is created in initView, so this access does not build a new fragment.
        inputFragment.sendInputText()
        // A conversation that holds a message of type 10064 and is still new is deleted when the
        // screen closes.
        if (DatabaseManager.getProfileRepository().findLatestByPeerAndType(userId, 10064) != null &&
            DatabaseManager.getProfileRepository().hasNoVisibleMessage(userId)
        ) {
            RouterNavigation.deleteConversation(0L, userId, 1)
        }
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext())
        // super.onDestroy runs last so the cleanup above happens while the activity is still
        // valid.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        inputFragment.resetRecordMode()
        // Typing status is cleared on pause and set again in onResume, so it only stays on while
        // the screen is in front.
        viewModel.sendTypingStatus(false, "", "")
        AgencyWorkerRouter.startMessageWork()
        // Leaving the screen marks this conversation as read.
        MessageHelper.markConversationRead(userId, 1)
    }

    override fun onResume() {
        super.onResume()
        // Clears the shared menu flag every time the chat is shown again.
        MenuHelper.menuBusy = false
        viewModel.sendTypingStatus(true, null, userId)
        AgencyWorkerRouter.startMessageWork()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(event: EventBusHelper.EventMessage) {
        when (event.key) {
            27 -> inputFragment.updateRecordState(1)
            28 -> inputFragment.updateRecordState(2)
            60 -> supportFragmentManager.beginTransaction().hide(inputFragment).commitAllowingStateLoss()
            61 -> supportFragmentManager.beginTransaction().show(inputFragment).commitAllowingStateLoss()
            70 -> {
                // The input is reset before the activity finishes.
                inputFragment.setInputWithType(1, "")
                finish()
            }
            74, 80, 92, 93, 94 -> initToolbar()
            102 -> inputFragment.updateMoreActions()
            1013, 2021, 3022 -> updateToolbarTitle()
            2041 -> {
                // This event only acts while playback uses stream 3.
                if (3 != AudioPlayManager.getInstance().streamType) {
                    return
                }
                // A safe cast: a missing or non-JsonObject payload counts as not first, so the
                // animation keeps running.
                val jsonObject = event.obj as? JsonObject
                if (jsonObject?.get("isFirst")?.asBoolean == true) {
                    chatFragment.stopAnimation()
                }
                if (keyboardVisible) {
                    AudioPlayManager.getInstance().switchStreamAndPlay(0)
                }
            }
            2070 -> {
                val view = findViewById<View>(R.id.content_wrap)
                // Unchecked cast. Event 2070 must carry a GifViewAttr, otherwise this throws.
                val attr = event.obj as GifViewAttr
                // The dialog is bounded by the top and bottom of the message list container.
                val gifPreviewDialog = GifPreviewDialog(this, attr, view.top, view.bottom)
                viewModel.showDialogWithTimeout(gifPreviewDialog) { chatFragment.setStopped(it) }
            }
            2081 -> inputFragment.showEmojiPanel()
            3024 -> {
                inputFragment.initContactMenus()
                initToolbar()
            }
        }
    }

    override fun showMall() {
        AgencyRouter.showDefaultMall(supportFragmentManager)
    }

    override fun translate(id: Long, content: String?) {
        viewModel.translateMessage(id, content)
    }

    override fun reEdit(isRoom: Boolean, messageId: Long, type: Int, content: String?) {
        inputFragment.setInputWithType(type, content)
    }

    override fun onDatabaseChanged(uri: Uri?) {
        lifecycleScope.launchWhenResumed {
            val unread = viewModel.getUnreadCount(false, "", userId)
            // Zero or fewer unread messages gives an empty string, which clears the back text.
            val text = if (unread > 0) "${getString(R.string.message_conver_unread)}($unread)" else ""
            binding.toolbar.setLeftText(text)
        }
    }

    override fun unlock(id: Long, lockId: String, price: Int, type: Int) {
        DialogViewGenerator.showConfirmDialog(
            this,
            titleRes = R.string.pay_for_unlock_photo,
            contentText = "",
            contentTextView = { showUnlockPrice(price, type) },
            confirmRes = if (type == 2) R.string.pay_for_unlock_picture_tip else R.string.pay_for_unlock_picture_tip,
            confirmColorRes = R.color.color_F43579,
            confirm = {
                viewModel.unlockMedia(userId, lockId, id, type) {
                    lifecycleScope.launchWhenResumed {
                        AgencyRouter.showMallWithTitle(supportFragmentManager, "", "private_album")
                    }
                }
            }
        )
    }

    override fun appendInput(content: String?) {
        inputFragment.insertText(content)
    }

    override fun playGift(path: String?) {
        GiftPreviewDialog.getInstance(this).enqueue(path)
    }

    override fun openPanel(type: Int) {
        inputFragment.routerHelper.callProfileCard(type)
    }

    override fun openAlbum() {
        inputFragment.routerHelper.openAlbum()
    }

    fun refreshChatHint() {
        // Special contacts never get the hint. Others get it only while the conversation is new.
        val showHint = if (!MessageHelper.isSpecialContact(userId)) {
            DatabaseManager.getProfileRepository().hasNoVisibleMessage(userId)
        } else {
            false
        }
        // 0 means no hint resource.
        inputFragment.setHintRes(if (showHint) R.string.chat_hint else 0)
    }

    override fun openUserDetail(userId: String?, userType: Int) {
        if (FriendType.isSystem(userType)) {
            RouterNavigation.openAssistantDetail(userId)
        } else if (FriendType.isOfficial(userType)) {
            RouterNavigation.noopWithText(userId)
        } else {
            RouterNavigation.openFriendDetail(userId)
        }
    }

    override fun openPay(gift: String?) {
        AgencyProvider.getProvider("/Pay/agencyProvider").purchaseGift(this, gift)
    }

    fun resetInputPanel() {
        inputFragment.resetModeOnPanel()
    }
}
