package app.selmera.message.fragment

import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.message.R
import app.selmera.message.bean.response.CustomMessageForText
import app.selmera.message.mvp.ui.dialog.EmptyCustomMessageViews
import app.selmera.message.utils.SendPurchaseMessageUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The text page of the common-message dialog: tapping a text sends it to userId as a text message
 * and then calls the sent callback.
 */
class CustomMessageForTextFragment : BaseListKtFragment<CustomMessageForText>() {

    private val userId by fragmentExtraWithDefault("userId", "")
    private var onTextSentCallback: (() -> Unit)? = null

    override val adapter: BaseQuickAdapter<CustomMessageForText, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CustomMessageForText, BaseViewHolder>(R.layout.message_item_custom_text) {
            override fun convert(helper: BaseViewHolder, item: CustomMessageForText) {
                helper.setText(R.id.content_tv, item.content)
            }
        }
    }

    override fun queryData(isFirst: Boolean, keywords: String?) {
    }

    override fun initViews() {
        super.initViews()
        listHelper.setNoResultView(EmptyCustomMessageViews.createEmptyCustomMessageView(requireContext()))
        listHelper.setAdapterListener({ message, _ ->
            if (!message.content.isNullOrBlank()) {
                SendPurchaseMessageUtil.sendText(userId, message)
                onTextSentCallback?.invoke()
            }
        })
    }

    fun setOnTextSentCallback(callback: (() -> Unit)?) {
        onTextSentCallback = callback
    }
}
