/*
 * Wallet header view that inflates its layout into itself, makes the title bold and sends taps on
 * the info icon to the constructor callback. setDiamond shows the current count.
 */
package app.selmera.mall.mvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.selmera.base.util.UIUtil
import app.selmera.mall.databinding.MallHeaderWalletBinding

@SuppressLint("ViewConstructor")
internal class WalletHeaderView(context: Context, clickInfo: () -> Unit) :
  FrameLayout(context) {
  private val binding: MallHeaderWalletBinding =
    MallHeaderWalletBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    binding.infoIv.setOnClickListener {
      clickInfo()
    }
    UIUtil.setBold(binding.titleTv, true)
  }

  fun setDiamond(count: Int) {
    // The count is shown as a plain integer with no grouping, so 1500 appears as "1500".
    binding.diamondCountTv.text = "$count"
  }
}
