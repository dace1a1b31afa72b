/*
 * Base presenter for the photo and video fragments, holding the view and an EmojiPanelPresenter
 * model. It adds a step that watermarks and saves a video, and a hand-off to a recent-friend
 * picker.
 */
package app.selmera.mediaeditor.mvp.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.selmera.base.util.WaterMarkUtil
import app.selmera.base.view.ToastUtils
import app.selmera.mediaeditor.R
import app.selmera.router.RouterNavigation
import com.syralia.media.core.manager.VideoEditorManager
import com.syralia.media.ui.presenter.BasePresenter
import com.syralia.media.ui.view.frag.BaseFrag
import com.syralia.utils.MediaFileUtils
import java.io.File
import mvp.emoji.panel.EmojiPanelPresenter

open class PhotoVideoPresent(val view: BaseFrag, val model: EmojiPanelPresenter) : BasePresenter()  {

    fun addWorkMark(
        context: Context,
        sourceFilePath: String,
        onSuccess: () -> Unit
    ) {
        // The first callback only shows a failure toast; the second saves the watermarked result
        // to the gallery, shows a toast, then runs onSuccess.
        VideoEditorManager.addWaterMaskToCache(
            context,
            File(sourceFilePath),
            WaterMarkUtil.getWaterMarkFile(),
            {
                ToastUtils.showRes(R.string.save_failed)
            },
            {
                MediaFileUtils.saveVideoToGallery(it)
                ToastUtils.showRes(R.string.video_save_successfully)
                onSuccess.invoke()
            }
        )
    }

    fun transfer(
        filePath: String? = null,url :String? = null,activity: Activity? = null,type:Int = 2,requestCode:Int = 0
    ) {
        // The first bundle sets the picker options and the second carries the media path, url and
        // type; null values are still stored under their keys.
        RouterNavigation.openRecentFriendWithActivity(
            Bundle().apply {
                putBoolean("hasRoom", true)
                putBoolean("withSel", true)
            },
            Bundle().apply {
                putString("path",filePath)
                putString("url",url)
                putInt("type",type)
            }, activity, requestCode
        )
        // The calling activity closes right after the picker launches; with a null activity,
        // nothing is closed.
        activity?.finish()
    }

}
