/*
 * Binds one audio message per row: a disabled seek bar shows progress against the duration, the
 * title shows the duration in seconds, and the delete icon, visible only in edit mode, passes the
 * row's message to itemClickCallback.
 */
package app.selmera.mine.mvp.ui.adapter

import android.annotation.SuppressLint
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.selmera.base.bean.CommonMessage
import app.selmera.mine.R
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone

class CommonMessageAudioAdapter : BaseCommonMessageAdapter(R.layout.mine_item_common_message_audio) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CommonMessage?) {
        if (item == null) return

        with(helper) {
            val mIvDel = getView<AppCompatImageView>(R.id.ivDel)
            val mTvTitle = getView<AppCompatTextView>(R.id.tvTitle)
            val mSeekBar = getView<SeekBar>(R.id.seekBar)

            mSeekBar.isEnabled = false
            // Max is the duration times 1000, so progress is read on that scale; for example, a
            // duration of 12 gives a max of 12000. A null duration gives a max of 0.
            mSeekBar.max = (item.duration?.toInt() ?: 0) * 1000
            mSeekBar.progress = item.progress.toInt()
            mTvTitle.text = "${item.duration ?: 0}s"

            mIvDel.bindClick {
                itemClickCallback?.invoke(item)
            }
            mIvDel.setVisibleOrGone(isEditMode)
        }
    }
}
