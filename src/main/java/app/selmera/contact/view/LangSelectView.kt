package app.selmera.contact.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.selmera.base.manager.AppPreferences
import app.selmera.base.util.SpanUtils
import app.selmera.contact.R
import app.selmera.lib.base.util.MmkvStore
import java.util.Locale

/**
 * A row of languages the paid-chat list can be filtered by; the first entry, "all", sets no filter.
 * It starts on the language last chosen by this user and tells each tap to the click listener.
 */
class LangSelectView(context: Context) : LinearLayout(context) {

    companion object {
        /** The languages the app is offered in; "" stands for all of them. */
        private val CODES = listOf("", "en", "zh", "km", "ar")
        private val TEXT_COLORS = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(Color.parseColor("#F43579"), Color.parseColor("#666666"))
        )
    }

    /** The chosen language code; "" when no language is chosen. */
    var currentSelected: String =
        MmkvStore.getString("paid_chat_lang_last" + AppPreferences.getInstance().getNowUserId(), "") ?: ""
        private set

    private var clickListener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        refreshLanguages()
    }

    /** Builds the row again (after the app's settings changed), keeping the chosen language. */
    fun refreshLanguages() {
        removeAllViews()
        if (currentSelected !in CODES) currentSelected = ""
        val padding = SpanUtils.dpToPx(8)
        for (code in CODES) {
            val item = TextView(context)
            item.text = if (code.isEmpty()) context.getString(R.string.contact_lang_all)
            else Locale(code).getDisplayLanguage(Locale(code))
            item.gravity = Gravity.CENTER
            item.setPadding(padding, padding, padding, padding)
            item.setTextColor(TEXT_COLORS)
            item.isSelected = code == currentSelected
            item.setOnClickListener { select(code) }
            addView(item)
        }
    }

    fun setClickListener(listener: (String) -> Unit) {
        clickListener = listener
    }

    private fun select(code: String) {
        if (code == currentSelected) return
        currentSelected = code
        for (i in 0 until childCount) getChildAt(i).isSelected = CODES[i] == code
        clickListener?.invoke(code)
    }
}
