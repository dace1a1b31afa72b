/*
 * Shows a full-screen, transparent popup over an activity and plays a PAG success animation in it.
 * When the animation ends, the popup closes and the caller's callback runs. show builds and
 * displays the PopupWindow. It then attaches a PopupAnimationListener to the animation view, and
 * that listener's onAnimationEnd is the only place in this file where the window is dismissed.
 */
package app.selmera.contact.fragment

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import org.libpag.PAGView

object DatingSuccessPopup {

    fun show(activity: FragmentActivity?, defaultView: View?, onAnimationEnd: () -> Unit) {
        // Without an activity nothing is inflated or shown, and onAnimationEnd is never invoked.
        activity ?: return

        val popup = EmptyViewFactory.inflateLayout(activity, R.layout.contact_pop_dating_success)
        val popupWindow =
            PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        popup.setOnClickListener { onPopupClick(it) }
        popupWindow.setBackgroundDrawable(ColorDrawable(ResourceUtil.getColor2(R.color.base_transparent)))
        // With clipping off, the full-screen window may extend beyond the screen edges.
        popupWindow.isClippingEnabled = false
        popupWindow.update()
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true

        // The popup is anchored to the activity's decor view; defaultView is used only when the
        // activity has no window or decor view.
        val parent = activity.window?.decorView ?: defaultView

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)

        // findViewById may return null, and the safe-call chain then skips every setup step, the
        // listener and play.
        popup.findViewById<PAGView>(R.id.successAnimation)
            ?.apply {
                setPath("assets://dating/dating_success.pag")
            }
            ?.apply {
                // A repeat count of 1 makes the animation stop after one pass, which is what fires
                // onAnimationEnd.
                setRepeatCount(1)
            }
            ?.apply {
                setScaleMode(3)
            }
            ?.apply {
                addListener(PopupAnimationListener(popupWindow, onAnimationEnd))
            }
            ?.play()
    }

    private fun onPopupClick(view: View) {
    }

    class PopupAnimationListener(
        private val window: PopupWindow,
        private val onAnimationEndCallback: () -> Unit
    ) : PAGView.PAGViewListener {
        /**
         * The window is dismissed before the callback runs, so the callback already sees the popup
         * closed.
         */
        override fun onAnimationEnd(p0: PAGView?) {
            window.dismiss()
            onAnimationEndCallback.invoke()
        }

        override fun onAnimationStart(p0: PAGView?) {
        }

        override fun onAnimationRepeat(p0: PAGView?) {
        }

        override fun onAnimationCancel(p0: PAGView?) {
        }

    }


}
