/*
 * Shows a dialog announcing a new recharge level, using a RechargeLevelChangeNotice read from the
 * fragment arguments under "notice". The level number selects both a label string and a flag
 * drawable. The label is then substituted into the title and the three reward captions. The avatar
 * frame and bubble frame icons from the notice's rights are loaded into their image views. A level
 * outside 1 to 3, a missing notice or a missing context closes the dialog before any view is
 * filled.
 */
package app.selmera.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.mvp.ui.fragment.BaseDialogFrag
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.loadScaled
import app.selmera.base.viewbindingdelegate.FragmentViewBindings
import app.selmera.lib.message.bean.notice.RechargeLevelChangeNotice
import app.selmera.mine.R
import app.selmera.mine.databinding.MineDialogRechargeLevelChangedBinding
import com.syralia.ext.setVisibleOrGone

class RechargeLevelChangedDialogFragment : BaseDialogFrag(R.layout.mine_dialog_recharge_level_changed) {

    private val binding by FragmentViewBindings.viewBinding(this) { fragment ->
        MineDialogRechargeLevelChangedBinding.bind(fragment.requireView())
    }

    private val notice: RechargeLevelChangeNotice? by fragmentExtra("notice")

    override fun getDialogWidth(): Int {
        // The width is the screen width less 60 dp. For example, a screen 1080 px wide at density
        // 3 gives 1080 - 180 = 900 px.
        return SpanUtils.getScreenWidth() - SpanUtils.dpToPx(60)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = when (notice?.rechargeLevel) {
            1 -> context?.getString(R.string.recharge_level_1)
            2 -> context?.getString(R.string.recharge_level_2)
            3 -> context?.getString(R.string.recharge_level_3)
            else -> null
        }
        val imageRes = when (notice?.rechargeLevel) {
            1 -> R.drawable.ic_level1_flag
            2 -> R.drawable.ic_level2_flag
            3 -> R.drawable.ic_level3_flag
            else -> 0
        }
        // A null notice, an unknown level or a detached context yields null text or 0 here, so the
        // dialog dismisses itself and skips all binding.
        if (text.isNullOrEmpty() || imageRes == 0) {
            dismiss()
            return
        }
        // The sections are cumulative: level 3 shows both wraps, level 2 shows only level2Wrap,
        // and level 1 hides both.
        binding.level3Wrap.setVisibleOrGone(notice?.rechargeLevel == 3)
        binding.level2Wrap.setVisibleOrGone(notice?.rechargeLevel == 2 || notice?.rechargeLevel == 3)
        binding.levelIv.setImageResource(imageRes)
        // The icon values come through nullable chains, so a notice without rights passes null to
        // loadScaled.
        binding.avatarFrameIv.loadScaled(notice?.rights?.avatarFrame?.icon, ImageView.ScaleType.CENTER_INSIDE)
        binding.bubbleFrameIv.loadScaled(notice?.rights?.bubbleFrame?.icon, ImageView.ScaleType.CENTER_INSIDE)
        binding.levelFlagTv.text = context?.getString(R.string.recharge_level_flag, text)
        binding.avatarFrameTv.text = context?.getString(R.string.recharge_level_avatar, text)
        binding.bubbleFrameTv.text = context?.getString(R.string.recharge_level_bubble, text)
        binding.titleTv.text = context?.getString(R.string.recharge_level_update_title, text)
    }
}
