/*
 * Shows a non-cancelable dialog for an incoming game invite, identified by a token and a game key
 * read from the fragment arguments. On view creation it clears GameManager's pending message,
 * fills the title, icon and rule text from the game's menu entry, and starts a countdown that runs
 * only while the fragment is resumed. The buttons and the timer call GameManager, log the outcome
 * as an analytics event and dismiss the dialog. Accepting also runs onAcceptCallback, which the
 * caller must set before the click to be notified.
 */
package app.selmera.gift.ui.fragment

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseDialogFrag
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.loadScaled
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftDialogFragInviteGameBinding
import app.selmera.gift.ui.manager.GameManager
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.ext.bindClick
import com.syralia.ext.isNullOrBlank
import kotlinx.coroutines.delay

class InviteGameDialogFrag : BaseDialogFrag(R.layout.gift_dialog_frag_invite_game) {

    companion object {
        private const val COUNTDOWN_SECONDS = 30

        fun newInstance(token: String, game: String?): InviteGameDialogFrag {
            return InviteGameDialogFrag().apply { arguments = bundleOf("token" to token, "game" to game) }
        }
    }

    private val binding by viewBinding { fragment: Fragment ->
        GiftDialogFragInviteGameBinding.bind(fragment.requireView())
    }

    private val token: String by fragmentExtraWithDefault("token", "")
    private val game: String by fragmentExtraWithDefault("game", "")
    /**
     * Only the countdown loop lowers this value. It ends at -1, which stops the loop.
     */
    private var countdown = COUNTDOWN_SECONDS
    var onAcceptCallback: (() -> Unit)? = null

    /**
     * With a blank game nothing is sent or reported, but the dialog is still dismissed. The toast is
     * suppressed only for the timer path.
     */
    private fun rejectInvite(showErrorToast: Boolean = true) {
        if (game.isNullOrBlank()) {
            if (showErrorToast) {
                ToastUtils.showResCentered(R.string.operation_failed)
            }
            dismiss()
            return
        }
        GameManager.reject(token, game)
        reportInviteResult(false)
        dismiss()
    }

    /**
     * Sends the "receive-game" event with one fixed Chinese label for accept and another for
     * reject.
     */
    private fun reportInviteResult(isAccept: Boolean) {
        UmengAnalysisHelper.trackEventWithBuilder("receive-game") {
            it.put("result", if (isAccept) "同意" else "拒绝")
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logWarning("${GameManager.logPrefix} onEventGameMsg1  self:${GsonUtils.toJson(GameManager.selfUser)} peer:${GsonUtils.toJson(GameManager.peerUser)}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps are disabled, so only the buttons or the timer close the
        // dialog.
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        GameManager.clearPendingMessage()

        val item = GameManager.findMenu(game)
        // nameStrRes is turned into a resource id with toInt. If no menu entry is found, the title
        // is empty and is still formatted into the heading.
        val title = item?.nameStrRes?.let { requireContext().getString(it.toInt()) } ?: ""
        binding.titleTv.text = requireContext().getString(R.string.invite_game_title, title)
        binding.rejectTimerTv.text = requireContext().getString(R.string.invite_timer_reject, "$COUNTDOWN_SECONDS")

        binding.gameNameTv.text = title
        binding.gameIconIv.loadScaled(item?.icon)

        // Counts down once per second and rejects the invite automatically at zero.
        lifecycleScope.launchWhenResumed {
            while (countdown >= 0) {
                // The auto-reject is silent; with a blank game it sends nothing but still
                // dismisses the dialog.
                if (countdown == 0) {
                    rejectInvite(false)
                }
                // The post-decrement shows the value before lowering it. The first pass shows 30,
                // then 29 a second later, and so on. At 0 the reject runs, 0 is shown, and
                // countdown becomes -1, so the loop exits after one last delay.
                binding.rejectTimerTv.text = requireContext().getString(R.string.invite_timer_reject, "${countdown--}")
                delay(1000)
            }
        }

        binding.rejectBtn.bindClick {
            rejectInvite()
        }

        binding.acceptBtn.bindClick {
            // Unlike reject, a blank game here returns before dismiss, so the dialog stays open.
            if (game.isNullOrBlank()) {
                ToastUtils.showResCentered(R.string.operation_failed)
                return@bindClick
            }
            GameManager.acceptInvite(token, game)
            reportInviteResult(true)
            ToastUtils.showResCentered(R.string.game_invite_accept)
            onAcceptCallback?.invoke()
            dismiss()
        }

        binding.ruleTv.movementMethod = ScrollingMovementMethod.getInstance()
        // Only "dice" and "RSP" set rule text, and any other key leaves the layout's text. The
        // movement method set above lets long rules scroll inside the view.
        when (game) {
            "dice" -> binding.ruleTv.setText(R.string.game_rule_dice)
            "RSP" -> binding.ruleTv.setText(R.string.game_rule_rsp)
        }
    }
}
