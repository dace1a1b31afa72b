/*
 * Shows a centered dialog with an animation view, a title and a message, and closes it on its own
 * durationMillis after each show(). The layout binding is inflated at construction, so the setters
 * can fill it before showing. onCreate then makes the binding's view the content and applies width
 * and height to the window. Each show() replaces any pending close task on a timer shared by all
 * instances.
 */
package app.selmera.comp.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.selmera.comp.base.R
import app.selmera.comp.base.databinding.LayoutFullScreenAnimBinding
import com.syralia.ext.setRelativeDrawables
import java.util.Timer
import java.util.TimerTask

open class FullScreenAnimDialog(context: Context) : Dialog(context, R.style.Dialog_Background_Dim_Disabled_Without_Anim) {
    /**
     * width and height are read only in onCreate, so set them before the first show(); later
     * changes are not applied.
     */
    var width = ViewGroup.LayoutParams.WRAP_CONTENT
    var height = ViewGroup.LayoutParams.WRAP_CONTENT

    private companion object {
        // One daemon thread serves every dialog instance.
        val sharedTimer = Timer(true)
    }

    private val timer = sharedTimer
    private var dismissTask: TimerTask? = null
    /**
     * Read at each show(); with the default 1500, the dialog closes 1.5 seconds after it is shown.
     */
    var durationMillis: Long = 1500

    private fun scheduleAutoDismiss() {
        // Cancelling the earlier task makes a repeated show() restart the countdown rather than
        // close at the old time.
        dismissTask?.cancel()
        dismissTask = null
        dismissTask = object : TimerTask() {
            override fun run() {
                dismiss()
                // Clears the field only if no newer task has replaced this one in the meantime.
                if (dismissTask === this) dismissTask = null
            }
        }
        timer.schedule(dismissTask, durationMillis)
    }

    override fun dismiss() {
        // Any exception from closing is printed and swallowed, so the timer task does not throw
        // it.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var binding: LayoutFullScreenAnimBinding? = LayoutFullScreenAnimBinding.inflate(LayoutInflater.from(this.context))
    fun setIconResource(resId: Int) {
        // binding is inflated when the dialog is constructed, so these setters take effect before
        // the first show().
        binding?.lottieAnimationView?.setImageResource(resId)
    }

    fun setMessageResource(@StringRes strRes: Int) {
        binding?.tvTitle?.setText(strRes)
    }

    fun updateMessage(text: CharSequence?, textSize: Float, drawable: Drawable?) {
        binding?.textView?.text = text
        binding?.textView?.textSize = textSize
        binding?.textView?.setRelativeDrawables(drawable)
    }

    fun setMessageVisible(isShow: Boolean) {
        binding?.tvTitle?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is set at construction, so the inflate fallback runs only if binding is null;
        // bind() wraps whichever view is used.
        val view = binding?.root ?: LayoutInflater.from(context).inflate(R.layout.layout_full_screen_anim, null)
        binding = LayoutFullScreenAnimBinding.bind(view)
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = width
        params?.height = height
        window?.attributes = params
    }


    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if super.show() threw, so a close is still scheduled.
        scheduleAutoDismiss()
    }
}
