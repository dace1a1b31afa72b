/*
 * Shows a dialog built from message_dialog_emoji_download whose only wired control is stopIv.
 * setCloseListener must be called after onCreate has run, for example after show(), because stopIv
 * is lateinit and reading it earlier throws. A tap on stopIv dismisses the dialog and then runs
 * the caller's callback.
 */
package app.selmera.message.mvp.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import app.selmera.message.R

class EmojiDownloadDialog(val mContext: Context) : Dialog(mContext, R.style.Base_Dialog_GiftsPreview) {

    private lateinit var stopIv: ImageView

    init {
        // With cancelable off, a back press or an outside tap cannot close it, so stopIv is the
        // only way out.
        setCancelable(false)
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.message_dialog_emoji_download, null)
        stopIv = view.findViewById(R.id.stopIv)
        setContentView(view)
    }

    private fun onStopClick(close: () -> Unit, view: View) {
        dismiss()
        close.invoke()
    }

    fun setCloseListener(close: () -> Unit) {
        stopIv.setOnClickListener {
            onStopClick(close, it)
        }
    }
}
