/*
 * Hang-up button that shows either its top icon or, during a countdown, only the remaining seconds
 * as text. startCountDown runs a one-second loop in the view tree's lifecycleScope, and
 * refreshCountDown swaps the text and icon on each tick. The counting flag stops a second
 * countdown from starting while one is running.
 */
package app.selmera.webrtc.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.selmera.webrtc.R
import com.syralia.ext.setRelativeDrawables
import com.syralia.utils.ResourceLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HangupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var icon: Drawable? = null
    private var countDownJob: Job? = null
    /**
     * True while a positive number is displayed; startCountDown checks it to ignore calls during a
     * countdown.
     */
    private var counting = false

    init {
        gravity = Gravity.CENTER
        text = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Keeps the top drawable from XML, or the default hang-up icon, to restore when the
        // countdown ends.
        icon = compoundDrawablesRelative[1]
        if (icon == null) {
            icon = ResourceLoader.getDrawable(R.drawable.webrtc_ic_hang_up_the_phone)
        }
    }

    private fun refreshCountDown(countDown: Int) {
        counting = countDown > 0
        // This local shadows the saved icon field and stays null while counting, which removes the
        // top drawable.
        var icon: Drawable? = null

        if (countDown > 0) {
            text = countDown.toString()
        } else {
            text = null
            icon = this.icon
        }

        // 倒计时中隐藏图标，只显示数字
        setRelativeDrawables(top = icon)
    }

    fun startCountDown(countDown: Int) {
        if (countDown <= 0) {
            refreshCountDown(0)
            return
        }
        if (counting) {
            return
        }
        countDownJob?.cancel()
        countDownJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            var count = countDown
            refreshCountDown(count)
            // For example, startCountDown(3) shows 3, then 2 and 1 one second apart; after the
            // third second it clears the text and restores the icon, which also resets counting.
            while (count > 0) {
                delay(1000)
                count--
                refreshCountDown(count)
            }
        }
    }
}
