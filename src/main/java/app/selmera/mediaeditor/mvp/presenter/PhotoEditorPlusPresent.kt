/*
 * Saves an edited photo either to the gallery or to an app file path and hands the resulting path
 * and uri back to the editor fragment. saveBitmap decides between opening the transfer menu and
 * saving. saveImage does the write, shows a toast on failure and can show one on success.
 */
package app.selmera.mediaeditor.mvp.presenter

import android.graphics.Bitmap
import android.net.Uri
import app.selmera.base.BaseApplication
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.UriFileUtil
import app.selmera.mediaeditor.R
import app.selmera.mediaeditor.mvp.ui.frag.PhotoEditorPlusFrag
import com.syralia.ext.saveBitmapToFile
import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.MediaFileUtils
import java.io.File
import mvp.emoji.panel.EmojiPanelPresenter

class PhotoEditorPlusPresent(private val viewPlus: PhotoEditorPlusFrag) : PhotoVideoPresent(viewPlus, EmojiPanelPresenter()) {

    fun saveBitmap(
        bitmap: Bitmap?,
        operate: Int,
        saveState: Int,
        original: Boolean,
        format : Bitmap.CompressFormat,
    ){
        // Operate 0 skips saving and passes the bitmap, even a null one, to the transfer menu.
        if(operate == 0){
            viewPlus.showTranSaveMenu(bitmap)
            return
        }

        // Only saveState 2 turns the hint off; 0 and any other value keep it on.
        val hasHint = when (saveState) {
            0 -> {
                true
            }
            2 -> {
                false
            }
            else -> {
                true
            }
        }
        // hasHint is passed twice, so a save that shows the success toast also goes to the
        // gallery, while saveState 2 writes silently to a file path instead.
        saveImage(bitmap, hasHint,original,hasHint,format) { path: String, uri: Uri ->
            viewPlus.reportStatistics()
            viewPlus.returnResult(uri,path)
        }

    }

    fun saveImage(
        bitmap: Bitmap?,
        hasHint: Boolean = false,
        isOriginal: Boolean = true,
        isSaveDCIM: Boolean = true,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        block: ((String, Uri) -> Unit)? = null
    ) {
        if(bitmap == null){
            ToastUtils.showRes(R.string.fail_save_media)
            return
        }
        val fileName = "img_edit_${System.currentTimeMillis()}"
        // Non-original saves use quality 80; for a lossless format such as PNG, Bitmap.compress
        // ignores this value.
        val quality = if (isOriginal) 100 else 80
        try {
            if (isSaveDCIM) {
                val saveUri = MediaFileUtils.saveBitmapToGallery(bitmap, fileName, format, quality)
                // The failure toast shows unless the saved uri was handed to block
                saveUri?.let {
                    val filePat = MediaFileUtils.getFilePath(it)
                    // A null file path is passed as an empty string, so block still receives the
                    // uri.
                    block?.invoke(filePat ?: "", it)
                } ?: run {
                    ToastUtils.showRes(R.string.fail_save_media)
                    return
                }
            } else {
                val saveFile = File(FilePaths.createFilePath(format = format, prefix = "img_edit_"))
                bitmap.saveBitmapToFile(saveFile, format, quality)
                block?.invoke(saveFile.absolutePath,UriFileUtil.getUriFromFile(BaseApplication.getContext(), saveFile))
            }
        }catch (e:Exception){
            ToastUtils.showRes(R.string.fail_save_media)
            e.printStackTrace()
            return
        }
        // Reached only after a save without an exception and, on the gallery branch, with a
        // non-null uri.
        if (hasHint) {
            ToastUtils.showRes(R.string.base_save_success)
        }
    }
}
