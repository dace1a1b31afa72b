/*
 * Presents a bottom sheet for sending a picture or video, with the current user's image and video
 * prices and two send options. The freeStr and payStr fragment arguments can replace the option
 * labels. Either send option passes a Boolean to the listener from setOnItemClickListener and then
 * closes the sheet, while cancel only closes it. If no listener has been set, a send tap just
 * closes the sheet.
 */
package app.selmera.message.mvp.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtra
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.message.R
import app.selmera.message.databinding.MessageDialogChatPictureBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PictureDialog : BottomSheetDialogFragment() {

    /**
     * Binds lazily to the view returned by onCreateView, so it can only be read from onViewCreated
     * onward.
     */
    private val viewBinding: MessageDialogChatPictureBinding by viewBinding { fragment: Fragment ->
        MessageDialogChatPictureBinding.bind(fragment.requireView())
    }
    private val freeStr: String? by fragmentExtra("freeStr")
    private val payStr: String? by fragmentExtra("payStr")
    /**
     * A plain field, so a sheet the system rebuilds after recreation starts with no listener.
     */
    private var onItemClickListener: ((isFreeSend: Boolean) -> Unit)? = null

    override fun getTheme(): Int = R.style.Base_Dialog_Common

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_dialog_chat_picture, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.cancelTv.setOnClickListener(this::onCancelClick)

        payStr?.let {
            viewBinding.sendPaidAlbumTv.text = it
        }
        freeStr?.let {
            viewBinding.sendFreeAlbumTv.text = it
        }

        viewBinding.sendPaidAlbumTv.setOnClickListener(this::onFreeClick)
        viewBinding.sendFreeAlbumTv.setOnClickListener(this::onPayClick)
        // Each price falls back to 0 when there is no current user or no paidChatSetting, so a
        // missing setting shows 0 for both.
        val imgPrice = BaseApplication.queryMyself()?.paidChatSetting?.oftenImgPrice ?: 0
        val videoPrice =
            BaseApplication.queryMyself()?.paidChatSetting?.oftenVideoPrice ?: 0
        viewBinding.picturePriceTv.text = imgPrice.toString()
        viewBinding.videoPriceTv.text = videoPrice.toString()
    }

    private fun onCancelClick(view: View) {
        requireDialog().dismiss()
    }

    private fun onFreeClick(view: View) {
        onItemClickListener?.invoke(true)
        dismiss()
    }

    private fun onPayClick(view: View) {
        onItemClickListener?.invoke(false)
        dismiss()
    }

    fun setOnItemClickListener(onClickItem: (Boolean) -> Unit) {
        onItemClickListener = onClickItem
    }
}
