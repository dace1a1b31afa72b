package app.selmera.message.mvp.ui.dialog

import android.content.Context
import android.view.View

import app.selmera.base.util.EmptyViewFactory.createTextOnlyView
import app.selmera.message.R

object EmptyCustomMessageViews {
    /**
     * Each call asks createTextOnlyView for a view showing the empty_custom_message string at size 12f.
     */
    fun createEmptyCustomMessageView(context: Context): View =
        createTextOnlyView(context, R.string.empty_custom_message, 12f)
}
