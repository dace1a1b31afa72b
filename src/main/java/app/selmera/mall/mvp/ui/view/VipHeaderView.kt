/*
 * Shows one charge option as a header: it inflates its layout into itself, sends taps on the help
 * icon to the constructor callback, and fills in the option's diamond count and price. setData can
 * be called again to rebind both texts and the tap handler for the whole view.
 */
package app.selmera.mall.mvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondChargeOptions
import app.selmera.mall.databinding.MallHeaderVipBinding
import java.math.BigDecimal

@SuppressLint("ViewConstructor")
internal class VipHeaderView(context: Context, onCLickHelp: () -> Unit) : FrameLayout(context) {
  private val binding: MallHeaderVipBinding =
    MallHeaderVipBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    binding.helpIv.setOnClickListener { onCLickHelp() }
  }

  /**
   * Set whether help button is visible or not.
   */
  fun setHelpVisible(enable: Boolean) {
    binding.helpIv.visibility = if (enable) VISIBLE else GONE
  }

  /**
   * Set vip options
   */
  @SuppressLint("SetTextI18n")
  fun setData(options: DiamondChargeOptions, onClick: (DiamondChargeOptions) -> Unit) {
    binding.diamondCountTv.text = "${options.diamondCount} ${context.getString(R.string.diamond)}"
    // The amount is read as hundredths, so scale 2 turns 499 into 4.99 and the price reads $4.99.
    var s = "$" + BigDecimal.valueOf(options.amount.toLong(), 2)
    // The checks run in order, so an option that matches more than one period takes the first:
    // week, then month, then three months.
    binding.priceTv.text = when {
      options.isWeek() -> context.getString(R.string.per_week, s)
      options.isMonth() -> context.getString(R.string.per_month, s)
      options.isThreeMonth() -> context.getString(R.string.per_three_month, s)
      else -> s
    }
    // Each call replaces the earlier listener, so only the latest options reach onClick.
    setOnClickListener { onClick(options) }
  }
}
