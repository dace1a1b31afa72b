/*
 * Full-screen bottom sheet that lists games from GameManager in a horizontal row. Tapping a game
 * opens an invite dialog as a child, and canClick blocks further taps until that dialog's dismiss
 * listener fires. When the invite dialog reports its own onDismiss callback, this sheet closes.
 * Dismissing this sheet also closes any open invite dialog.
 */
package app.selmera.gift.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.mvp.ui.fragment.BaseBottomSheetDialogFrag
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftDialogFragGameBinding
import app.selmera.gift.ui.adapter.GameAdapter
import app.selmera.gift.ui.manager.GameManager
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrInvisible

class GameDialogFrag : BaseBottomSheetDialogFrag() {
    /**
     * Holds the invite dialog on screen, or null. It is replaced on each tap and cleared by
     * dismissInviteDialog.
     */
    private var inviteDialog: GameInviteDialogFrag? = null

    private val binding by viewBinding(GiftDialogFragGameBinding::bind)
    private val adapter = GameAdapter()

    private fun dismissInviteDialog() {
        inviteDialog?.let {
            // Dismisses only while its dialog is showing, using the state-loss variant so it can
            // run after state has been saved.
            if (it.dialog?.isShowing == true) {
                it.dismissAllowingStateLoss()
            }
        }
        inviteDialog = null
    }

    private fun initRecyclerView() = binding.rv.run {
        layoutManager = LinearLayoutManager(this@GameDialogFrag.context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@GameDialogFrag.adapter

        // Blocks further clicks until the opened invite dialog reports back
        var canClick = true
        this@GameDialogFrag.adapter.setOnItemClickListener { _, _, position ->
            val item = this@GameDialogFrag.adapter.getItem(position) ?: return@setOnItemClickListener
            if (!canClick) return@setOnItemClickListener
            canClick = false
            dismissInviteDialog()

            inviteDialog = GameInviteDialogFrag.newInstance(item.game).apply {
                // When the invite dialog fires onDismiss, the whole game sheet closes too.
                onDismiss = {
                    this@GameDialogFrag.dismissAllowingStateLoss()
                }
            }
            inviteDialog?.let {
                // Re-enables taps once the invite dialog is dismissed for any reason.
                it.setOnDismissListener { canClick = true }
                it.show(childFragmentManager, null)
            }
        }

        val menu = GameManager.getMenus()
            this@GameDialogFrag.adapter.setNewData(menu)
        // The no-game label shows only when GameManager returned no menus.
        binding.labNoGame.setVisibleOrInvisible(this@GameDialogFrag.adapter.data.isEmpty())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.gift_dialog_frag_game, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        // Closes any open invite dialog before this sheet is torn down.
        dismissInviteDialog()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root view that no child handles dismisses the sheet.
        view.bindClick { dismiss() }
        UmengAnalysisHelper.trackEventWithParams("open-game")
        initRecyclerView()
    }

    override fun dialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun dialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    companion object {
        fun newInstance(): GameDialogFrag {
            return GameDialogFrag().apply {
                arguments = Bundle()
            }
        }
    }
}
