/*
 * Bottom sheet offering voice and video calls to the user whose id and prices come from the
 * fragment arguments. A missing price argument defaults to -1, which hides that option. A price of
 * 0 shows the option without a price label. A positive price shows the label unless isMe is set.
 * Tapping an option starts the call through CallerHelper with code 21 or 22, then dismisses the
 * sheet.
 */
package app.selmera.message.mvp.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.message.R
import app.selmera.message.databinding.MessageDialogChatCallBinding
import app.selmera.message.utils.CallerHelper

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 聊天 通话dialog
 */
class CallDialog : BottomSheetDialogFragment() {

    /**
     * Binds to the view inflated in onCreateView, so it is usable from onViewCreated onward.
     */
    private val viewBinding by viewBindingFragment(MessageDialogChatCallBinding::bind)

    private val userId by fragmentExtraWithDefault("userId", "")
    private val isMe by fragmentExtraWithDefault("isMe", false)
    /**
     * -1 marks the option as unavailable; any value of 0 or more shows it.
     */
    private val voicePrice by fragmentExtraWithDefault("voicePrice", -1)
    private val videoPrice by fragmentExtraWithDefault("videoPrice", -1)

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_dialog_chat_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.cancelTv.setOnClickListener {
            requireDialog().dismiss()
        }

        // 21 语音通话, 22 视频通话
        viewBinding.voiceCallWrap.setOnClickListener {
            CallerHelper.placeCall(requireActivity(), userId, 21, from = "chat_voice")
            dismiss()
        }

        viewBinding.videoCallWrap.setOnClickListener {
            CallerHelper.placeCall(requireActivity(), userId, 22, from = "chat_video")
            dismiss()
        }

        // Runs once per view creation, after the click listeners are attached.
        refreshPriceViews()
    }

    private fun refreshPriceViews() {
        viewBinding.voiceCallWrap.isVisible = voicePrice > -1
        viewBinding.videoCallWrap.isVisible = videoPrice > -1
        // The divider line between the two options shows only when both are visible.
        viewBinding.line1.isVisible = voicePrice > -1 && videoPrice > -1

        // For example, voicePrice 0 shows the voice option with no label, while voicePrice 5 with
        // isMe false shows the label with 5.
        viewBinding.voicePriceTv.isVisible = !isMe && voicePrice > 0
        viewBinding.videoPriceTv.isVisible = !isMe && videoPrice > 0


        // The text is filled whenever the option is shown, even if the label stays hidden for a
        // price of 0 or for isMe.
        if (voicePrice > -1) {
            viewBinding.voicePriceTv.text = getString(R.string.user_card_chat_price_hint, voicePrice)
        }
        if (videoPrice > -1) {
            viewBinding.videoPriceTv.text = getString(R.string.user_card_chat_price_hint, videoPrice)
        }
    }
}
