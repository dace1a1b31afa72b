/*
 * Shows one user's intro video in a card with an extra info strip underneath. The strip holds the
 * nickname, the age and languages, and an action button. The action depends on the entity: type 10
 * with paid chat not disabled offers a video chat with its diamond price, and every other case
 * opens a plain conversation. The base class supplies entity and binding. The video comes from the
 * first intro video in the paid chat settings. EventBus keys 74 and 80, and initViews itself,
 * refresh the follow indicator through updateAttentionState.
 */
package app.selmera.contact.fragment

import agency.AgencyRouter
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.selmera.album.ui.BasePreviewVideoFragment
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.UIUtil
import app.selmera.contact.R
import app.selmera.contact.bean.response.ChatVideoResponse
import app.selmera.contact.databinding.ContactViewChatVideoExtraInfoBinding
import app.selmera.contact.utils.AttentionStateUtil
import app.selmera.database.bean.PaidChatSetting
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ClickUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

class ChatVideoFragment : BasePreviewVideoFragment<ChatVideoResponse>() {

    /**
     * Tapping the card opens the profile of the entity's user. Nothing happens when there is no
     * entity.
     */
    override val clickListener: ((View) -> Unit) = {
        entity?.let {
            RouterNavigation.openFriendDetail(it.userId.toString())
        }
    }
    override val hasVideoAction: Boolean = true
    override val spanCount: Int = 4
    override val showCover: Boolean = false
    override val showPreview: Boolean = false


    /**
     * This is set only in initViews. Calling updateAttentionState earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extraBinding: ContactViewChatVideoExtraInfoBinding

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        binding.rootViewContainer.radius = SpanUtils.dpToPx(20).toFloat()
        binding.rootViewContainer.layoutParams = (binding.rootViewContainer.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(SpanUtils.dpToPx(16), SpanUtils.dpToPx(10), SpanUtils.dpToPx(16), SpanUtils.dpToPx(10))
        }
        // 添加视频额外信息视图
        binding.extraInfoWrap.removeAllViews()
        binding.extraInfoWrap.addView(
            EmptyViewFactory.inflateLayout(requireContext(), R.layout.contact_view_chat_video_extra_info).apply {
                extraBinding = ContactViewChatVideoExtraInfoBinding.bind(this)
            }
        )
        binding.extraInfoWrap.visibility = View.VISIBLE

        extraBinding.nameTv.text = entity?.nickname
        UIUtil.setBold(extraBinding.nameTv, true)
        // For example, age 25 with languages ["en","fr"] gives "25 | en fr". A null entity gives
        // "0 | ".
        extraBinding.ageTv.text =
            "${entity?.age ?: 0} | ${TextUtils.join(" ", entity?.equipmentExpertLanguage?.toTypedArray() ?: arrayOf())}"

        // A null paidChatSetting still enables the action, because null != true.
        val audioEnable = entity != null && entity?.type == 10 && entity?.paidChatSetting?.isPaidChatDisable != true
        // A cost of -1 marks the plain chat case. A missing cost becomes 0. Either way the price
        // is hidden, because only values above 0 show the diamond and number.
        val msgCosts = if (audioEnable) entity?.paidChatSetting?.videoMsgCost ?: 0 else -1
        extraBinding.iconIv.setImageResource(
            if (audioEnable) R.drawable.contact_friend_detail_ic_video_icon else R.drawable.contact_friend_detail_ic_msg_1
        )
        extraBinding.chatTv.setText(
            if (audioEnable) R.string.user_card_video_chat_hint else R.string.one_chat
        )
        extraBinding.diamondIv.visibility = if (audioEnable && msgCosts > 0) View.VISIBLE else View.GONE
        extraBinding.priceTv.text = if (audioEnable && msgCosts > 0) msgCosts.toString() else ""
        extraBinding.actionLl.setOnClickListener {
            // Fast repeated taps are ignored so the target screen is not opened twice.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            if (audioEnable) {
                // The user id and source string are passed on to the agency screen. With no entity
                // the id is null.
                AgencyRouter.openInActivity(
                    requireActivity(),
                    entity?.userId?.toString(),
                    22,
                    "discovery_video_page_video"
                )

            } else {
                RouterNavigation.openConversationByUser(entity?.userId?.toString())
            }
        }
        updateAttentionState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        when (event.key) {
            // Both keys refresh the follow state so the label matches follow changes made
            // elsewhere.
            74, 80 -> {
                updateAttentionState()
            }
        }
    }

    override fun getMediaSource(entity: ChatVideoResponse): Any? {
        val paidChatSetting: PaidChatSetting? = entity.paidChatSetting
        // Uses the first intro video; null when the setting or its list is null or empty.
        return paidChatSetting?.introduceVideo?.firstOrNull()?.url
    }

    override fun getCoverImage(entity: ChatVideoResponse): Any? {
        val paidChatSetting: PaidChatSetting? = entity.paidChatSetting
        // The same first entry as getMediaSource is used, so the cover always belongs to the video
        // that is played.
        return paidChatSetting?.introduceVideo?.firstOrNull()?.image
    }

    fun updateAttentionState() {
        // The label is updated for the entity's user. The callback shows the loading indicator
        // when isFollowing is true and hides it otherwise.
        AttentionStateUtil.showAttentionState(
            extraBinding.tvAttention,
            entity?.userId?.toString()
        ) { isFollowing ->
            if (isFollowing) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
    }
}
