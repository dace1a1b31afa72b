/*
 * Resizes the activity's first content child to the visible window height when the soft keyboard
 * shows in full screen mode, and reports whether the keyboard is shown. addKeyboardListener adds a
 * global layout listener on ON_START and removes it on ON_STOP. Each layout pass runs
 * adjustForKeyboard. Its returned visible height is kept in lastUsableHeight, so later passes with
 * an unchanged height are skipped.
 */
package app.selmera.base.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import app.selmera.comp.base.util.ScreenUtil2

/**
 * Fixes full screen mode issues when keyboard is opened, and provide a call back
 * to handle some external operation when keyboard is shown.
 */
object SoftKeyboardFixerForFullscreen {

    @JvmOverloads
    @JvmStatic
    fun addKeyboardListener(
        activity: FragmentActivity,
        keyboardChange: ((Boolean) -> Unit)? = null
    ) {
        val statusBarHeight = ScreenUtil2.getStatusBarHeightWithContext(activity)
        val content: FrameLayout = activity.findViewById(android.R.id.content)
        // Starts at 0, so the first layout pass with a nonzero visible height runs the full check.
        var lastUsableHeight = 0
        // Requires the content view to already hold a child whose layout params are
        // FrameLayout.LayoutParams.
        val firstChild = content.getChildAt(0)
        val viewLayoutParams: FrameLayout.LayoutParams = firstChild.layoutParams as FrameLayout.LayoutParams

        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            lastUsableHeight = adjustForKeyboard(content, firstChild, lastUsableHeight, activity, statusBarHeight, viewLayoutParams, keyboardChange)
        }
        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        firstChild.viewTreeObserver.addOnGlobalLayoutListener(listener)
                    }

                    Lifecycle.Event.ON_STOP -> {
                        firstChild.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                    }

                    else -> {}
                }
            }
        )
    }

    private fun adjustForKeyboard(
        content: FrameLayout,
        firstChild: View,
        lastUsableHeight: Int,
        activity: FragmentActivity,
        statusBarHeight: Int,
        viewLayoutParams: FrameLayout.LayoutParams,
        keyboardChange: ((Boolean) -> Unit)?,
    ): Int {
        val rect = Rect()
        val currHeight = content.height

        firstChild.getWindowVisibleDisplayFrame(rect)
        val usableHeight: Int = rect.bottom - rect.top

        if (usableHeight == lastUsableHeight) {
            return lastUsableHeight
        }

        val heightDiff = currHeight - usableHeight
        // This works out to usableHeight, the height of the visible frame.
        val usableHeightSansKeyboard = currHeight - heightDiff
        // The value -1 is MATCH_PARENT. In multi-window mode any shrink resizes the child;
        // otherwise the shrink must exceed a quarter of the content height. For example, content
        // 2000 and visible 1200 give a diff of 800, which is over 500, so the height becomes 1200
        // + statusBarHeight. Visible 1900 gives a diff of 100, so the height stays MATCH_PARENT.
        val newHeight = if (android.os.Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode) {
            when {
                heightDiff > 0 -> usableHeightSansKeyboard
                else -> -1
            }
        } else {
            when {
                heightDiff > (currHeight / 4) -> usableHeightSansKeyboard + statusBarHeight
                else -> -1
            }
        }

        if (viewLayoutParams.height != newHeight) {
            viewLayoutParams.height = newHeight
            firstChild.requestLayout()
            // Fires only when the height changes, and waits until the activity is resumed. A value
            // of true means the child was shrunk for the keyboard.
            activity.lifecycleScope.launchWhenResumed {
                keyboardChange?.invoke(newHeight != -1)
            }
        }
        return usableHeight
    }

    @JvmStatic
    @JvmOverloads
    fun addKeyboardFixer(activity: FragmentActivity) {
        addKeyboardListener(activity)
    }
}
