/*
 * Renders a paid video message bubble. On bind it parses the content JSON into a purchase wrapper
 * and then into the inner video payload, sizes the thumbnail, and wires tap, long-press and resend
 * actions. The widgets that exist depend on isFromSelf, which initView uses to pick the layout, so
 * fields for the other branch stay null and every update goes through safe calls. Send progress
 * arrives as EventBus events on the main thread and goes through updateSendState, the same method
 * bindViews uses for the initial message state. Lock display is handled by updateLockStatus for
 * one side and by updateUnlockState for the other.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import app.selmera.base.util.ServerTimeHelper
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.TimeUtil
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadWithType
import app.selmera.database.constants.SendStatus
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage
import app.selmera.lib.message.bean.message.PurchaseMessage
import app.selmera.message.R
import app.selmera.message.bean.Menu
import app.selmera.message.utils.ActivityUtils
import app.selmera.message.utils.MessageHelper
import com.bumptech.glide.load.engine.DiskCacheStrategy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

class ItemFeeVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseItemView(context, attrs) {
    /**
     * Pixel bound for the thumbnail; bindViews passes it as the maximum width and 0.6 of it as the
     * maximum height.
     */
    private val maxThumbSize = SpanUtils.dpToPx(200)
    private var thumbView: ImageView? = null
    private var diamondPriceText: TextView? = null
    private var loadingBar: ProgressBar? = null
    private var playIcon: ImageView? = null
    private var timeText: TextView? = null
    private var failIcon: ImageView? = null
    private var pauseIcon: ImageView? = null
    private var sendingBar: ProgressBar? = null
    private var lockStatusText: TextView? = null                     //加锁状态
    private var unlockFlagView: View? = null                         //解锁标识
    private var bigPlayIcon: ImageView? = null
    /**
     * Rebuilt on every bind, sized to the thumbnail dimensions computed for that message.
     */
    private var requestOptions: com.bumptech.glide.request.RequestOptions? = null
    /**
     * Set from the inner payload on each bind and handed to the photo editor by onPictureEdit.
     */
    private var url: String? = null
    /**
     * Together with messageId, identifies this item in progress events.
     */
    private var md5: String? = null

    /**
     * Caches only the transformed resource on disk and decodes at the exact thumbnail size,
     * fitting the image inside it.
     */
    private fun buildRequestOptions(contentWidth: Int, contentHeight: Int) {
        requestOptions = com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(contentWidth, contentHeight)
            .fitCenter()
    }
    override fun onPictureEdit() {
        RouterNavigation.openPhotoEditor(0, url, null)
    }
    /**
     * Which views get looked up depends on isFromSelf; views not found in the chosen branch remain
     * null.
     */
    override fun initView(context: Context) {
        inflate(
            context,
            if (isFromSelf) R.layout.message_item_receive_fee_videoview else R.layout.message_item_send_fee_videoview,
            this
        )
        thumbView = findViewById(R.id.message_video_thumb)
        loadingBar = findViewById(R.id.message_video_loading)
        playIcon = findViewById(R.id.message_video_play)
        bigPlayIcon = findViewById(R.id.message_video_play_big)
        timeText = findViewById(R.id.message_video_time_text)
        if (!isFromSelf) {
            failIcon = findViewById(R.id.video_fail_iv)
            pauseIcon = findViewById(R.id.video_pause_iv)
            sendingBar = findViewById(R.id.video_sending_iv)
            lockStatusText = findViewById(R.id.lock_status_tv)
        } else {
            unlockFlagView = findViewById(R.id.unlock_flag_view)
            diamondPriceText = findViewById(R.id.diamond_price)
        }
    }

    override fun bindViews() {
        if (!isFromSelf) {
            // Only the isFromSelf=false layout has send widgets: state 0 shows the sending bar, a
            // failed status shows the retry icon, and 102 shows the pause icon and loading bar.
            updateSendState(messageState == 0, SendStatus.isFail(messageState), messageState == 102)
        }
        // If content does not parse, the method returns before any listener is set or any
        // thumbnail is loaded.
        val bean = GsonUtils.fromJson(content, PurchaseMessage::class.java)
        if (bean != null) {
            if (isFromSelf) {
                updateUnlockState(bean.unlockTime > 0)
            } else {
                // A positive unlockTime or state 7 counts as unlocked; states 3 and 5 show the
                // locked badge, and any other state hides it.
                val unlock = bean.unlockTime > 0 || messageState == 7
                updateLockStatus(unlock, messageState == 3 || messageState == 5)
            }
        } else {
            return
        }
        // The purchase's data field is itself JSON holding the image or video payload.
        val content = GsonUtils.fromJson(bean.data, PurchaseImageOrVideoMessage::class.java) ?: return
        diamondPriceText?.text = "${bean.price}"
        url = content.url
        md5 = content.md5
        // The result is read as width at index 0 and height at index 1, with limits of
        // maxThumbSize and 60% of it, e.g. 200dp and 120dp.
        val size = ActivityUtils.scaleToFit(
            content.width,
            content.height,
            maxThumbSize * 1.0f,
            maxThumbSize * .6f
        )

        thumbView?.apply {
            layoutParams = layoutParams.apply {
                width = size[0]
                height = size[1]
            }
        }
        buildRequestOptions(size[0], size[1])
        timeText?.text = TimeUtil.formatMmSs(content.duration.toLong())
        thumbView?.setOnClickListener {
            if (isFromSelf) {
                reportUnlock(bean.unlockTime > 0, true)
                // Not yet unlocked: more than 259200000 ms after sendTime by server time the offer
                // counts as expired; otherwise onTextSelect receives id, price and type to start
                // the unlock.
                if (bean.unlockTime == 0L) {
                    // 3 days
                    if (ServerTimeHelper.getInstance()
                            .getServerTime() - sendTime > 259200000L
                    ) {
                        ToastUtils.showRes(R.string.message_overdue_video)
                        return@setOnClickListener
                    }
                    onTextSelect(bean.id.toString(), bean.price, bean.type)
                } else if (bean.unlockTime > 0 && ServerTimeHelper.getInstance()
                        .getServerTime() - bean.unlockTime > 604800000L // 7 days
                ) {
                    ToastUtils.showRes(R.string.message_overdue_video_7)
                } else {
                    RouterNavigation.openPreviewChatMediaPage(messageId, false, peerId)
                }
            } else {
                // For the isFromSelf=false side, a tap always opens the preview, whatever the lock
                // state.
                RouterNavigation.openPreviewChatMediaPage(messageId, false, peerId)
            }
        }
        // For isFromSelf, the editor entry is offered only when isWithinOneWeek accepts
        // unlockTime; the long-press listener captures this array once per bind.
        val ms = if (isFromSelf && !isWithinOneWeek(bean.unlockTime)) {
            arrayOf(Menu.Delete.menu())
        } else {
            arrayOf(Menu.PictureEditor.menu(), Menu.Delete.menu())
        }
        thumbView?.setOnLongClickListener {
            showMenu(*ms)
            true
        }
        failIcon?.setOnClickListener {
            // resend receives a callback that hides the failure icon.
            resend { it.visibility = View.GONE }
        }
        // When the stored tag equals this key, the method returns before the thumbnail is
        // reloaded.
        if (content.md5 + messageId + bean.unlockTime == thumbView?.getTag(R.id.message_click_content)) {
            return
        }
        thumbView?.setTag(R.id.message_click_content, content.md5 + messageId + messageState)
        // A non-empty imagePath is preferred over image.
        val url = if (bean.imagePath?.isNotEmpty() == true) bean.imagePath else bean.image

        // Locked offers on the isFromSelf side load the preview with blur 25 and sampling 4.
        if (isFromSelf && bean.unlockTime == 0L) {
            thumbView?.loadWithType(url, blur = 25, sampling = 4)
        } else {
            thumbView?.loadWithType(url)
        }
    }

    /**
     * Every handled key is ignored unless the payload matches this item's md5 and messageId; 2024
     * shows failure, 2022 and 2023 show the upload state, and 2026 shows sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateProgress(message: EventBusHelper.EventMessage) {
        when (message.key) {
            2024 -> {
                if (MessageHelper.findBundleByMd5AndId(message.obj, md5, messageId).isEmpty()) return
                updateSendState(false, true, false)
            }

            2022 -> {
                if (MessageHelper.findBundleByMd5AndId(message.obj, md5, messageId).isEmpty()) return
                updateSendState(false, false, true)
            }

            2023 -> {
                if (MessageHelper.findBundleByMd5AndId(message.obj, md5, messageId).isEmpty()) return
                updateSendState(false, false, true)
            }

            2026 -> {
                if (MessageHelper.findBundleByMd5AndId(message.obj, md5, messageId).isEmpty()) return
                updateSendState(true, false, false)
            }
        }
    }

    //发送中
    private fun updateSendState(sending: Boolean, fail: Boolean, upload: Boolean) {
        // The three flags are independent; the play icon shows whenever upload is false, including
        // while sending or after failure.
        sendingBar?.isVisible = sending//发送中
        failIcon?.isVisible = fail//发送失败
        pauseIcon?.isVisible = upload//未上传
        loadingBar?.isVisible = upload
        playIcon?.isVisible = !upload
    }

    //是否加锁
    private fun updateLockStatus(needUnlock: Boolean, unLock: Boolean) {
        // Only present when isFromSelf is false; needUnlock=true shows the unlocked text with a
        // tick drawable, otherwise unLock chooses between the locked label and hiding the badge.
        lockStatusText?.apply {
            if (needUnlock) {
                isVisible = true
                with(SpanUtils) { setTextWithDrawables(R.string.unlocked, R.drawable.greentik) }
                setBackgroundResource(R.drawable.rect_daffe1_s1_29e642_r100)
            } else {
                if (unLock) {
                    isVisible = true
                    setText(R.string.locked)
                    setBackgroundResource(R.drawable.rect_e1e1e6_r100)
                } else {
                    isVisible = false
                }
            }
        }
    }
    //是否解锁
    private fun updateUnlockState(needUnlock: Boolean) {
        // Only present when isFromSelf is true; playIcon is also written by updateSendState, so
        // the last call decides its visibility.
        unlockFlagView?.isVisible = !needUnlock
        bigPlayIcon?.isVisible = needUnlock
        playIcon?.isVisible = !needUnlock
    }
}
