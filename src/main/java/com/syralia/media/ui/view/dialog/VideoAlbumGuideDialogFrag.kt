/*
 * Shows a guide dialog for the video album. A stored boolean, true until cleared, tells whether
 * the guide may still be shown. Tapping the guide content clears that flag and closes the dialog.
 */
package com.syralia.media.ui.view.dialog

import android.view.View
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.syralia.ext.bindClick
import com.syralia.media.ui.R
import com.syralia.utils.SpUtil

class VideoAlbumGuideDialogFrag(fragActivity: FragmentActivity) : BaseDialogFrag(fragActivity) {

    companion object {
        private const val KEY_CAN_GUIDE_VIDEO_ALBUM = "can_video_album_guide"

        /**
         * The value is read from the store on each access and is true when nothing is stored under
         * the key.
         */
        val canShowGuide: Boolean
            get() = SpUtil.getBoolean(KEY_CAN_GUIDE_VIDEO_ALBUM, true)

        /**
         * Returns whatever SpUtil.put reports for the write.
         */
        fun markGuideShown(): Boolean {
            return SpUtil.put(KEY_CAN_GUIDE_VIDEO_ALBUM, false)
        }
    }

    override fun getLayoutRes() = R.layout.media_ui_view_video_album_guide

    override fun initContent(savedInstanceState: Bundle?) {
        findView<View>(R.id.media_ui_video_album_guide_content).bindClick {
            // The flag is cleared before dismiss, so the guide counts as shown even though the
            // dialog closes right after.
            markGuideShown()
            dismiss()
        }
    }

    override fun getDialogHeight(): Int = -1

    override fun onDismissHook() {

    }
}
