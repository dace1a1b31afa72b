/*
 * Adds to AnswerView a cost label, a Caller reference that reset clears, and a status line picked
 * from a numeric state. showCallPrompt sets the status text first and then overrides the label's
 * visibility with canShow.
 */
package app.selmera.webrtc.widget

import android.content.Context
import android.util.AttributeSet
import app.selmera.webrtc.R
import app.selmera.webrtc.bean.Caller
import com.syralia.ext.setVisibleOrInvisible

/**
 * WebRTC呼叫的接听视图，附带费用和呼叫提示
 */
class AnswerWebrtcView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AnswerView(context, attrs) {


    /**
     * Held for the owner of the view; reset sets it to null after the base class has released the
     * video.
     */
    var caller: Caller? = null

    override fun reset() {
        super.reset()
        caller = null
    }

    fun setCostVisible(isShow: Boolean) {
        binding.tvCost.setVisibleOrInvisible(isShow)
    }

    /**
     * 更新呼叫提示
     * @param state 状态码 1语音 2推荐 3视频
     */
    fun showCallPrompt(state: Int, canShow: Boolean = true) {
        // Any other state, such as 0 or 4, falls back to the voice-call text.
        when (state) {
            STATE_VOICE -> setStatusText(R.string.webrtc_waiting_for_accept_the_voice_call)
            STATE_RECOMMEND -> setStatusText(R.string.webrtc_recommend_call)
            STATE_VIDEO -> setStatusText(R.string.webrtc_has_video_call)
            else -> setStatusText(R.string.webrtc_waiting_for_accept_the_voice_call)
        }

        // This overrides the visibility setTipText chose from the text, so canShow false hides the
        // line even when the text is non-blank.
        if (canShow) {
            binding.tvCallState.setVisibleOrInvisible(true)
        } else {
            binding.tvCallState.setVisibleOrInvisible(false)
        }
    }

    fun setCostText(cost: CharSequence) {
        binding.tvCost.text = cost
    }

    companion object {
        const val STATE_VOICE = 1
        const val STATE_RECOMMEND = 2
        const val STATE_VIDEO = 3
    }

}
