/*
 * Shows one side of a call: the other party's name with a gender and age badge, a background image
 * that pulses while ringing, a muted looping video, and answer and hang-up buttons. The layout is
 * inflated and bound in init, so binding exists before any other member runs, and the lazy
 * animator depends on that. isAnswered is a one-way flag: markAnswered, also reached through
 * reset, releases the player, and from then on pauseVideo, playVideo and bindCaller leave the
 * video alone. bindCaller remembers the last cover and video URL so that rebinding with the same
 * trimmed values does not reload them, and type decides whether each bind starts or pauses the
 * pulse.
 */
package app.selmera.webrtc.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.base.util.GenderResMapper
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.loadWithType
import app.selmera.comp.base.util.drawable2
import app.selmera.comp.base.util.getViewY
import app.selmera.webrtc.R
import app.selmera.webrtc.databinding.WebrtcViewAnswerBinding
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.ext.setRelativeDrawables

/**
 *Note：呼叫view基类
 * 1，主要管理：呼叫头像；播放呼叫视频视图；接听按钮；挂断按钮
 */
open class AnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned in initViews during construction, so subclasses can use it from their own
     * initializers.
     */
    protected lateinit var binding: WebrtcViewAnswerBinding

    /**
     * Created on the first bindCaller; both axes scale the background 1 to 1.5 and back over 500
     * ms, repeating forever together.
     */
    private val callImageAnimator: AnimatorSet by lazy {
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.callerBackgroundIv, "scaleX", 1f, 1.5f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.callerBackgroundIv, "scaleY", 1f, 1.5f, 1f)
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
        animatorSet.duration = 500
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet
    }
    /**
     * The last values that were applied, compared after trimming so that unchanged data skips
     * loadWithType and setSource.
     */
    private var currentVideoUrl: String? = null
    private var currentCover: String? = null


    /**
     * Read on every bindCaller: only TYPE_RINGING starts the pulse, and any other value pauses it.
     */
    var type = TYPE_IDLE
    /**
     * Nothing here sets this back to false, so once the view is answered its video stays released
     * for the rest of its life.
     */
    private var isAnswered = false //为true表示已接听，用户看不到视频

    init {
        initViews()
    }

    private fun playAnswerAnimation() {
        binding.answerCallBtn.setPath("assets://webrtc_answer.pag")
        binding.answerCallBtn.setRepeatCount(0)
        binding.answerCallBtn.setScaleMode(3)
        binding.answerCallBtn.play()
    }

    private fun initPlayerView() {
        binding.playerView.apply {
            isRepeat = true
            // On a playback error the player hides itself instead of staying visible.
            onError = {
                binding.playerView.makeInvisible()
            }
        }
    }

    private fun initViews() {
        // Inflating into this view lets WebrtcViewAnswerBinding.bind(this) find the children.
        ViewGroup.inflate(context, R.layout.webrtc_view_answer, this)
        binding = WebrtcViewAnswerBinding.bind(this)
        playAnswerAnimation()
        initPlayerView()
        // Caps the name width at screen width minus 100 dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 300 = 780 px.
        binding.tvCallerName.maxWidth = SpanUtils.getScreenWidth() - SpanUtils.dpToPx(100)
    }

    /**
     * Open so subclasses can clear their own state after the base marks the view answered.
     */
    open fun reset() {
        markAnswered()
    }

    fun markAnswered() {
        isAnswered = true
        binding.playerView.release()
    }

    fun pauseVideo() {
        if (!isAnswered) {
            binding.playerView.pause()
        }
    }

    /**
     * Sound is forced off every time playback resumes.
     */
    fun playVideo() {
        if (!isAnswered) {
            binding.playerView.resume()
            binding.playerView.setMuted(true)
            binding.playerView.makeVisible()
        }
    }

    fun getContentY(): Int {
        return binding.tvCallerName.getViewY()
    }

    fun setAnimationVisible(isShow: Boolean) {
        binding.answerCallBtn.setVisibleOrGone(isShow)
    }

    /**
     * 更新对方信息
     */
    fun bindCaller(nickname: String?, avatar: String?, gender: Int, age: String?, videoUrl: String?, videoCover: String?) {
        binding.tvCallerName.text = nickname
        binding.tvCallerSex.setBackgroundResource(GenderResMapper.getGenderRectBackground(gender))

        val drawable = GenderResMapper.getGenderIcon(gender).drawable2
        binding.tvCallerSex.setRelativeDrawables(drawable)

        binding.tvCallerSex.text = age.orEmpty()
        binding.tvCallerSex.setTextColor(GenderResMapper.getGenderColor(gender))

        // Because this runs on every bind, setting type to TYPE_IDLE and binding again pauses a
        // running pulse.
        if (type == TYPE_RINGING) {
            callImageAnimator.start()
        } else {
            callImageAnimator.pause()
        }

        //优先显示视频封面，否则显示头像
        val cover = if (videoUrl.isNullOrBlank()) avatar else videoCover
        // Null and blank compare as equal: a currentCover of null and a cover of "  " both become
        // "", so nothing reloads.
        if ((currentCover?.trim() ?: "") != (cover?.trim() ?: "")) {
            currentCover = cover
            binding.callerBackgroundIv.loadWithType(cover, R.drawable.base_user_background)

        }
        if (!isAnswered) {
            // A URL that differs only by surrounding spaces does not call setSource again, but
            // muting is still applied again below.
            if ((currentVideoUrl?.trim() ?: "") != (videoUrl?.trim() ?: "")) {
                currentVideoUrl = videoUrl
                binding.playerView.setSource(videoUrl)
                binding.playerView.makeVisible()
            }
            binding.playerView.setMuted(true)
        }
    }

    fun setStatusText(@StringRes strRes: Int) {
        setTipText(context.getString(strRes))
    }

    fun setTipText(str: String?) {
        // Null or blank text hides the label as INVISIBLE, which keeps its space in the layout;
        // the text is still assigned.
        binding.tvCallState.setVisibleOrInvisible(str != null && str.isNotNullOrBlank())
        binding.tvCallState.text = str
    }

    fun setEnabledHangup(isEnabled: Boolean) {
        binding.endCallBtn.isEnabled = isEnabled
    }

    fun setOnClickAnswer(block: ((View) -> Unit)?) {
        binding.answerCallBtn.bindClick(block)
    }

    fun setOnClickHangup(block: ((View) -> Unit)?) {
        binding.endCallBtn.bindClick(block)
    }


    companion object {
        /**
         * UI状态
         */
        const val TYPE_IDLE = 0 //待机状态
        const val TYPE_RINGING = 1 //振铃状态

    }

}
