/*
 * Displays a paid picture message in a chat, using one of two layouts chosen by isFromSelf.
 * initView looks up only the views its layout has, so the other side's fields stay null and every
 * use goes through safe calls. bindViews reads state from content and messageState, sizes the
 * picture, sets the lock, price and send indicators, and wires tap and long-press actions. The
 * picture is reloaded only when a key stored as a view tag changes.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import app.selmera.base.util.ServerTimeHelper
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadWithType
import app.selmera.database.constants.SendStatus
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage
import app.selmera.lib.message.bean.message.PurchaseMessage
import app.selmera.message.R
import app.selmera.message.bean.Menu
import app.selmera.message.utils.ActivityUtils

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import app.selmera.router.RouterNavigation

class ItemFeePictureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseItemView(context, attrs) {

    private var pictureView: ImageView? = null
    private var failIcon: ImageView? = null
    private var sendingProgress: ProgressBar? = null
    private var lockStatusView: TextView? = null
    private var unlockFlagView: View? = null
    private var priceView: TextView? = null
    private var requestOptions: RequestOptions? = null

    private var isGif = false
    private var imageUrl: String? = null
    /**
     * Bounds for the picture box: 200dp wide and 60% of that high, passed to scaleToFit.
     */
    private val maxImageSize = SpanUtils.dpToPx(200)

    private fun updateRequestOptions(width: Int, height: Int) {
        val realType = DiskCacheStrategy.RESOURCE
        requestOptions = RequestOptions().diskCacheStrategy(realType).override(width, height).fitCenter()
    }

    /**
     * Unlocked takes precedence: an unlocked message shows the tick label even when isSend is
     * true, and with neither flag the label is hidden.
     */
    private fun updateLockStatus(hasBeenUnlocked: Boolean, isSend: Boolean) {
        lockStatusView?.apply {
            when {
                hasBeenUnlocked -> {
                    visibility = View.VISIBLE
                    with(SpanUtils) {
                        setTextWithDrawables(R.string.unlocked, R.drawable.greentik)
                    }
                    setBackgroundResource(R.drawable.rect_daffe1_s1_29e642_r100)
                }

                isSend -> {
                    visibility = View.VISIBLE
                    setText(R.string.locked)
                    setBackgroundResource(R.drawable.rect_e1e1e6_r100)
                }

                else -> visibility = View.GONE
            }
        }
    }

    private fun updateSendState(sending: Boolean, fail: Boolean) {
        sendingProgress?.visibility = if (sending) View.VISIBLE else View.GONE
        failIcon?.visibility = if (fail) View.VISIBLE else View.GONE
    }

    /**
     * The lock overlay shows until the message has an unlock time.
     */
    private fun updateUnlockFlag(hasBeenUnlocked: Boolean) {
        unlockFlagView?.visibility = if (hasBeenUnlocked) View.GONE else View.VISIBLE
    }

    override fun onPictureEdit() {
        RouterNavigation.openPhotoEditor(0, imageUrl, null)
    }

    /**
     * Views missing from the inflated layout are never looked up; picture_iv is the only view
     * found in both branches.
     */
    override fun initView(context: Context) {
        inflate(context,
            if (isFromSelf) R.layout.message_item_receive_fee_pictureview
            else R.layout.message_item_send_fee_pictureview, this)

        if (!isFromSelf) {
            failIcon = findViewById(R.id.picture_fail_iv)
            sendingProgress = findViewById(R.id.picture_sending_iv)
            lockStatusView = findViewById(R.id.lock_status_tv)
        } else {
            unlockFlagView = findViewById(R.id.unlock_flag_view)
            priceView = findViewById(R.id.diamond_price)
        }
        pictureView = findViewById(R.id.picture_iv)
    }

    override fun bindViews() {
        // The picture container always spans the full row width, while the picture inside gets its
        // own size further down.
        findViewById<View>(R.id.picture_parent).apply {
            val lp = layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = lp
        }
        if (!isFromSelf) {
            // States 0 and 102 show the sending spinner, and SendStatus.isFail decides the fail
            // icon. This runs before parsing, so it still applies when content does not parse.
            val isSend = messageState == 0 || messageState == 102
            updateSendState(isSend, SendStatus.isFail(messageState))
        }
        val message = GsonUtils.fromJson(content, PurchaseMessage::class.java) ?: return
        if (isFromSelf) {
            updateUnlockFlag(message.unlockTime > 0)
        } else {
            // The message counts as unlocked when an unlock time is set or the state is 7; states
            // 3 and 5 show the locked label.
            val unlocked = message.unlockTime > 0 || messageState == 7

            val isSend = (messageState == 3
                    || messageState == 5)
            updateLockStatus(unlocked, isSend)
        }
        val payload = GsonUtils.fromJson(
            message.data,
            PurchaseImageOrVideoMessage::class.java
        )
            ?: return
        priceView?.text = message.price.toString()
        imageUrl = payload.url
        isGif = payload.contentType?.endsWith("gif") == true
        // Fits the payload's width and height into the 200dp by 120dp box; the first and second
        // result entries become the picture's layout width and height.
        val size = ActivityUtils.scaleToFit(
            payload.width,
            payload.height,
            maxImageSize * 1F,
            maxImageSize * 0.6F
        )
        pictureView?.layoutParams = pictureView?.layoutParams?.apply {
            width = size[0]
            height = size[1]
        }
        updateRequestOptions(size[0], size[1])

        pictureView?.setOnClickListener {
            // On the own side, a locked picture can be bought only within three days of sending
            // (259,200,000 ms of server time). An unlocked one can be viewed only within seven
            // days of its unlock time (604,800,000 ms); otherwise a toast is shown. The other side
            // always opens the preview.
            if (isFromSelf) {
                reportUnlock(message.unlockTime > 0, false)
                if (message.unlockTime == 0L) {
                    val sendTime = sendTime
                    val isOverdue = ServerTimeHelper.getInstance().serverTime - sendTime > 3 * 24 * 60 * 60 * 1000L
                    if (isOverdue) {
                        ToastUtils.showRes(R.string.message_overdue_pic)
                    } else {
                        onTextSelect(message.id.toString(), message.price, message.type)
                    }
                } else {
                    val isOverdue7 = message.unlockTime > 0
                            && ServerTimeHelper.getInstance().serverTime - message.unlockTime > 7 * 24 * 60 * 60 * 1000L

                    if (isOverdue7) {
                        ToastUtils.showRes(R.string.message_overdue_pic_7)
                    } else {
                        RouterNavigation.openPreviewChatMediaPage(messageId, false, peerId)
                    }
                }
            } else {
                RouterNavigation.openPreviewChatMediaPage(messageId, false, peerId)
            }
        }
        // The picture editor entry is offered except when the message is own-side and
        // isWithinOneWeek rejects its unlock time.
        val menusMy = if (isFromSelf && !isWithinOneWeek(message.unlockTime)) {
            arrayOf(Menu.Delete.menu())
        } else {
            arrayOf(Menu.PictureEditor.menu(), Menu.Delete.menu())
        }
        pictureView?.setOnLongClickListener {
            showMenu(*menusMy)
            true
        }
        failIcon?.setOnClickListener {
            resend { it.visibility = View.GONE }
        }
        // The load below is skipped when md5 + messageId + unlockTime equals the tag last stored
        // on pictureView. The tag written afterwards is built from md5 + messageId + messageState.
        val lastClickContent = payload.md5 + messageId + message.unlockTime
        val currentClickContent = pictureView?.getTag(R.id.message_click_content)
        if (lastClickContent == currentClickContent) {
            return
        }
        val thisClickContent = payload.md5 + messageId + messageState
        pictureView?.setTag(R.id.message_click_content, thisClickContent)

        // A non-empty local imagePath is preferred over the remote image.
        val thumbPath = message.imagePath?.takeIf { it.isNotEmpty() } ?: message.image
        // A locked own-side picture is loaded with type 25 and blur 4; every other case loads it
        // with defaults.
        if (isFromSelf && message.unlockTime == 0L) {
            pictureView?.loadWithType(thumbPath, type = 25, blur = 4)
        } else {
            pictureView?.loadWithType(thumbPath)
        }
    }
}
