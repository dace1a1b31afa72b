/*
 * Shows a temporary "user is online" banner at the top of a Fragment's view, or of an activity's
 * first content child, but only when that root is a ConstraintLayout. show builds the banner
 * through createNoticeView and setNoticeText, tags it, adds it, plays the enter animation, and
 * starts a job that waits out the notice's duration, plays the exit animation and removes it. The
 * shared showing flag turns away new notices while one is active. The single observer is
 * re-registered on every show. On ON_PAUSE it cancels the job, strips tagged banners from the root
 * and clears the flag.
 */
package app.selmera.contact.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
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
import app.selmera.base.view.loadAvatar
import app.selmera.contact.R
import app.selmera.lib.message.bean.notice.OnlineUserNotice
import app.selmera.router.RouterNavigation
import com.syralia.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object OnlineNoticeUtil {
    @Volatile
    private var showing: Boolean = false
    /**
     * Holds the timeout job of the most recent notice. Each show overwrites it, and ON_PAUSE
     * cancels it.
     */
    private var job: Job? = null

    /**
     * The dismiss callback receives the banner itself; show uses it to post the view's removal
     * from the root.
     */
    private fun createNoticeView(
        context: Context,
        notice: OnlineUserNotice,
        dismiss: (View) -> Unit,
    ): View {
        val view = EmptyViewFactory.inflateLayout(context, R.layout.contact_view_online_notice)
        val avatar = view.findViewById<ImageView>(R.id.avatar_iv)
        avatar.loadAvatar(notice.avatar)
        val content = view.findViewById<TextView>(R.id.content_tv)
        content.setNoticeText(notice)

        // y1 holds where the gesture started and y2 the last y already applied, so each
        // ACTION_MOVE scrolls only by the change since the previous event.
        var y1 = 0f
        var y2 = 0f
        // Swiping the notice upwards past a threshold dismisses it
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    y1 = event.y
                    y2 = event.y
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Example: with a height of 260 the threshold is 100, so a release at scrollY
                    // 120 dismisses and one at 80 snaps back to 0.
                    if (v.scrollY > v.height / 2.6f) {
                        dismiss(view)
                    } else {
                        v.scrollTo(0, 0)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Scrolling only follows while the finger is above its starting point;
                    // dragging below the start leaves the scroll where it is.
                    if (y1 - event.y > 0) {
                        v.scrollBy(0, (y2 - event.y).toInt())
                        y2 = event.y
                    }
                }
            }
            // Returning false leaves the events unconsumed, so the view's own touch handling and
            // the click listener set in show still run.
            false
        }
        return view
    }

    private fun onLifecycleEvent(currentOwner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                // cancelAndJoin suspends, so it runs in a coroutine. The view removal below
                // happens at once, without waiting for it.
                currentOwner.lifecycleScope.launch {
                    job?.cancelAndJoin()
                }

                // Resolves the root the same way show does, so it finds the container the banner
                // was added to.
                var root: View? = null
                if (currentOwner is Fragment) {
                    root = currentOwner.view
                } else if (currentOwner is FragmentActivity) {
                    root = currentOwner.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(
                        0
                    )
                }

                if (root is ConstraintLayout) {
                    root.children.forEach {
                        // This tag is set only by show, so other children of the root are left
                        // alone.
                        if (it.getTag(R.id.contact_bind_online) == "true") {
                            root.removeView(it)
                        }
                    }
                }
                // Clearing the flag here lets a later show go ahead after the owner resumes.
                showing = false
            }
            else -> {}
        }
    }

    private fun TextView.setNoticeText(notice: OnlineUserNotice) {
        val nickName = notice.nickName
        // Types 1 to 3 pick a string resource; any other type returns and leaves the TextView's
        // text unchanged.
        val content = when (notice.type) {
            1 -> {
                context.getString(R.string.online_for_attention_user, nickName)
            }
            2 -> {
                context.getString(R.string.online_for_gift_user, nickName)
            }
            3 -> {
                context.getString(R.string.online_for_call_user, nickName)
            }
            else -> return
        }

        val sb = SpannableStringBuilder(content)
        // indexOf finds the first occurrence of the nickname, and both spans cover exactly its
        // length.
        val start = content.indexOf(nickName)
        sb.setSpan(
            ForegroundColorSpan(Color.parseColor("#fff43579")),
            start,
            start + nickName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(StyleSpan(Typeface.BOLD), start, start + nickName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = sb
        isSelected = true
    }

    private fun openAction(notice: OnlineUserNotice, view: View) {
        // A null or empty action makes a tap do nothing.
        val action = notice.action ?: return
        if (action.isEmpty()) return

        // Links with this scheme go to the in-app deep link router; anything else opens in the
        // browser.
        if (action.startsWith("woya://")) {
            DeepLinkRouter.handleUri(Uri.parse(action))
        } else {
            RouterNavigation.openBrowserUrl(action)
        }
    }

    fun show(lifecycleOwner: LifecycleOwner, notice: OnlineUserNotice) {
        if (showing) return
        LogUtils.logDebug("start show online notice")
        val root: View? = if (lifecycleOwner is Fragment) {
            lifecycleOwner.view
        } else {
            if (lifecycleOwner is FragmentActivity) {
                lifecycleOwner.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
                    ?.getChildAt(0)
            } else {
                null
            }
        }

        // Only a ConstraintLayout root is accepted, because the banner's layout params below are
        // ConstraintLayout constraints.
        if (root !is ConstraintLayout) return

        // showing is set only after this last early return, so an attempt that bails out does not
        // block later notices.
        val context: Context = (lifecycleOwner as? Fragment)?.context ?: lifecycleOwner as? FragmentActivity ?: return
        showing = true
        val noticeView = createNoticeView(context, notice) {
            root.post {
                root.removeView(it)
            }
        }

        noticeView.setOnClickListener {
            openAction(notice, it)
        }

        val p = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 0 is ConstraintLayout.LayoutParams.PARENT_ID, which pins the banner to the parent's top
        // and stretches it between the parent's start and end.
        p.topToTop = 0
        p.startToStart = 0
        p.endToEnd = 0
        noticeView.layoutParams = p

        noticeView.elevation = 10f
        noticeView.setTag(R.id.contact_bind_online, "true")

        root.addView(noticeView)
        val anim = AnimationUtils.loadAnimation(context, R.anim.online_in)
        noticeView.startAnimation(anim)

        // launchWhenResumed suspends the body while the owner is not resumed. Example: a duration
        // of 5 waits 5000 ms, then waits the exit animation's duration before removing the view.
        job = lifecycleOwner.lifecycleScope.launchWhenResumed {
            delay(notice.duration * 1000L)
            val animOut = AnimationUtils.loadAnimation(context, R.anim.online_out)
            noticeView.startAnimation(animOut)
            delay(animOut.duration)
            root.removeView(noticeView)
            showing = false
        }

        // Removing before adding keeps the shared observer registered only once per lifecycle,
        // even across repeated shows.
        lifecycleOwner.lifecycle.removeObserver(observer)
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /**
     * The method reference matches LifecycleEventObserver's (LifecycleOwner, Lifecycle.Event)
     * signature, so one shared instance serves every owner.
     */
    val observer = LifecycleEventObserver(OnlineNoticeUtil::onLifecycleEvent)
}
