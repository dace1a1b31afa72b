/*
 * Shows the diamond charge tip as footer text with two highlighted phrases. The second phrase
 * carries a click action that calls the constructor callback.
 */
package app.selmera.mall.mvp.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.util.SpanUtils
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.mall.R

@SuppressLint("ViewConstructor")
internal class WalletFooterView(context: Context, clickProtocol: () -> Unit) :
  AppCompatTextView(context) {

  init {
    setPadding(
      SpanUtils.dpToPx(16), SpanUtils.dpToPx(15), SpanUtils.dpToPx(16),
      SpanUtils.dpToPx(23)
    )
    setTextColor(ResourceUtil.getColor2(R.color.base_text_a6afb7))
    setLineSpacing(SpanUtils.dpToPx(3).toFloat(), 1f)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
    // Without this movement method, taps on clickable spans are not dispatched, so clickProtocol
    // would never run.
    movementMethod = LinkMovementMethod.getInstance()
    // The first highlight passes null where the second passes the click lambda, and each phrase
    // gets its own color resource.
    with(SpanUtils) { setClickableText(
      R.string.diamond_charge_tip,
      Triple(R.string.diamond_charge_tip_highlight_1, R.color.color_ff7097, null),
      Triple(R.string.diamond_charge_tip_highlight, R.color.color_F43579) {
        clickProtocol()
      }
    ) }
  }

}
