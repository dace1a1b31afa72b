/*
 * Plays a MateUser's video in a rounded preview and overlays an info strip with the nickname, an
 * age badge styled by gender, and an attention control. initView inflates that strip into
 * extraInfoWrap and fills it from entity. refreshAttentionState runs at the end of initView and
 * again on bus events 74 and 80, and updates tvAttention for the user's id. A tap opens a
 * conversation with the user, and the cover falls back from the video image to the avatar and then
 * to a bundled drawable.
 */
package app.selmera.contact.fragment

import android.annotation.SuppressLint
import android.view.View
import app.selmera.album.ui.BasePreviewVideoFragment
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.util.GenderResMapper
import app.selmera.contact.R
import app.selmera.contact.bean.MateUser
import app.selmera.contact.databinding.ContactViewMateHistoryVideoExtraInfoBinding
import app.selmera.contact.utils.AttentionStateUtil
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.router.RouterNavigation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MateHistoryVideoFragment : BasePreviewVideoFragment<MateUser>() {

    override fun isLazyLoadEnabled(): Boolean = true
    private lateinit var extraBinding: ContactViewMateHistoryVideoExtraInfoBinding

    override val resizeMode: Int
        get() = 4
    override val showPlayButton: Boolean
        get() = false
    override val showBuffering: Boolean
        get() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        when (event.key) {
            74,
            80 -> {
                refreshAttentionState()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        binding.rootViewContainer.radius = SpanUtils.dpToPx(20).toFloat()
        // Cleared first so that running initView again does not stack extra-info views.
        binding.extraInfoWrap.removeAllViews()
        val view = EmptyViewFactory.inflateLayout(
                requireContext(), R.layout.contact_view_mate_history_video_extra_info
        )
        extraBinding = ContactViewMateHistoryVideoExtraInfoBinding.bind(view)
        binding.extraInfoWrap.addView(view)
        binding.extraInfoWrap.visibility = View.VISIBLE
        val item = entity
        extraBinding.nameTv.text = item?.nickName
        // With no entity, gender 1 is used for the badge background, the icon and the text colour.
        val gender = item?.gender ?: 1
        val genderBackgroundRes = GenderResMapper.getGenderRectBackground(gender)
        extraBinding.ageWrap.setBackgroundResource(genderBackgroundRes)
        val genderIconRes = GenderResMapper.getGenderIcon(gender)
        extraBinding.genderIv.setImageResource(genderIconRes)
        extraBinding.ageTv.setTextColor(GenderResMapper.getGenderColor(gender))
        val age = item?.age ?: 0
        // Only ages above 0 are shown; an age of 0 or less, including a missing one, hides ageTv,
        // although its text is still set.
        val isAgeValid = age > 0
        extraBinding.ageTv.visibility = if (isAgeValid) View.VISIBLE else View.GONE
        extraBinding.ageTv.text = age.toString()

        refreshAttentionState()
    }

    /**
     * Nothing happens when entity or its userId is null.
     */
    override val clickListener: (View) -> Unit = {
        entity?.userId?.also {
            RouterNavigation.openConversationByUser(it)
        }
    }

    override fun getMediaSource(entity: MateUser): Any? {
        return entity.videoUrl
    }

    override fun getCoverImage(entity: MateUser): Any {
        // Empty strings are skipped as well as nulls, so an empty videoImage with a null avatar
        // falls through to the base_user_background resource.
        return entity.videoImage.takeUnless { path -> path.isNullOrEmpty() } ?:
        entity.avatar.takeUnless { path -> path.isNullOrEmpty() } ?:R.drawable.base_user_background
    }

    /**
     * Needs initView to have run first, because extraBinding is lateinit.
     */
    fun refreshAttentionState() {
        entity?.userId?.also {
            // The callback's boolean drives a loading indicator: true shows it and false dismisses
            // it. When entity or userId is null, nothing is called.
            AttentionStateUtil.showAttentionState(extraBinding.tvAttention, it) { attentioned ->
                if (attentioned) {
                    this@MateHistoryVideoFragment.showLoading()
                } else {
                    this@MateHistoryVideoFragment.dismissLoading()
                }
            }
        }
    }
}
