/*
 * Builds an earnings button entirely in code: a rounded, outlined text view with fixed size, color
 * and padding that calls the constructor callback when tapped. It also acts as a sliding panel
 * listener, but both panel callbacks are empty.
 */
package app.selmera.mall.mvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.listener.PanelSlideListener
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.SlidingPanel
import app.selmera.mall.R

@SuppressLint("ViewConstructor")
internal class WalletEarnButton(context: Context, clickIncome: () -> Unit) :
  AppCompatTextView(context), PanelSlideListener {

  init {
    setBackgroundResource(R.drawable.rect_ffffff_s1_f43579_r100)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
    setTextColor(Color.parseColor("#FFF43579"))
    // The padding values are in dp, converted to pixels so the button looks the same on every
    // screen density.
    setPadding(SpanUtils.dpToPx(15), SpanUtils.dpToPx(5), SpanUtils.dpToPx(15), SpanUtils.dpToPx(5))
    gravity = Gravity.CENTER_VERTICAL
    setText(R.string.earnings)
    setOnClickListener { clickIncome() }
  }

  /**
   * Slide progress is ignored, so the button keeps its look while the panel moves.
   */
  override fun onSlide(colors: SlidingPanel?, alpha: Float) {
  }

  override fun onExpandedChanged(isExpanded: Boolean) {
  }
}
