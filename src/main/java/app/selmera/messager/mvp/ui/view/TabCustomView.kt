/*
 * A tab item view that inflates its binding into itself and shows an icon, a numeric badge and a
 * small dot. setRedDotNumber stores the count, and setSmallRedDotVisibility later reads it, so the
 * small dot stays hidden while a positive count is set. Selection is forwarded to the icon.
 */
package app.selmera.messager.mvp.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.selmera.messager.databinding.LayoutTabCustomViewBinding

class TabCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Last count passed to setRedDotNumber; it starts at 0, so the small dot may show before any
     * count is set.
     */
    private var redDotNumber: Int = 0

    var binding: LayoutTabCustomViewBinding

    init {
        val mInflater = LayoutInflater.from(context)
        binding = LayoutTabCustomViewBinding.inflate(mInflater, this, true)
    }

    fun setDefaultIcon(@DrawableRes defaultIcon: Int) {
        binding.tabIcon.setImageResource(defaultIcon)
    }

    fun setRedDotNumber(number: Int) {
        this.redDotNumber = number
        var redDotText = ""
        // Examples: 150 gives "...", 0 or -3 gives an empty text, and 7 gives "7".
        if (number > 99) {
            redDotText = "..."
        } else if (number <= 0) {
            redDotText = ""
        } else {
            redDotText = number.toString()
        }
        binding.redDotCount.setText(redDotText)
        // Showing the count hides the small dot, but clearing the count does not bring it back;
        // call setSmallRedDotVisibility again for that.
        if (!TextUtils.isEmpty(redDotText)) {
            binding.redDotCount.setVisibility(View.VISIBLE)
            binding.smallRedDot.setVisibility(View.INVISIBLE)
        } else binding.redDotCount.setVisibility(View.INVISIBLE)
    }

    override fun setSelected(selected: Boolean) {
        // Setting the icon's selected state lets its drawable switch to the selected look.
        binding.tabIcon.setSelected(selected)
        super.setSelected(selected)
    }

    // The small dot is only shown while no red dot count is displayed.
    fun setSmallRedDotVisibility(show: Boolean) {
        binding.smallRedDot.setVisibility(if ((show && redDotNumber <= 0)) View.VISIBLE else View.GONE)
    }
}
