/*
 * Binds diamond recharge options to cards in a two-column grid, laid out by adapter position.
 * getItemView sets cell and inner-card widths from the screen width and isActivity. Then convert
 * places each card on the start or end side, formats the price, and takes first-recharge or
 * regular bonus fields for the badge, discount, diamond total and cover. The isFirstRecharge
 * state, set through firstRechargeFlag, is read at bind time, so it only affects rows bound after
 * it changes.
 */
package app.selmera.mall.mvp.ui.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.selmera.base.util.DensityUtil
import app.selmera.base.util.UIUtil
import app.selmera.base.view.loadScaled
import app.selmera.lib.base.util.LayoutDirectionUtils
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondChargeOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.BigDecimal

class DiamondChargeAdapter(activity: Boolean = true) :

    BaseQuickAdapter<DiamondChargeOptions, BaseViewHolder>(R.layout.mall_item_diamond_charge) {

    /**
     * Card icons by position: position 1 uses the first, and positions 6 and above all reuse the
     * sixth.
     */
    private val itemImages = arrayOf(
        R.drawable.icon_charge_1, R.drawable.icon_charge_2, R.drawable.icon_charge_3,
        R.drawable.icon_charge_4, R.drawable.icon_charge_5, R.drawable.icon_charge_6
    )

    private var isFirstRecharge: Boolean = false

    val isLrStyle = LayoutDirectionUtils.isRtl()

    private fun styleTextViews(helper: BaseViewHolder, item: DiamondChargeOptions) {
        UIUtil.setBold(helper.getView<View>(R.id.presentCountTv), true)
        helper.getView<TextView>(R.id.diamondCountTv).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isActivity) 30f else 22f)
            UIUtil.setBold(this, true)
        }
        helper.getView<TextView>(R.id.chargeMoneyTv).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isActivity) 20f else 18f)
            UIUtil.setBold(this, true)
        }
    }

    /**
     * Positions 1, 3 and 5 are left items, and 2, 4 and 6 are right items (see isRightItem);
     * position 0 is neither.
     */
    private fun isLeftItem(index: Int): Boolean {
        return index > 0 && index % 2 == 1
    }

    private fun isRightItem(index: Int): Boolean {
        return index > 1 && index % 2 == 0
    }

    override fun convert(holder: BaseViewHolder, item: DiamondChargeOptions) {
        val parentWrap = holder.getView<View>(R.id.parentWrap)
        val lp = parentWrap.layoutParams as FrameLayout.LayoutParams
        // Left items sit at the start edge with a 16dp start margin, and every other position,
        // including 0, aligns to the end.
        lp.gravity = if (isLeftItem(holder.layoutPosition)) Gravity.START else Gravity.END
        lp.marginStart = if (isLeftItem(holder.layoutPosition)) DensityUtil.dpToPx(16) else DensityUtil.dpToPx(0)
        lp.marginEnd = if (isRightItem(holder.layoutPosition)) DensityUtil.dpToPx(16) else DensityUtil.dpToPx(0)
        parentWrap.layoutParams = lp

        // amount is taken as an unscaled value with two decimals, so 499 becomes "$4.99".
        val chargeMoneyText = "$" + BigDecimal.valueOf(item.amount.toLong(), 2)

        // First-recharge fields apply only when the flag is on and this option has a positive
        // first-recharge diamond count.
        val isFirstCharge = isFirstRecharge && item.firstRechargeDiamondCount > 0 // 首充

        val discountFlagTv = R.id.discountFlagTv
        holder.setVisible(discountFlagTv, item.extraDiamondCount > 0 || isFirstCharge) // 充值折扣
        holder.setBackgroundRes(
            discountFlagTv,
            if (isFirstCharge) if (isLrStyle) R.drawable.gra_ee7df1_fd88b4_lr10 else R.drawable.gra_ee7df1_fd88b4_tb10 // 首充
            else if (isLrStyle) R.drawable.gra_7b46f6_de82ff_lr10 else R.drawable.gra_7b46f6_de82ff_tb10 // 普通充值
        )
        val rechargeDiscountDescId = if (isFirstCharge) R.string.first_charge_discounts else R.string.charge_discounts
        holder.setText(discountFlagTv, rechargeDiscountDescId) // 首充、普通充值

        val presentCountTv = R.id.presentCountTv
        // The discount label is shown only when the active bonus source has a positive discount;
        // otherwise it is removed from layout.
        holder.setGone(
            presentCountTv,
            (isFirstCharge && item.firstRechargeDiamondDiscount > 0) || (!isFirstCharge && item.extraDiamondDiscount > 0)
        ) // 赠送比
        holder.setText(
            presentCountTv,
            if (isFirstCharge) item.firstRechargeDiamondDiscount.toString() + "%off" else item.extraDiamondDiscount.toString() + "%off"
        )

        val diamondCountTv = R.id.diamondCountTv
        // The shown total is base plus the active bonus: for example, a base of 100 and a bonus of
        // 20 display "120".
        holder.setText(
            diamondCountTv,
            if (isFirstCharge) (item.diamondCount + item.firstRechargeDiamondCount).toString() else (item.diamondCount + item.extraDiamondCount).toString()
        ) // 钻石

        holder.setImageResource(R.id.diamond_iv, itemImages[minOf(holder.layoutPosition - 1, 5)])

        holder.setText(R.id.chargeMoneyTv, chargeMoneyText) // 价值

        // 充值封面
        val chargeCover = if (isFirstCharge) item.firstRechargePics?.finally else item.otherRechargePics?.finally
        // The cover is shown and loaded center-cropped only when the active pics object has a
        // finally value; otherwise it is removed from layout.
        if (chargeCover != null) {
            holder.setGone(R.id.chargeCoverIv, true)
            val chargeCoverIv = holder.getView<ImageView>(R.id.chargeCoverIv)
            chargeCoverIv.loadScaled(chargeCover, ImageView.ScaleType.CENTER_CROP)
        } else {
            holder.setGone(R.id.chargeCoverIv, false)
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val itemView = super.getItemView(layoutResId, parent)
        // Example, if dpToPx gives 3 px per dp on a 1080 px screen: with isActivity the cell is
        // 540 px and the card (1080 - 144) / 2 = 468 px; without it the cell is 450 px and the
        // card 378 px.
        val marginTotalWidth = DensityUtil.dpToPx(48) + if (isActivity) 0 else DensityUtil.dpToPx(60)
        val itemWidth = (DensityUtil.screenWidth - marginTotalWidth) / 2

        val rootLP = itemView.layoutParams
        rootLP.width = DensityUtil.screenWidth / 2 - if (isActivity) 0 else DensityUtil.dpToPx(30)
        itemView.layoutParams = rootLP

        val parentView = itemView.findViewById<View>(R.id.parentWrap)
        val childLP = parentView.layoutParams
        childLP.width = itemWidth
        parentView.layoutParams = childLP

        return itemView
    }


    /**
     * True keeps each cell at half the screen width; false narrows it by 30dp, and the inner card
     * by 30dp too.
     */
    val isActivity: Boolean = activity
    var firstRechargeFlag: Boolean
        get() = isFirstRecharge
        set(value) {
            isFirstRecharge = value
        }

}
