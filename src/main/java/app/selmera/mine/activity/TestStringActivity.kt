/*
 * Renders a fixed list of string resources as stacked text rows. For each pair, an empty-string
 * second value means the resource is shown unformatted. Any other value is passed as its single
 * format argument.
 */
package app.selmera.mine.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.SpanUtils
import app.selmera.mine.R

class TestStringActivity : Base2Activity(R.layout.mine_test_string) {

    /**
     * Read-only view of `stringPairs`; returns the same list, not a copy.
     */
    val data: ArrayList<out Pair<Int, Any>> get() = stringPairs

    private val stringPairs: ArrayList<out Pair<Int, Any>> = arrayListOf(
        Pair(R.string.home_first_charge_text, ""),
        Pair(R.string.chat_first_charge_text, ""),
        Pair(R.string.invite_game_title, "ABCD"),
        Pair(R.string.invite_timer_reject, 30),
        Pair(R.string.game_rule_dice, ""),
        Pair(R.string.game_rule_rsp, ""),
        Pair(R.string.game_rule_invite_dice, ""),
        Pair(R.string.game_rule_invite_rsp, ""),
        Pair(R.string.game_invite_success, "ABCD"),
    )

    override fun initView(savedInstanceState: Bundle?) {
        val list = findViewById<LinearLayout>(R.id.list)
        data.forEach { pair ->
            val textView = TextView(this)
            // `Any` is compared with "" by equality, so only an empty string skips formatting. For
            // example, `invite_timer_reject` with 30 goes to the formatted branch as
            // `getString(id, 30)`.
            if (pair.second == "") {
                textView.text = getString(pair.first)
            } else {
                textView.text = getString(pair.first, pair.second)
            }
            // Each row gets 10dp horizontal and 5dp vertical padding, converted to pixels per
            // call.
            textView.setPadding(
                SpanUtils.dpToPx(10), SpanUtils.dpToPx(5), SpanUtils.dpToPx(10), SpanUtils.dpToPx(5)
            )
            list.addView(textView)
        }
    }
}
