/*
 * Renders a user card in a conversation list for the user identified by peerId. bindViews looks
 * the user up in the sync repository and fills in the avatar, name, size line, gender-styled age,
 * flags, language tags and call buttons. setCardContent parses a JSON list of PersonalTag into
 * filled tags, and remembers which peer the tag row was built for. The view opts into EventBus,
 * and an event with key 91 rebinds the card and can also pass new tag JSON. Card and button clicks
 * either open routes or report state 22 through onStateChanged.
 */
package app.selmera.message.components.conversation

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.selmera.base.util.DensityUtil
import app.selmera.base.util.GenderResMapper
import app.selmera.base.util.LevelFlagUtil
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.PersonalTag
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.message.R
import app.selmera.message.databinding.MessageConversationUserCardBinding
import h.isContactableAgency
import h.isPaidChatRequired
import com.google.android.flexbox.FlexboxLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

class ItemUserCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseItemView(context, attrs, defStyleAttr) {

    private val binding: MessageConversationUserCardBinding =
        MessageConversationUserCardBinding.inflate(LayoutInflater.from(context), this, true)

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun initView(context: Context?) {}

    /**
     * Builds an outlined tag for the language row. It is 18dp tall with a 5dp top margin, a 10dp
     * end gap and 6dp side padding, and shows one line of 11sp grey text ellipsized at the end.
     */
    private fun createTagView(content: String): View {
        val textView = TextView(context)
        textView.text = content
        textView.setBackgroundResource(R.drawable.base_stroke_e6e6e6_9)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(18))
        params.setMargins(0, DensityUtil.dpToPx(5), 0, 0)
        params.marginEnd = DensityUtil.dpToPx(10)
        textView.setPadding(DensityUtil.dpToPx(6), 0, DensityUtil.dpToPx(6), 0)
        textView.layoutParams = params
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ResourceUtil.getColor2(R.color.base_text_999999))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        return textView
    }

    /**
     * Uses the same size and text style as createTagView and differs only in its rounded filled
     * background. It is used for personal tags.
     */
    private fun createFilledTagView(content: String): View {
        val textView = TextView(context)
        textView.text = content
        textView.setBackgroundResource(R.drawable.base_bg_corner_f7f7fc_30)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(18))
        params.setMargins(0, DensityUtil.dpToPx(5), 0, 0)
        params.marginEnd = DensityUtil.dpToPx(10)
        textView.setPadding(DensityUtil.dpToPx(6), 0, DensityUtil.dpToPx(6), 0)
        textView.layoutParams = params
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ResourceUtil.getColor2(R.color.base_text_999999))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        return textView
    }

    /**
     * Rebuilds the tag row only when it was not already filled for the current peerId, so repeated
     * calls for the same peer are cheap.
     */
    fun setCardContent(content: String?) {
        // Tags for this user are already bound
        if (peerId == binding.sameTagFl.getTag(R.id.message_bind_view)) return
        // The row is hidden and cleared before parsing, so a failed or empty parse leaves no stale
        // tags from an earlier peer.
        binding.sameTagFl.visibility = View.GONE
        binding.sameTagFl.removeAllViews()
        val personalTags: List<PersonalTag>? =
            GsonUtils.fromJsonList(content, PersonalTag::class.java)
        // A null or empty list returns here without recording peerId, so a later call for the same
        // peer parses again.
        val tags = personalTags.takeIf { !it.isNullOrEmpty() } ?: return
        for (tag in tags) {
            binding.sameTagFl.addView(createFilledTagView(tag.name))
        }
        // peerId is recorded only after a successful fill. From then on, calls for this peer
        // return early even if their content differs.
        binding.sameTagFl.setTag(R.id.message_bind_view, peerId)
        binding.sameTagFl.visibility = View.VISIBLE
    }

    override fun bindViews() {
        // If no user is found, no views are touched and whatever was bound before stays visible.
        val user = DatabaseManager.getSyncRepository().findUser(peerId) ?: return
        binding.avatarIv.setAvatar(user.avatar, user.avatarFrame)
        binding.nameTv.text = user.name
        // With height 175 and weight 68 the text is "175 cm | 68 kg". With height 175 and weight 0
        // it is "175 cm". With neither value it is empty.
        when {
            user.height > 0 && user.weight > 0 -> {
                binding.heightWeightTv.text =
                    String.format("%d cm | %d kg", user.height, user.weight)
            }

            user.height > 0 -> binding.heightWeightTv.text = String.format("%d cm", user.height)
            user.weight > 0 -> binding.heightWeightTv.text = String.format("%d kg", user.weight)
            else -> binding.heightWeightTv.text = ""
        }
        binding.genderIv.setImageResource(GenderResMapper.getGenderIcon(user.gender))
        binding.ageWrap.setBackgroundResource(GenderResMapper.getGenderRectBackground(user.gender))
        binding.ageTv.setTextColor(GenderResMapper.getGenderColor(user.gender))
        binding.ageTv.visibility = if (user.age > 0) View.VISIBLE else View.GONE
        // The age text is set even when the view is hidden for an age of 0 or less.
        binding.ageTv.text = user.age.toString()
        binding.vipFlagIv.visibility = if (user.vipLevel > 0) View.VISIBLE else View.GONE
        LevelFlagUtil.setLevelFlag(binding.rechargeFlagIv, user.rechargeLevel)
        // Clearing first stops language tags piling up across rebinds. Null entries in the list
        // are skipped.
        binding.languageFl.removeAllViews()
        user.equipmentExpertLanguage?.let { languages ->
            languages.forEach { language ->
                if (language != null) {
                    binding.languageFl.addView(createTagView(language))
                }
            }
        }

        val showSpecialButtons = user.isPaidChatRequired()
        // Voice call needs both checks, while video and the split line need only the first. So the
        // voice button never appears without the video button.
        val showVoiceCall = showSpecialButtons && user.isContactableAgency()
        binding.voiceCallTv.visibility = if (showVoiceCall) View.VISIBLE else View.GONE
        binding.videoCallTv.visibility = if (showSpecialButtons) View.VISIBLE else View.GONE
        binding.splitLine.visibility = if (showSpecialButtons) View.VISIBLE else View.GONE

        // Listeners are reattached on every bind and replace the earlier ones.
        setOnClickListener { view: View -> onCardClick(view) }
        binding.voiceCallTv.setOnClickListener { view: View -> onActionClick(view) }
        binding.videoCallTv.setOnClickListener { view: View -> onInviteClick(view) }
    }

    private fun onCardClick(view: View) {
        RouterNavigation.openFriendDetail(peerId)
    }

    private fun onActionClick(view: View) {
        RouteNavigator.openAppointment(peerId)
    }

    private fun onInviteClick(view: View) {
        // Passes state 22 to the base class's onStateChanged instead of navigating.
        onStateChanged(22)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusHelper.EventMessage) {
        if (event.key == 91) {
            bindViews()
            (event.obj as? String)?.takeIf { it.isNotEmpty() }?.let { setCardContent(it) }
        }
    }
}
