package com.syralia.media.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.ui.R
import com.syralia.utils.ResourceLoader

/**
 * A message with a cancel and a confirm button; either button closes the dialog and then runs
 * its callback. The views are built here, so every setter works before and after show().
 */
class CommonDialog(context: Context) : Dialog(context) {

    private val contentView = TextView(context).apply {
        setTextColor(ResourceLoader.getColor(R.color.media_ui_cl_333333))
        textSize = 15f
        gravity = Gravity.CENTER
        val pad = 20.toAdaptedIntCompact()
        setPadding(pad, pad, pad, pad)
    }
    private val cancelView = button(R.string.media_ui_cancel, R.color.media_ui_cl_666666)
    private val confirmView = button(R.string.media_ui_confirm, R.color.media_ui_cl_F43579)
    private var cancelCallback: (() -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null

    init {
        val buttons = LinearLayout(context).apply {
            addView(cancelView, LinearLayout.LayoutParams(0, 48.toAdaptedIntCompact(), 1f))
            addView(confirmView, LinearLayout.LayoutParams(0, 48.toAdaptedIntCompact(), 1f))
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            minimumWidth = 280.toAdaptedIntCompact()
            addView(contentView)
            addView(buttons)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        cancelView.setOnClickListener {
            dismiss()
            cancelCallback?.invoke()
        }
        confirmView.setOnClickListener {
            dismiss()
            confirmCallback?.invoke()
        }
    }

    private fun button(@StringRes text: Int, @ColorRes color: Int) = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 15f
        setText(text)
        setTextColor(ResourceLoader.getColor(color))
    }

    fun setContentText(text: CharSequence?) {
        contentView.text = text
    }

    fun setContentRes(@StringRes text: Int) {
        contentView.setText(text)
    }

    fun setCancelVisible(visible: Boolean) {
        cancelView.setVisibleOrGone(visible)
    }

    fun setCancelText(@StringRes text: Int, @ColorRes color: Int = R.color.media_ui_cl_666666) {
        cancelView.setText(text)
        cancelView.setTextColor(ResourceLoader.getColor(color))
    }

    fun setConfirmText(@StringRes text: Int, @ColorRes color: Int = R.color.media_ui_cl_F43579) {
        confirmView.setText(text)
        confirmView.setTextColor(ResourceLoader.getColor(color))
    }

    fun setCancelCallback(callback: () -> Unit) {
        cancelCallback = callback
    }

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }
}
