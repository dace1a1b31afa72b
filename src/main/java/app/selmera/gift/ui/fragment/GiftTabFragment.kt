/*
 * A concrete gift tab on the gift_fragment_gift_tab layout. It hands its view pager and dot row to
 * the base class, and each queryData call, whatever isFirst is, asks the view model to fetch gift
 * products.
 */
package app.selmera.gift.ui.fragment

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftFragmentGiftTabBinding

class GiftTabFragment(layoutRes: Int = R.layout.gift_fragment_gift_tab) : GiftCommonTabFragment(layoutRes) {

    private val binding by viewBindingFragment(GiftFragmentGiftTabBinding::bind)

    override fun queryData(isFirst: Boolean) {
        provideViewModel().queryGiftsProduct()
    }

    override val viewPager: ViewPager2
        get() = binding.viewPager

    override val pointContainer: LinearLayout
        get() = binding.pointsLl
}
