/*
 * Renders a call-record message bubble. initView picks the layout and the bubble background from
 * isFromSelf and isNightMode. bindViews sets a video or voice icon, parses content as a JSON
 * object to get the text, and attaches a long-press menu whose list is rebuilt on each bind and
 * read by onCallLongClick.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.selmera.lib.base.util.GsonUtils
import app.selmera.message.R
import app.selmera.message.bean.Menu
import com.google.gson.JsonObject

class ItemPhoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseItemView(context, attrs) {
    /**
     * Spreads the list built in bindViews into showMenu and returns true to consume the long
     * press.
     */
    private fun onCallLongClick(view: View): Boolean {
        showMenu(*menuItems!!.toTypedArray())
        return true
    }

    private var statusText: TextView? = null
    private var iconView: ImageView? = null
    private var replyView: View? = null
    private var splineView: View? = null
    private var callParentView: View? = null
    private var menuItems: ArrayList<String>? = null

    override fun initView(context: Context) {
        inflate(
            context,
            if (isFromSelf) R.layout.message_item_receive_phoneview else R.layout.message_item_send_phoneview,
            this
        )
        iconView = findViewById(R.id.icon_iv)
        statusText = findViewById(R.id.status_tv)
        if (isFromSelf) {
            replyView = findViewById(R.id.reply)
            splineView = findViewById(R.id.spline)
        }
        callParentView = findViewById(R.id.call_parent)

        // Four drawables cover both sides in both night and day modes.
        if (isFromSelf) {
            callParentView?.setBackgroundResource(if (isNightMode) R.drawable.rect_ffffff_ltb16_r2 else R.drawable.rect_ffffff_lrb16_t2)
        } else {
            callParentView?.setBackgroundResource(if (isNightMode) R.drawable.rect_fcebf1_lrb16_t2 else R.drawable.rect_fcebf1_ltb16_r2)
        }
    }

    override fun bindViews() {
        // A fresh list on every bind, holding only the delete entry.
        menuItems = ArrayList<String>().apply {
            add(Menu.Delete.menu())
        }
        // isCardType selects the video-phone icon; otherwise the voice-phone icon is used.
        if(isCardType()) {
            iconView?.setImageResource(R.drawable.message_ic_videophone)
        }else{
            iconView?.setImageResource(R.drawable.message_ic_voicephone)
        }

        // With empty content the icon is still set, but the text and the long-press listener are
        // skipped.
        if (!TextUtils.isEmpty(content)) {
            val json = GsonUtils.fromJson(content, JsonObject::class.java)
            val type = json.get("type")?.asInt
            val flag = json.get("isNeedReply")?.asBoolean ?: false
            // When isNeedReply is true, message types 21 and 22 show the voice and video invite
            // strings; every other case uses the desc field.
            val textMes = when {
                flag && messageType == 21 -> context.getString(R.string.invite_call_voice)
                flag && messageType == 22 -> context.getString(R.string.invite_call_video)
                else -> json.get("desc").asString
            }

            // The reply and divider views exist only when isFromSelf and are hidden on every bind
            // that has content.
            replyView?.visibility = View.GONE
            splineView?.visibility = View.GONE
            statusText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, position.toFloat())
            statusText?.text = textMes
            callParentView!!.setOnLongClickListener { onCallLongClick(it) }
        }
    }
}
