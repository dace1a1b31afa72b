/*
 * Binds chat action items: each row shows an optional label and an icon, and a click passes the
 * item's flag to clickListener.
 */
package app.selmera.message.mvp.ui.adapter

import android.view.View
import app.selmera.message.R
import app.selmera.message.bean.ChatMoreAction
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChatMoreAdapter(
    data: List<ChatMoreAction>,
    private val clickListener: (Int) -> Unit
) : BaseQuickAdapter<ChatMoreAction, BaseViewHolder>(
    R.layout.message_conversation_more_action_item, data
) {

    private fun onItemClick(item: ChatMoreAction, v: View) {
        clickListener(item.flag)
    }

    override fun convert(helper: BaseViewHolder, item: ChatMoreAction) {
        // A textRes of 0 means no label, so the text view is hidden and left unset.
        helper.setGone(R.id.tv, item.textRes != 0)
        if (item.textRes != 0) {
            helper.setText(R.id.tv, item.textRes)
        }
        helper.itemView.setOnClickListener {
            onItemClick(item, it)
        }
        // Flag 3 gets a Lottie animation from the chat_call assets instead of imageRes;
        // repeatCount 2 plays it three times per bind.
        if (item.flag == 3) {
            val view = helper.getView<LottieAnimationView>(R.id.iv)
            view.setImageAssetsFolder("chat_call/images")
            view.setAnimation("chat_call/data.json")
            view.repeatCount = 2
            view.playAnimation()
        } else {
            helper.setImageResource(R.id.iv, item.imageRes)
        }
    }
}
