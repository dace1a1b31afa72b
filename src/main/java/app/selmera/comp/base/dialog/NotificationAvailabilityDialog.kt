/*
 * Shows a dialog that back press and outside touches cannot close, centered at 86% of the screen
 * width, with a confirm and a close button. It also passes window focus changes to an optional
 * listener. The confirm listener is stored and attached again in onCreate. Each confirm click
 * first goes to ClickHelper.handleClick. The close listener is set only on a button that already
 * exists.
 */
package app.selmera.comp.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.selmera.comp.base.R
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.lib.base.util.ClickHelper

class NotificationAvailabilityDialog(context: Context) : Dialog(context, R.style.Dialog_Background_Dim_Disabled_Without_Anim) {

    companion object {
        var TAG: String = Companion::class.java.simpleName
    }

    private var focusListener: WindowFocusListener? = null

    private var confirmButton: View? = null
    private var closeButton: View? = null
    private var confirmListener: View.OnClickListener? = null

    fun clearFocusListener() {
        this.focusListener = null
    }

    /**
     * confirmButton is assigned in onCreate; a listener set before the first show() is kept and
     * attached there.
     */
    fun setConfirmClickListener(listener: View.OnClickListener) {
        confirmListener = listener
        confirmButton?.setOnClickListener {
            ClickHelper.handleClick(context)
            listener.onClick(it)
        }
    }

    /**
     * closeButton is null until onCreate runs, so a listener passed before the first show() is
     * dropped.
     */
    fun setCloseClickListener(listener: View.OnClickListener) {
        closeButton?.setOnClickListener(listener)
    }

    fun setFocusListener(listener: WindowFocusListener?) {
        this.focusListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = LayoutInflater.from(context).inflate(R.layout.layout_notification_availability, null)
        closeButton = view.findViewById(R.id.close)
        confirmButton = view.findViewById(R.id.button)
        confirmListener?.let { setConfirmClickListener(it) }

        setContentView(view)

        // Nothing in this class calls dismiss, so closing is left to the button listeners.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.attributes?.gravity = Gravity.CENTER
        // For a screen width of 1080 this gives 928, since 1080 * 0.86 = 928.8 and toInt()
        // truncates.
        window?.attributes?.width = (ScreenUtil2.getSystemScreenWidthWithContext(context) * 0.86).toInt()
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * Focus changes go only to focusListener; with none set, they are ignored.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        focusListener?.onFocusChange(hasFocus)
    }

    interface WindowFocusListener {
        fun onFocusChange(hasFocus: Boolean)
    }
}
