/*
 * Shows a grid of profile cards mixed with full-width guide or other entries, picking the layout
 * from each item's type: 0 for cards, -1 and -2 for the shared other layout. getItemView sets the
 * width, and convert either fills a guide entry when the item carries no data or binds the
 * profile. Some controls depend on the current account's agency and restricted roles, read on each
 * bind. Others depend on two stored display flags. When attached to a grid, the span lookup gives
 * cards one span and every other type two.
 */
package app.selmera.contact.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.BaseApplication
import app.selmera.base.manager.LocaleManager
import app.selmera.base.util.LevelFlagUtil
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.UIUtil
import app.selmera.base.view.loadCornerAvatar
import app.selmera.comp.base.bean.Banner
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.response.MultiPaidUser
import app.selmera.lib.base.util.MmkvStore
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import h.isAgency
import h.isRestricted

class PaidChatListAdapter : BaseMultiItemQuickAdapter<MultiPaidUser, BaseViewHolder>(null) {

    companion object {

        // Picks the auth guide image matching the saved app language
        fun applyGuideBackground(imageView: ImageView) {
            // A missing saved language falls back to English, and any language code not listed
            // also gets the English image.
            val language = LocaleManager.getSavedLanguage() ?: "en"
            val resId = when (language) {
                "km" -> R.drawable.auth_guide_kh
                "zh" -> R.drawable.auth_guide_zh
                "ar" -> R.drawable.auth_guide_ar
                else -> R.drawable.auth_guide_en
            }
            imageView.setBackgroundResource(resId)
        }
    }

    var banners: List<Banner>? = null
    var fragmentManager: FragmentManager? = null

    init {
        // Types -1 and -2 share one layout. They differ only in bindGuideItem, which decorates
        // type -1 alone.
        addItemType(-1, R.layout.contact_item_paid_chat_other)
        addItemType(-2, R.layout.contact_item_paid_chat_other)
        addItemType(0, R.layout.contact_item_paid_chat_list)
    }

    private fun isAnchorOnlineStateShown(): Boolean {
        // Both flags are read from storage on every bind and default to false, so a changed
        // setting applies when rows are next bound.
        return MmkvStore.getBoolean("show_anchor_online_state", false)
    }

    private fun isOnlineStateShown(): Boolean {
        return MmkvStore.getBoolean("show_online_state", false)
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val itemView = super.getItemView(layoutResId, parent)

        // Card rows take half the screen width minus margins: with 1080 pixels and 26dp equal to
        // 78 pixels, (1080 - 78) / 2 = 501. Other rows span the full width minus 14dp.
        val width = if (layoutResId == R.layout.contact_item_paid_chat_list) {
            (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(26)) / 2
        } else {
            SpanUtils.getScreenWidth() - SpanUtils.dpToPx(14)
        }
        val layoutParams = itemView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = width
        itemView.layoutParams = layoutParams
        return itemView
    }

    private fun bindGuideItem(helper: BaseViewHolder, type: Int) {
        // Type -2 rows are left exactly as inflated.
        if (type != -1) {
            return
        }
        val ivImage = helper.getView<ImageView>(R.id.guideIv)
        applyGuideBackground(ivImage)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, user: MultiPaidUser) {
        val data = user.data
        // An item without profile data is treated as a guide entry and skips all profile binding.
        if (data == null) {
            bindGuideItem(helper, user.type)
            return
        }

        helper.setGone(R.id.identificationIv, data.identificationStatus == 2)
        helper.getView<ImageView>(R.id.ivCover).loadCornerAvatar(data.avatar)
        helper.setText(R.id.nameTv, data.nickName)
        UIUtil.setBold(helper.getView(R.id.nameTv), true)
        helper.setGone(R.id.vipFlagIv, data.vipLevel > 0)
        val iv = helper.getView<ImageView>(R.id.rechargeFlagIv)
        LevelFlagUtil.setLevelFlag(iv, data.rechargeLevel)
        // A null flags list counts as not containing 12, so the badge is hidden.
        helper.setGone(R.id.recommendFlagIv, data.flags?.contains(12) == true)
        helper.setText(R.id.pAgeTv, "·" + data.age)
        // Languages are joined with a bar, so a list of "en" and "zh" shows "en|zh". A null list
        // gives an empty string, and the label is then removed.
        val langText = data.equipmentExpertLanguage?.joinToString("|") ?: ""
        helper.setText(R.id.languageTv, langText)
        helper.setGone(R.id.languageTv, langText.isNotEmpty())

        // Check agency and restricted roles of the current user
        val meInfo = BaseApplication.queryMyself()
        // When the current user cannot be queried, both roles count as false, so the video and
        // appointment controls stay shown.
        val isAgencyAccount = meInfo?.isAgency() ?: false
        val isRestrictedAccount = meInfo?.isRestricted() ?: false

        // Hide video call for restricted accounts
        helper.setGone(R.id.ivVideoCall, !isRestrictedAccount)
        helper.addOnClickListener(R.id.ivVideoCall)

        // Hide appointment for agency and restricted accounts
        helper.setGone(R.id.ivAppointment, !isAgencyAccount && !isRestrictedAccount)
        helper.addOnClickListener(R.id.ivAppointment)

        // Determine if anchor or user based on type
        val isAnchor = data.type == 10
        // Anchors, identified by type 10, use their own display flag; everyone else uses the
        // general one.
        val showState = if (isAnchor) isAnchorOnlineStateShown() else isOnlineStateShown()

        // Every branch sets onlineWrap's visibility, so recycled cards never show a stale badge.
        // setVisible hides without collapsing, which keeps the card's layout stable.
        if (showState && !isRestrictedAccount) {
            if (data.isOnline) {
                helper.setVisible(R.id.onlineWrap, true)
                helper.setBackgroundRes(R.id.onlineWrap, R.drawable.rect_e3ffda_s1_59e62c_r6)
                helper.setBackgroundRes(R.id.onlineFlag, R.drawable.base_dot_50_59e62c)
                helper.setText(R.id.onlineTv, R.string.online)
                val textColor = ResourceUtil.getColor2(R.color.color_59e62c)
                helper.setTextColor(R.id.onlineTv, textColor)
            } else if (!isAgencyAccount && !isRestrictedAccount) {
                // Show "Can Make Appointment" for offline users (not agency/restricted account)
                helper.setVisible(R.id.onlineWrap, true)
                helper.setBackgroundRes(R.id.onlineWrap, R.drawable.rect_e0f5ff_s1_3bc3ff_r6)
                helper.setBackgroundRes(R.id.onlineFlag, R.drawable.rect_3bc3ff_r100)
                helper.setText(R.id.onlineTv, R.string.can_appointment)
                val textColor = ResourceUtil.getColor2(R.color.color_3bc3ff)
                helper.setTextColor(R.id.onlineTv, textColor)
            } else {
                // Hide for agency/restricted accounts
                helper.setVisible(R.id.onlineWrap, false)
            }
        } else {
            helper.setVisible(R.id.onlineWrap, false)
        }
    }

    /**
     * Does a linear scan over all items.
     */
    fun hasGuideItem(): Boolean = data.any { it.type == -1 }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With any layout manager other than a grid, no span lookup is installed and every item is
        // laid out normally.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        layoutManager ?: return
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Cards take one span and guide or other rows take two, so the other rows fill a
                // two-column row.
                return if (getItemViewType(position) == 0) 1 else 2
            }
        }
    }
}
