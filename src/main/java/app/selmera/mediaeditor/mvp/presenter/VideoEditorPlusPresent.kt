/*
 * Closes the video editor flow. processSaveResult can copy the video into the gallery and run a
 * media scan on the IO dispatcher, then shows an optional toast. It then packs the result into an
 * Intent and finishes the Activity with RESULT_OK. The fragment is kept only to check whether it
 * has a video editor, and that check decides whether callback_file_path is added. isFileExists
 * resolves a URL through FilePaths before it checks the disk.
 */
package app.selmera.mediaeditor.mvp.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.selmera.base.view.ToastUtils
import app.selmera.mediaeditor.R
import app.selmera.mediaeditor.mvp.ui.frag.VideoEditorPlusFrag
import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.MediaFileUtils
import mvp.emoji.panel.EmojiPanelPresenter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoEditorPlusPresent(viewPlus: VideoEditorPlusFrag) : PhotoVideoPresent(viewPlus, EmojiPanelPresenter()) {

    private val frag: VideoEditorPlusFrag = viewPlus

    /**
     * 检查文件是否存在
     */
    fun isFileExists(url: String?): Boolean {
        return File(FilePaths.getLocalFilePath(url)).exists()
    }

    /**
     * 处理保存视频结果
     *
     * @param sourcePath 视频文件路径
     * @param saveState  保存状态，为 2 时不保存到相册
     * @param context    当前 Activity
     * @param tagParam   传递的标签参数
     * @param hasHint    是否需要 toast 提示保存成功
     */
    suspend fun processSaveResult(
        sourcePath: String,
        saveState: Int,
        context: Activity,
        tagParam: String?,
        hasHint: Boolean = false
    ) {
        // This stays null when saveState is 2, so the videoUri extra is then null.
        var saveDcimUri: Uri? = null
        var savePath = sourcePath

        // saveState 为 2 时不保存到相册，也不提示
        val saveResult = saveState != 2

        if (saveResult) {
            // The gallery copy and scan run off the main thread. The toast, setResult and finish
            // below run only after withContext returns.
            withContext(Dispatchers.IO) {
                // 保存视频到相册
                saveDcimUri =
                    MediaFileUtils.saveVideoToGallery(sourcePath)
                savePath = MediaFileUtils.getFilePath(saveDcimUri) ?: ""
                MediaFileUtils.notifyMediaScanner(
                    sourcePath
                )
            }

            // 显示保存成功提示
            if (hasHint) {
                ToastUtils.showRes(R.string.base_save_success)

            }
        }
        // 返回视频处理结果
        val data = Intent()
        data.putExtra("tag", tagParam)  // 传递原始标签参数
        data.putExtra("videoUri", saveDcimUri)  // 传递保存到相册的 Uri
        data.putExtra("mediaType", "video/mp4")  // 传递媒体类型
        data.putExtra("path", sourcePath)  // 传递视频路径
        // This extra is added only when the fragment reports a video editor, and it then holds the
        // same sourcePath as the path extra.
        if (frag.getVideoEditor() != null) {
            data.putExtra("callback_file_path", sourcePath)
        }
        context.setResult(Activity.RESULT_OK, data)
        context.finish()
    }
}
