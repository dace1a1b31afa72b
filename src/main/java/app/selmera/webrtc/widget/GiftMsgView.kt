/*
 * A vertical, horizontally centred card with a gift-message title and body. The title is chosen
 * once when the view is built, from whether the logged-in user is female; the body is filled in
 * later through setContent.
 */
package app.selmera.webrtc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.selmera.base.BaseApplication
import app.selmera.base.util.SpanUtils
import app.selmera.webrtc.R

/**
 * A view for showing a message about gifts
 */
class GiftMsgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
        LinearLayout(context, attrs) {

    private var titleView: TextView? = null
    private var contentView: TextView? = null

    init {
        // Start padding is 10 dp and the other three sides are 16 dp.
        setPaddingRelative(SpanUtils.dpToPx(10),
                SpanUtils.dpToPx(16),
                SpanUtils.dpToPx(16),
                SpanUtils.dpToPx(16))
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundResource(R.drawable.rect_80000000_r10)
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.webrtc_layout_gift_msg, this)
        // Both views are looked up from the layout that was just inflated, and the setters work
        // through null-safe calls.
        titleView = findViewById(R.id.titleTv)
        contentView = findViewById(R.id.contentTv)

        // This is read only at construction, so a later change to the user's gender does not
        // update the title.
        val titleRes =
                if (BaseApplication.queryMyself().isFemale()) R.string.he_ask_act else R.string.invite_her_act
        titleView?.text = context.getString(titleRes)
    }

    fun setContent(content: String?) {
        contentView?.text = content
    }
}
