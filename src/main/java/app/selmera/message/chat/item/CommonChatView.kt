/*
 * Abstract FrameLayout base for one chat message row, holding the state and menu actions shared by
 * every message kind while subclasses render content in processContent. The host must call
 * bindData before any method that reads the lateinit fields; the public fields such as messageId,
 * status and messageType are set separately and drive the menu actions. A long press calls
 * showMenu, which places a popup from the last touch position and sends the chosen item to copy,
 * forward, resend, delete or take-back handlers. Take-back pairs an EventBus event with a 15 s Rx
 * timer held in the attach-scoped CompositeDisposable.
 */
package app.selmera.message.chat.item

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.selmera.base.manager.AppPreferences
import app.selmera.base.manager.LanguageDetector
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.util.ServerTimeHelper
import app.selmera.base.view.BottomMenuDialog
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.MenuPopupManager
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.message.R
import app.selmera.message.bean.ChatMessage
import app.selmera.message.bean.Menu
import app.selmera.message.manager.AudioPlayManager
import app.selmera.message.utils.MessageHelper
import app.selmera.remote.util.MessageHelper as MessageRemoteUtil
import app.selmera.router.RouterNavigation

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import listener.ChatActionListener

import org.greenrobot.eventbus.Subscribe

import kotlin.jvm.JvmField

/**
 * Base class for all chat message item views rendered inside the message list.
 *
 * Subclasses implement processContent to bind their specific content
 * (text, image, audio, etc.). The base implementation provides shared
 * capabilities: context-menu handling, forwarding, copying, deleting and
 * taking back messages.
 */
abstract class CommonChatView : FrameLayout {

    /**
     * Callback invoked after a message has been re-sent.
     */
    interface ResendCallback {
        /**
         * Called after retrySend sends a message again, whether directly or after the confirm
         * dialog.
         */
        fun onResend()
    }

    companion object {

        /**
         * Used only by isLinkContent, and there Regex.matches must match the whole content: an
         * optional scheme and user info, then an IPv4 address or dotted host name, an optional
         * port and an optional path.
         */
        private const val URL_REGEX = "(https?://)?(\\w+(:\\w+)?@)?(([0-9]{1,3}(\\.[0-9]{1,3}){3})|(([a-zA-Z0-9\\-]+\\.)+([a-zA-Z]+)))(:[0-9]{1,5})?([/\\?][^\\s]*)*"
        /**
         * 7 days × 24 h × 3600 s × 1000 ms = 604800000.
         */
        private const val ONE_WEEK_MS = 604800000L
    }

    /* view state */
    private var dismissListener: MenuPopupManager.DismissListener? = null
    /**
     * Default until bindData stores the caller's value.
     */
    protected var fontSize: Int = 16

    /* binding targets */
    protected lateinit var listener: ChatActionListener
    /**
     * These lateinit fields are set only in bindData, so isMine, deleteMessage or
     * bindData-dependent subclass code throws UninitializedPropertyAccessException if run earlier.
     */
    protected lateinit var lifecycleOwner: LifecycleOwner
    protected lateinit var entity: ChatMessage
    protected lateinit var myId: String
    protected lateinit var userId: String
    /**
     * bindData does not set these public fields, so the host must fill them; the menu actions,
     * canResend, canDelete, canCollect and takeBackMessage read them rather than entity.
     */
    @JvmField var messageId: Long = 0
    @JvmField var messageExtra: String? = null
    @JvmField var messageTag: String? = null
    @JvmField var messageType: Int = 0
    @JvmField var messageTitle: String? = null
    @JvmField var timestamp: Long = 0
    @JvmField var status: Int = 0
    @JvmField var flag: Int = 0
    var name: String? = null
    @JvmField var extraTextValue: String? = null
    /**
     * Nullable copy of listener, so notify helpers and ReSend skip the call instead of failing
     * when nothing is bound.
     */
    private var actionListener: ChatActionListener? = null
    @JvmField protected var layoutMode: Int = 0

    /* touch coordinates */
    private var rawX = 0
    private var rawY = 0
    private val location = IntArray(2)

    /* popup */
    private var popupWindow: PopupWindow? = null

    /* rx disposables */
    private var disposables: CompositeDisposable? = CompositeDisposable()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    // -------------------------------------------------------------------------
    // Lifecycle & touch tracking
    // -------------------------------------------------------------------------

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Recorded before super dispatches, so a long press raised by a child already sees this
        // touch's position.
        rawX = ev.rawX.toInt()
        rawY = ev.rawY.toInt()
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldRegisterEventBus()) {
            EventBusHelper.register(this)
        }
        // A fresh composite is needed on each attach because detach disposes the old one, and a
        // disposed composite disposes anything added later at once.
        disposables = CompositeDisposable()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (shouldRegisterEventBus()) {
            EventBusHelper.unregister(this)
        }
        if (disposables != null) {
            // Disposing cancels a pending take-back timeout, so it cannot fire for a detached row.
            disposables!!.dispose()
        }
    }

    /**
     * EventBus registration is enabled by default; children can override to disable it.
     */
    protected open fun shouldRegisterEventBus(): Boolean {
        return true
    }

    // -------------------------------------------------------------------------
    // Binding
    // -------------------------------------------------------------------------

    /**
     * Bind the ChatMessage data. Subclasses implement processContent to
     * perform content-specific rendering.
     */
    fun bindData(lifecycleOwner: LifecycleOwner, fontSize: Int, myId: String,
                 userId: String, entity: ChatMessage, listener: ChatActionListener) {
        // Every field is stored before the coroutine starts, so processContent can read them.
        this.lifecycleOwner = lifecycleOwner
        this.fontSize = fontSize
        this.myId = myId
        this.userId = userId
        this.entity = entity
        this.listener = listener
        this.actionListener = listener
        // processContent is a suspend function, so it runs in the owner's lifecycleScope and is
        // cancelled when that lifecycle is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            processContent(entity.content)
        }
    }

    /**
     * Render chat content. Subclasses implement content-specific logic.
     */
    abstract suspend fun processContent(content: String?)

    // -------------------------------------------------------------------------
    // Common actions & helpers
    // -------------------------------------------------------------------------

    protected fun isMine(): Boolean {
        return myId == entity.fromUserId
    }

    private val canTakeBack: Boolean
        get() {
            val isMine = isMine()
            val canTakeBack = (!isTakeBackExpired
                    && arrayOf(3, 5, 103).contains(entity.status))
            return isMine && canTakeBack
        }

    private val isTakeBackExpired: Boolean
        get() = MessageRemoteUtil.isRecallExpired(entity.timestamp)

    /**
     * Uses server time, not device time; a message sent exactly 604800000 ms ago still counts as
     * within the week.
     */
    private val isOverOneWeek: Boolean
        get() {
            val currentTime = ServerTimeHelper.getInstance().serverTime
            val diffTime = currentTime - entity.timestamp
            return diffTime > ONE_WEEK_MS
        }

    private val disableForward: Boolean
        get() = isOverOneWeek
                || arrayOf(0, 101, 103).contains(entity.status)

    protected fun setDismissListener(listener: MenuPopupManager.DismissListener?) {
        dismissListener = listener
    }

    /**
     * Show the long-press popup menu near the touch position.
     *
     * @param itemList the list of the menus
     */
    fun showMenu(vararg itemList: String) {
        getLocationOnScreen(location)
        // location[1] is the view's top on screen and bottom minus top is its height, so this
        // tests whether the touch lies below the view.
        val showAtAnchor = rawY > location[1] + bottom - top
        // Example with top 500 and height 200: touch at 750 gives 700, touch at 450 gives 500,
        // touch at 650 gives 650 minus 20 dp.
        val aOff = if (showAtAnchor) {
            location[1] + bottom - top
        } else {
            if (rawY < location[1]) {
                location[1]
            } else {
                rawY - ScreenUtil2.dpToPxWithContext(context, 20f)
            }
        }
        MenuPopupManager.getInstance().builder
            .anchor(this, 0)
            .items(itemList)
            .location(rawX, aOff)
            .onItemClick { v, p, index -> 
        val item = itemList[index]
        // Items are matched by their text against each Menu label; text that matches none of them
        // does nothing.
        if (item == Menu.Collect.menu()) {
            MessageHelper.enqueueCollect(false, messageId, null)
        } else if (item == Menu.Copy.menu()) {
            copySelectedText()
        } else if (item == Menu.Forward.menu()) {
            // The forward screen receives two bundles: picker options and the single message id
            // with its type.
            RouterNavigation.openRecentFriend(createForwardBundle(), createMessageBundle())
        } else if (item == Menu.ReSend.menu()) {
            // Hands the message back to the listener for editing; skipped when no listener is
            // bound.
            actionListener?.reEdit(false, messageId, messageType, messageExtra)
        } else if (item == Menu.Delete.menu()) {
            showDeleteDialog()
        } else if (item == Menu.TakeBack.menu()) {
            showTakeBackDialog()
        } else if (item == Menu.Recognize.menu()) {
            onRecognize()
        } else if (item == Menu.PictureEditor.menu()) {
            onPictureEdit()
        } }
            .onDismiss(dismissListener)
            .show()
    }

    fun dismissMenu() {
        MenuPopupManager.getInstance().dismiss()
    }

    protected open fun onPictureEdit() {
        // optional override
    }

    protected open fun onRecognize() {
        // optional override
    }

    /**
     * The default null makes Copy do nothing; subclasses with selectable text return it.
     */
    protected open fun getSelectText(): String? {
        return null
    }

    /**
     * Copy the text selection to the clipboard.
     */
    protected fun copySelectedText() {
        val selText = getSelectText()
        // Returns on both null and empty text, so nothing is copied and no toast shows.
        if (TextUtils.isEmpty(selText)) {
            return
        }
        val clipboard = context.getSystemService(
            Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("CAMChat", selText)
        clipboard.setPrimaryClip(clip)
        ToastUtils.showText(
            ResourceUtil.getStringWithContext(context, R.string.message_copy_tip))
    }

    /**
     * 创建转发Bundle参数。
     */
    private fun createForwardBundle(): Bundle {
        val forwardBundle = Bundle()
        forwardBundle.putBoolean("hasRoom", true)
        forwardBundle.putBoolean("withSel", true)
        return forwardBundle
    }

    /**
     * 创建消息Bundle，用于传递给转发界面。
     */
    private fun createMessageBundle(): Bundle {
        val messageBundle = Bundle()
        messageBundle.putLongArray("messageIds", longArrayOf(messageId))
        messageBundle.putBoolean("isRoom", false)
        messageBundle.putInt("type", messageType)
        return messageBundle
    }

    /**
     * The message is deleted only when the confirm button is pressed.
     */
    protected fun showDeleteDialog() {
        BottomMenuDialog(context)
            .setTitleRes(R.string.message_delete_msg)
            .hideList()
            .setDeleteButton(R.string.base_sure) { v -> deleteMessage(v) }
            .show()
    }

    /**
     * Listen to take back event from EventBus.
     */
    @Subscribe
    fun onTakeBackSuccessful(event: EventBusHelper.EventMessage) {
        // Key 2064 ends a pending take-back. It closes the loading dialog and clears the
        // composite, which cancels the 15 s timeout. The composite stays usable for later
        // take-backs.
        when (event.key) {
            2064 -> {
                LoadingDialog.dismiss()
                if (disposables != null) {
                    disposables!!.clear()
                }
            }
            else -> {
            }
        }
    }

    private fun deleteMessage(view: View) {
        MessageHelper.deleteMessageAndRefresh(false, null, userId, messageId)
        // Stops any playing audio so a removed voice message does not keep playing.
        AudioPlayManager.getInstance().stop()
    }

    /**
     * Null from here makes takeBackMessage throw on its !! call.
     */
    fun getDisposable(): CompositeDisposable? {
        return disposables
    }

    fun setDisposable(disposable: CompositeDisposable?) {
        disposables = disposable
    }

    /**
     * 判断消息是否可重新发送：状态为0、101、103或超过一周的消息不可重新发送。
     */
    protected fun canResend(): Boolean {
        // Example: status 101 gives false; status 2 gives true unless the message is more than a
        // week old.
        return status != 0 && status != 101 && status != 103 && !isOverOneWeek
    }

    /**
     * 判断消息是否可删除：状态为103或超过一周的消息不可删除。
     */
    protected fun canDelete(): Boolean {
        return status != 103 && !isOverOneWeek
    }

    /**
     * 判断消息内容是否可翻译。
     */
    protected fun isLinkContent(content: String): Boolean {
        // 仅支持外语文本的翻译
        val isTranslate = AppPreferences.getInstance().isTextTranslation && LanguageDetector.isForeignText(content)
        // 链接不支持翻译
        return isTranslate && !Regex(URL_REGEX).matches(content)
    }

    /**
     * 判断消息是否可收藏：状态为103或超过一周的消息不可收藏。
     */
    protected fun canCollect(): Boolean {
        // Same rule as canDelete.
        return status != 103 && !isOverOneWeek
    }

    /**
     * Show the take-back dialog and trigger the remote command.
     */
    protected fun showTakeBackDialog() {
        BottomMenuDialog(context)
            .setTitleRes(R.string.message_take_back_ask)
            .hideList()
            .setDeleteButton(R.string.base_sure) { v -> takeBackMessage(v) }
            .show()
    }

    private fun takeBackMessage(view: View) {
        // Reads the timestamp field set by the host, not entity.timestamp.
        if (MessageRemoteUtil.isRecallExpired(timestamp)) {
            ToastUtils.showRes(R.string.can_not_take_back)
            return
        }
        // Order: the notice is sent first, then the loading dialog, then a 15 s timer; event 2064
        // clears the timer, otherwise onTakeBackTimeout fires.
        MessageRemoteUtil.sendTakeBackNotice(
            DatabaseManager.getProfileRepository().findById(messageId))
        LoadingDialog.show(context, false)
        getDisposable()!!.add(Observable.timer(15, TimeUnit.SECONDS)
            .subscribe { time -> onTakeBackTimeout(time) })
    }

    private fun onTakeBackTimeout(time: Long) {
        // Checks whether the message is now marked recalled; the failure toast shows only if it is
        // not, and the dialog closes either way.
        if (!MessageRemoteUtil.isMessageRecalled(false, messageId)) {
            ToastUtils.showRes(R.string.message_take_back_fail)
        }
        LoadingDialog.dismiss()
    }

    /**
     * Asks the listener to open the panel for the given type; nothing happens with no listener.
     */
    protected fun notifyTypeChanged(type: Int) {
        if (null != actionListener) {
            actionListener!!.openPanel(type)
        }
    }

    protected fun isCustomType(): Boolean {
        // Type 22 is treated as the custom message kind.
        return 22 == messageType
    }

    protected fun notifyMessageUpdate() {
        if (null != actionListener) {
            // Passes the id and extra to the listener's translate call.
            actionListener!!.translate(messageId, messageExtra)
        }
    }

    protected fun retrySend(callback: ResendCallback?) {
        // Types 1, 3 and 8 send straight away, as does any type when isAllowed(userId) is false.
        // For any other type with isAllowed true, nothing happens.
        if (1 == messageType
            || 3 == messageType
            || 8 == messageType
            || !MessageHelper.isAllowed(userId)) {
            // Type 4 reaches here only when isAllowed is false, and then needs confirmation first;
            // for example type 4 with isAllowed true sends nothing.
            if (4 == messageType) {
                CommonDialog(context)
                    .applyDefaults()
                    .setMessage(R.string.message_resend_news)
                    .setNegativeText(R.string.base_cancel)
                    .setPositiveButton(R.string.base_resend) { v -> onResendConfirmed(v, callback) }
                    .show()
            } else {
                MessageHelper.sendMessage(false, messageId)
                callback?.onResend()
            }
        }
    }

    /**
     * Same send and callback as the direct path, run only after the user confirms.
     */
    private fun onResendConfirmed(v: View, callback: ResendCallback?) {
        MessageHelper.sendMessage(false, messageId)
        callback?.onResend()
    }

}
