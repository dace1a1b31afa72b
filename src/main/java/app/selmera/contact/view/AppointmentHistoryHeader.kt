/*
 * Header with a rules block that the options button collapses and expands; the collapsed flag is
 * read from ContactPrefs when the view is built and saved back on every tap, so the next header
 * opens in the same state.
 */
package app.selmera.contact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.selmera.contact.R
import app.selmera.contact.databinding.ContactHeaderAppointmentHistoryBinding
import app.selmera.contact.utils.ContactPrefs

class AppointmentHistoryHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ContactHeaderAppointmentHistoryBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        var isCollapse = ContactPrefs.isLastHistoryRulesAccepted(context)
        updateCollapseState(isCollapse)
        binding.options.setOnClickListener {
            isCollapse = !isCollapse
            updateCollapseState(isCollapse)
            ContactPrefs.saveLastHistoryRulesAccepted(context, isCollapse)
        }
    }

    private fun updateCollapseState(isCollapse: Boolean) {
        // Collapsed uses GONE, so the rules take no space, and the button then offers
        // expand_rules; expanded shows the rules and offers collapse_rules.
        binding.rules.visibility = if (isCollapse) View.GONE else View.VISIBLE
        val text = if (isCollapse) {
            R.string.expand_rules
        } else {
            R.string.collapse_rules
        }
        binding.options.setText(text)
    }
}
