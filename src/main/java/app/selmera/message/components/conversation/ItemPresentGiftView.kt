/*
 * Renders a conversation card that offers up to three gifts, read as a JSON list from EmojiUtils,
 * each with its icon, localized name and price. bindViews does all the filling in. The size fixes
 * run through post, so they apply after the current layout pass. Narrower cells come from
 * setGiftWidths and the second cell's extra margin from setSecondGiftMargin. Tapping a cell goes
 * through showGiftConfirm, which opens a bottom dialog whose confirm button sends the gift as JSON
 * to onNameClick.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.base.manager.LocaleManager
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.loadGiftIcon
import app.selmera.database.bean.GiftProduct
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.GiftName
import app.selmera.message.R
import app.selmera.message.databinding.MessageConversationPresentGiftViewBinding
import app.selmera.message.utils.EmojiUtils

class ItemPresentGiftView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : BaseItemView(context, attrs) {
    private val binding = MessageConversationPresentGiftViewBinding.inflate(LayoutInflater.from(context), this, true)

    // Changes the GiftProduct captured by the click listener in place, so every tap sets the same
    // object's recipient and quantity again. The dialog cannot be dismissed from outside
    // (cancelable = false) and closes once confirm runs.
    private fun showGiftConfirm(gift: GiftProduct) {
        gift.toUserId = peerId
        gift.quantity = 1
        var giftTipString = context.getString(R.string.pay_gift_tip, gift.price)
        DialogViewGenerator.showCommonBottom(context = context, tips = giftTipString, rightTextRes = R.string.base_sure,
            rightRadioRes = R.drawable.gra_ff3982_ff6e6e_r100, rightAction = {
                onNameClick(GsonUtils.toJson(gift))
            }, cancelTextRes = R.string.base_close, cancelable = false, dismissOnAction = true)
    }

    // The English entry is the fallback and a match for the saved language replaces it; lang
    // matching uses contains, so "en-US" also counts as "en". Example: entries en "Rose" and es
    // "Rosa" with saved "es" give "Rosa", and saved "fr" gives "Rose". No English entry and no
    // match, or null names, gives "".
    private fun getGiftName(gift: GiftProduct): String {
        val language = LocaleManager.getSavedLanguage()
        val names = gift.names ?: return ""
        var giftName = names.find { it.lang?.contains("en") == true }?.name ?: ""
        names.find { it.lang?.contains(language) == true }?.name?.let {
            giftName = it
        }
        return giftName
    }

    // Reassigning layoutParams makes the view request a new layout, which is what applies the
    // changed width.
    private fun setGiftWidths(width: Int) {
        binding.run {
            gift1Wrap.run {
                val lp = layoutParams
                lp.width = width
                layoutParams = lp
            }
            gift2Wrap.run {
                val lp = layoutParams
                lp.width = width
                layoutParams = lp
            }
            gift3Wrap.run {
                val lp = layoutParams
                lp.width = width
                layoutParams = lp
            }
        }
    }

    // The cast needs gift2Wrap's parent to be a ConstraintLayout, or it throws ClassCastException.
    private fun setSecondGiftMargin() {
        binding.gift2Wrap.run {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = SpanUtils.dpToPx(40)
            layoutParams = lp
        }
    }

    private fun onGift1Click(product: GiftProduct, view: View) {
        showGiftConfirm(product)
    }

    private fun onGift2Click(product: GiftProduct, view: View) {
        showGiftConfirm(product)
    }

    private fun onGift3Click(product: GiftProduct, view: View) {
        showGiftConfirm(product)
    }

    // A missing or unparsable gift JSON returns early and leaves every cell as it was.
    override fun bindViews() {
        var data = EmojiUtils.getPresentGiftJson() ?: return
        val items = GsonUtils.fromJsonList(data, GiftProduct::class.java) ?: return
        val screenWidth = SpanUtils.getScreenWidth()
        // Shrink the gift cells when three of them do not fit at the default width
        val giftWidth = (screenWidth - SpanUtils.dpToPx(76)) / 3
        // Example at density 3: 76dp is 228px and 100dp is 300px. A 1080px screen gives
        // (1080-228)/3 = 284px < 300, so three or more cells shrink. A 1440px screen gives 404px
        // and keeps the default width.
        if (giftWidth < SpanUtils.dpToPx(100) && items.size > 2) {
            post { setGiftWidths(giftWidth) }
        }
        // Only a list of exactly two gifts gets the extra 40dp start margin on the second cell.
        if (items.size == 2) {
            post { setSecondGiftMargin() }
        }
        items.forEachIndexed { key, value ->
            binding.run {
                // Visibility follows the list size: one gift shows only the first cell, two gifts
                // show the first two.
                gift1Wrap.visibility = if (items.size > 0) VISIBLE else GONE
                gift2Wrap.visibility = if (items.size > 1) VISIBLE else GONE
                gift3Wrap.visibility = if (items.size > 2) VISIBLE else GONE
                // The index picks the cell. Indices 3 and above match no branch, so any extra
                // gifts are not shown.
                when(key) {
                    0 -> {
                        gift1Icon.loadGiftIcon(value.coverImageUrl)
                        gift1Price.run {
                            gift1Name.text = getGiftName(value)
                            // Inside gift1Price.run the price view is the implicit receiver, and
                            // with(SpanUtils) brings setContentWithDrawables into scope, so the
                            // price text is set with the diamond drawable.
                            with(SpanUtils) { setContentWithDrawables(value.price.toString(), R.drawable.ic_diamond_charge_small, 0) }
                        }
                        // The lambda captures this iteration's gift, so each cell confirms its own
                        // product.
                        gift1Wrap.setOnClickListener { onGift1Click(value, it) }
                    }
                    1 -> {
                        gift2Icon.loadGiftIcon(value.coverImageUrl)
                        gift2Price.run {
                            gift2Name.text = getGiftName(value)
                            with(SpanUtils) { setContentWithDrawables(value.price.toString(), R.drawable.ic_diamond_charge_small, 0) }
                        }
                        gift2Wrap.setOnClickListener { onGift2Click(value, it) }
                    }
                    2 -> {
                        gift3Icon.loadGiftIcon(value.coverImageUrl)
                        gift3Price.run {
                            gift3Name.text = getGiftName(value)
                            with(SpanUtils) { setContentWithDrawables(value.price.toString(), R.drawable.ic_diamond_charge_small, 0) }
                        }
                        gift3Wrap.setOnClickListener { onGift3Click(value, it) }
                    }
                }
            }
        }
    }

    override fun initView(context: Context) {
    }
}
