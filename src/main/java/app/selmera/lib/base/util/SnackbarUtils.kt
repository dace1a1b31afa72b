/*
 * Shows a Snackbar whose own background and text are hidden, so a caller-supplied view fills it as
 * a transient custom popup attached to the parent view's hierarchy.
 */
package app.selmera.lib.base.util

import android.graphics.Color
import android.view.View
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

class SnackbarUtils {

    companion object {
        @JvmStatic
        fun showSnackbar(parentView: View, contentView: View) {
            // 0 is the value of Snackbar.LENGTH_LONG.
            val duration = 0
            showSnackbarWithDuration(parentView, contentView, duration)
        }

        @JvmStatic
        fun showSnackbarWithDuration(
            parentView: View,
            contentView: View,
            duration: Int,
        ) {
            val snackbarParent = Snackbar.make(parentView, "", duration).apply {
                val snackbarLayoutView =
                    this.view as (Snackbar.SnackbarLayout)
                snackbarLayoutView.setBackgroundColor(Color.TRANSPARENT)
                // INVISIBLE hides the empty message but keeps its layout space; the double-bang
                // throws if the Material layout lacks that text view.
                snackbarLayoutView.findViewById<View>(R.id.snackbar_text)!!.visibility = View.INVISIBLE
                snackbarLayoutView.setPadding(0, 0, 0, 0)

                // Index 0 puts the custom view before the layout's existing children.
                snackbarLayoutView.addView(contentView, 0)
                snackbarLayoutView.setOnTouchListener(null)
            }

            snackbarParent.show()
        }
    }
}
