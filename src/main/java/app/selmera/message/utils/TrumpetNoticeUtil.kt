/*
 * Shows queued banner notices one at a time on top of a Fragment's or Activity's root
 * ConstraintLayout. show() puts an incoming notice at the front of a shared list and builds a view
 * for its type: localized HTML text, a gift line, or a VIP-online line over a PAG background. It
 * then animates the view in and launches a coroutine that, after the notice's duration, removes
 * the view, drops the notice and calls show again for the next one. A showing flag keeps one
 * banner on screen, and a lifecycle observer clears everything when the owner pauses.
 */
package app.selmera.message.utils

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.selmera.base.util.DeepLinkRouter
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.LanguageHelper
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.DiamondIconSpan
import app.selmera.base.view.loadAvatar
import app.selmera.base.view.loadScaled
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.notice.PresentGiftExtra
import app.selmera.lib.message.bean.notice.RechargeOnlineExtra
import app.selmera.lib.message.bean.notice.TrumpetLangText
import app.selmera.lib.message.bean.notice.TrumpetNotice
import app.selmera.message.R
import com.syralia.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import org.libpag.PAGView
import app.selmera.router.RouterNavigation

object TrumpetNoticeUtil {

    /**
     * New notices go in at index 0 and the next banner is also taken from index 0, so pending
     * notices are shown newest first; every mutation is wrapped in synchronized(notices).
     */
    @Volatile
    private var notices = mutableListOf<TrumpetNotice>()
    /**
     * One shared observer instance, so show() can remove and re-add it without registering it
     * twice on the same owner.
     */
    val lifecycleObserver = LifecycleEventObserver { owner, event ->
        onOwnerEvent(owner, event)
    }
    /**
     * Timer coroutine for the banner currently on screen; the pause handler cancels it.
     */
    private var job: Job? = null

    /**
     * Set while a banner is being built or displayed; show() returns early while it is true,
     * leaving the new notice queued for the timer's next call.
     */
    @Volatile
    private var showing = false

    /**
     * Inflates the gift layout, loads the sender's avatar and the gift icon, then binds the
     * coloured sender/receiver text.
     */
    private fun createPresentGiftView(context: Context, notice: PresentGiftExtra): View {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.message_view_present_gift_notice)

        val avatarIv = view.findViewById<ImageView>(R.id.avatar_iv)
        avatarIv.loadAvatar(notice.fromUserAvatar)

        val giftIv = view.findViewById<ImageView>(R.id.gift_iv)
        giftIv.loadScaled(notice.productIcon)

        bindPresentGiftText(view.findViewById(R.id.contentTv), notice)

        return view
    }

    private fun createVipOnlineView(context: Context, notice: RechargeOnlineExtra): View {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.message_view_vip_online_notice)

        val avatarIv = view.findViewById<ImageView>(R.id.avatar_iv)
        avatarIv.loadAvatar(notice.avatar)

        bindVipOnlineText(view.findViewById(R.id.contentTv), notice)

        val backgroundIv = view.findViewById<PAGView>(R.id.backgroundIv)

        // Failures loading or playing the animation are only printed, so the banner still appears
        // without its background.
        try {
            backgroundIv.setPath("assets://vip_online_notice.pag")
            backgroundIv.setRepeatCount(0)
            backgroundIv.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    private fun createTrumpetView(context: Context, notice: List<TrumpetLangText>): View {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.message_view_trumpet_notice)
        val contentTv = view.findViewById<TextView>(R.id.contentTv)
        contentTv.text = buildText(notice)
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll long
        // text.
        contentTv.isSelected = true
        return view
    }

    /**
     * Picks the entry whose lang contains the current language, else one containing "en", else the
     * first; matching is by substring, so language "es" matches an entry "es-ES". A null or empty
     * list gives empty text, and the chosen text is parsed as HTML.
     */
    private fun buildText(langText: List<TrumpetLangText>?): CharSequence {
        if (langText.isNullOrEmpty()) return ""

        val currentLanguage = LanguageHelper.language
        val text = langText.firstOrNull { it.lang.contains(currentLanguage) }
            ?: langText.firstOrNull { it.lang.contains("en") }
            ?: langText[0]

        return Html.fromHtml(text.text)
    }

    private fun onTrumpetClick(notice: TrumpetNotice, view: View) {
        val action = notice.action
        // Clicks on notices without an action do nothing.
        if (action.isNullOrEmpty()) return

        // Actions with the in-app scheme go to the deep-link router; any other action is opened as
        // a browser URL.
        if (action.startsWith("woya://")) {
            val uri = Uri.parse(action)
            DeepLinkRouter.handleUri(uri)
            return
        }

        RouterNavigation.openBrowserUrl(action)
    }

    // On pause: stop the running notice, remove shown notice views and drop the queue.
    private fun onOwnerEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            // The cancel runs inside a coroutine, and the view removal and queue clearing below do
            // not wait for it.
            owner.lifecycleScope.launch {
                job?.cancelAndJoin()
            }
            // Same root lookup as show(): the fragment's view, or the first child of the
            // activity's content frame, only when it is a ConstraintLayout.
            val layout = ((owner as? Fragment)?.view
                ?: (owner as? FragmentActivity)?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
                    ?.getChildAt(0)) as? ConstraintLayout
            layout?.run {
                for (child in children) {
                    // Matches the tag show() puts on every banner view, so other children are left
                    // alone.
                    if (child.getTag(R.id.message_bind_trumpet) == "true") {
                        removeView(child)
                    }
                }
            }
            synchronized(notices) {
                notices.clear()
                LogUtils.logDebug("clear all trumpet notice")
            }
            // Reset so that the first show() after resuming can display a banner again.
            showing = false
        }
    }

    /**
     * Builds "sender [icon] <present_gift_to> receiver [icon]" with both names coloured; each icon
     * is a single space carrying a DiamondIconSpan and is added only when that user's VIP level is
     * above zero.
     */
    private fun bindPresentGiftText(textView: TextView, notice: PresentGiftExtra) {
        val ssb = SpannableStringBuilder()

        ssb.append(SpannableString(notice.fromUserNickName).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#fffff80c")), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        })

        if (notice.fromUserVipLevel > 0) {
            ssb.append(SpannableString(" ").apply {
                setSpan(DiamondIconSpan(textView.context, R.drawable.icon_vip_flag), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }

        ssb.append(textView.context.getString(R.string.present_gift_to))

        ssb.append(SpannableString(notice.toUserNickName).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#fffff80c")), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        })

        if (notice.toUserVipLevel > 0) {
            ssb.append(SpannableString(" ").apply {
                setSpan(DiamondIconSpan(textView.context, R.drawable.icon_vip_flag), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        }

        textView.text = ssb
        textView.isSelected = true
    }

    /**
     * Formats the string with the nickname, colours the nickname's first occurrence and draws the
     * diamond over the literal "[icon]" placeholder. For example, in "Ann online [icon]" the
     * nickname spans 0..3 and the icon spans 11..17.
     */
    private fun bindVipOnlineText(textView: TextView, notice: RechargeOnlineExtra) {
        val rawText = textView.context.getString(R.string.active_vip_online, notice.nickName)

        val ssb = SpannableStringBuilder().apply {
            append(rawText)
        }

        val nickNameStart = rawText.indexOf(notice.nickName)
        val nickNameEnd = nickNameStart + notice.nickName.length
        if (nickNameStart != -1) {
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#ffaa4800")),
                nickNameStart,
                nickNameEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val iconIndex = rawText.indexOf("[icon]")
        var iconEnd = iconIndex + "[icon]".length
        if (iconIndex != -1) {
            ssb.setSpan(
                DiamondIconSpan(
                    textView.context,
                    R.drawable.ic_diamond_flag
                ),
                iconIndex,
                iconEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = ssb
        textView.isSelected = true
    }

    /**
     * With data, the notice is queued at the front and shown if nothing is showing; without data,
     * the head of the queue is shown, and nothing happens on an empty queue.
     */
    @Synchronized
    fun show(owner: LifecycleOwner, data: TrumpetNotice? = null) {
        if (data != null) {
            synchronized(notices) {
                notices.add(0, data)
                LogUtils.logDebug("add a trumpet notice")
            }
        }
        val notice = data ?: notices.firstOrNull() ?: return

        LogUtils.logDebug("start show trumpet notice")

        val layout = ((owner as? Fragment)?.view
            ?: (owner as? FragmentActivity)?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
                ?.getChildAt(0)) as? ConstraintLayout ?: return

        val context = (owner as? Fragment)?.context ?: (owner as? FragmentActivity) ?: return

        if (showing) return
        showing = true

        // Type 1 or null uses the localized message list; types 2 and 3 parse the extra JSON as a
        // gift or VIP-online payload; any other type, or a null message or payload, yields no
        // view.
        val view:View? = when (notice.type) {
            1, null -> {
                notice.message?.run {
                    createTrumpetView(context, this)
                }
            }

            2 -> {
                GsonUtils.fromJson(notice.extra, PresentGiftExtra::class.java)?.run {
                    createPresentGiftView(context, this)
                }
            }

            3 -> {
                GsonUtils.fromJson(notice.extra, RechargeOnlineExtra::class.java)?.run {
                    createVipOnlineView(context, this)
                }
            }

            else -> {
                null
            }
        }

        // Notices that yield no view are dropped so they are not retried, but the next queued
        // notice waits for a later show() call.
        if (view == null) {
            synchronized(notices) {
                notices.remove(notice)
                LogUtils.logDebug("remove invalid trumpet notice")
            }
            showing = false
            return
        }

        view.setOnClickListener {
            onTrumpetClick(notice, it)
        }

        val screenWidth = SpanUtils.getScreenWidth()
        // Width is the screen width minus 80dp converted to pixels, with 30dp side margins and a
        // 50dp top margin, centred under the parent's top.
        val params = ConstraintLayout.LayoutParams(
            screenWidth - SpanUtils.dpToPx(30 + 50), ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.setMargins(
            SpanUtils.dpToPx(30), SpanUtils.dpToPx(50), SpanUtils.dpToPx(30), 0
        )

        view.layoutParams = params
        // Lets the pause handler find and remove banner views.
        view.setTag(R.id.message_bind_trumpet, "true")
        layout.addView(view)

        val animationIn = AnimationUtils.loadAnimation(context, R.anim.trumpet_in)
        animationIn.interpolator = OvershootInterpolator(1f)
        view.startAnimation(animationIn)

        // launchWhenResumed suspends the timer while the owner is below RESUMED. A duration of 5
        // gives a 5000 ms delay before the banner is removed.
        job = owner.lifecycleScope.launchWhenResumed {
            delay(notice.duration * 1000L)

            val animationOut = AnimationUtils.loadAnimation(context, R.anim.trumpet_out)
            view.startAnimation(animationOut)
            layout.removeView(view)

            synchronized(notices) {
                notices.remove(notice)
                LogUtils.logDebug("remove played trumpet notice")
            }
            // Cleared before the one-second gap, so a show(data) arriving in that gap displays at
            // once.
            showing = false

            delay(1000L)

            // Shows the next queued notice, which keeps the cycle going until the queue is empty.
            show(owner, null)
        }

        // Removed then added, so the owner keeps a single registration even though show() runs
        // once per notice.
        owner.lifecycle.removeObserver(lifecycleObserver)
        owner.lifecycle.addObserver(lifecycleObserver)
    }
}
