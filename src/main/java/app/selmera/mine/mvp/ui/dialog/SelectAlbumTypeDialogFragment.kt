/*
 * Bottom sheet that lets the user pick a free or a charged album upload and reports the choice
 * through a callback. newInstance stores freeAble in the arguments, and onViewCreated reads it to
 * enable exactly one option and to show or hide the free tip and its divider. setClickListener
 * must be called before either option is tapped, because the lateinit callback throws when
 * uninitialized. Each option calls the callback and then dismisses.
 */
package app.selmera.mine.mvp.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragmentDialogSelectAlbumTypeBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectAlbumTypeDialogFragment : BottomSheetDialogFragment() {
    /**
     * Read from the "free_able" argument, or false when it is absent.
     */
    private val freeAble by fragmentExtraWithDefault<Boolean>("free_able", false)
    /**
     * The listener is held only in memory, so a recreated fragment starts with it uninitialized
     * until the caller sets it again.
     */
    lateinit var mOnClickListener: (isFree: Boolean) -> Unit
    fun setClickListener(listener: (isFree: Boolean) -> Unit) {
        mOnClickListener = listener
    }

    override fun getTheme(): Int {
        return R.style.DarkTransBottomSheetDialogStyle
    }

    companion object {
        fun newInstance(freeAble: Boolean): SelectAlbumTypeDialogFragment {
            val args = Bundle()
            args.putBoolean("free_able", freeAble)
            val fragment = SelectAlbumTypeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val binding by viewBinding(MineFragmentDialogSelectAlbumTypeBinding::bind)
    /**
     * The layout is inflated here because no layout id is passed to the constructor. The binding
     * delegate binds to the view returned here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mine_fragment_dialog_select_album_type, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With freeAble true, only the free option is enabled and the tip and divider show. With
        // false, only the charged option is enabled and both are hidden.
        binding.uploadFreeTv.isEnabled = freeAble
        binding.uploadChargeTv.isEnabled = !freeAble
        if (freeAble) {
            binding.twoFreeTip.visibility = View.VISIBLE
            binding.lineView.visibility = View.VISIBLE
        }else{
            binding.twoFreeTip.visibility = View.GONE
            binding.lineView.visibility = View.GONE
        }
        // Charged reports false and free reports true, and the callback runs before dismiss.
        binding.uploadChargeTv.setOnClickListener {
            mOnClickListener.invoke(false)
            dismiss()
        }
        binding.uploadFreeTv.setOnClickListener {
            mOnClickListener.invoke(true)
            dismiss()
        }
        binding.cancelTv.setOnClickListener {
            dismiss()
        }
    }
}
