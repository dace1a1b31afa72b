/*
 * Shows a non-cancellable dialog that invites others to the game named by the "game" argument and
 * shows the rule text for "dice" or "RSP". Tapping invite asks GameManager to send the invite,
 * records an analytics event, shows a toast naming the game, dismisses the dialog and then runs
 * onDismiss. The close icon only dismisses. Two callbacks exist: onDismiss runs only on the invite
 * path, while dismissListener runs from the dialog's own dismiss callback, however the dialog
 * closes.
 */
package app.selmera.gift.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseDialogFrag
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBindingFragment
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftFragGameInviteBinding
import app.selmera.gift.ui.manager.GameManager
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.ext.bindClick
import h.isAgency

class GameInviteDialogFrag : BaseDialogFrag(R.layout.gift_frag_game_invite) {
    private val binding by viewBindingFragment(GiftFragGameInviteBinding::bind)

    private val game by fragmentExtraWithDefault("game", "")

    var onDismiss: (() -> Unit)? = null

    companion object {
        fun newInstance(game: String?): GameInviteDialogFrag {
            val frag = GameInviteDialogFrag()
            val bundle = Bundle()
            bundle.putString("game", game)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * The two known game codes map to their own labels and any other code maps to a fallback
     * label. The role is the host label only when isAgency() is true; a null user gets the regular
     * label.
     */
    private fun statInvite() {
        UmengAnalysisHelper.trackEventWithBuilder("invite-game") {
            it.put(
                "result", when (game) {
                    "dice" -> "掷骰子"
                    "RSP" -> "猜拳"
                    else -> "未知"
                }
            )

            it.put("role",
                if (BaseApplication.queryMyself()?.isAgency() == true) "主播用户" else "普通用户")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gift_frag_game_invite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back and outside taps are blocked, so the user has to choose invite or close.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        binding.tvInvite.bindClick {
            // Disabling the button first stops a second tap from sending a second invite before
            // the dialog goes away.
            isEnabled = false
            val menu = GameManager.findMenu(game)
            // If no menu matches the game, or it has no name resource, the toast shows an empty
            // name.
            val gameName = menu?.nameStrRes?.let { pair -> getString(pair) } ?: ""
            GameManager.invite(game)
            statInvite()
            ToastUtils.showTextCentered(getString(R.string.game_invite_success, gameName))
            dismissAllowingStateLoss()
            onDismiss?.invoke()
        }

        binding.ivClose.bindClick {
            dismiss()
        }

        // Any other game code leaves tvRule with whatever text the layout gives it.
        when (game) {
            "dice" -> {
                binding.tvRule.setText(R.string.game_rule_invite_dice)
            }
            "RSP" -> {
                binding.tvRule.setText(R.string.game_rule_invite_rsp)
            }
        }
    }

    private var dismissListener: (() -> Unit)? = null

    /** Runs when this dialog goes away, whichever way it closes. */
    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
