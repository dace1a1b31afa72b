/*
 * Saves a cropped Bitmap as a JPEG at quality 90 and returns where it was written. When isSaveDCIM
 * is set it goes through the gallery helper, and the returned Uri is turned into a file path;
 * otherwise it is written straight to a path built by FilePaths. The presenter keeps no state of
 * its own, so each call stands alone.
 */
package app.selmera.mediaeditor.mvp.presenter

import android.graphics.Bitmap
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BaseModel
import app.selmera.comp.base.mvp.contract.base.MvpContracts.BasePresenter2
import com.syralia.ext.saveBitmap
import com.syralia.media.core.manager.FilePaths
import com.syralia.utils.MediaFileUtils
import mvp.emoji.contract.EmojiContract

/**
 * 保存裁剪图片的 Presenter
 */
class ImageSavePresent(view: EmojiContract.EmojiViewContract<ImageSavePresent>) :
    BasePresenter2<BaseModel<Any?>, EmojiContract.EmojiViewContract<ImageSavePresent>>(BaseModel<Any?>(),
        view
    ), EmojiContract.EmojiPresenterContract {

    /**
     * 保存裁剪后的Bitmap到指定路径的图片
     * @param bitmap 要保存的Bitmap对象
     * @param isSaveDCIM 是否保存到DCIM目录
     * @return 图片路径，保存到DCIM目录失败时为空字符串
     */
    fun saveCroppedBitmap(bitmap: Bitmap, isSaveDCIM: Boolean): String {
        // One timestamp-based name feeds both branches, and each branch adds the img_crop_ prefix
        // in its own way.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // 保存到DCIM目录，成功时返回图片路径
        return if (isSaveDCIM) {
            val tempUri = MediaFileUtils.saveBitmapToGallery(
                bitmap,
                "img_crop_$fileName",
                quality = 90
            )
            // A null Uri from the gallery save becomes an empty string, which is the failure value
            // the caller sees.
            tempUri?.let { MediaFileUtils.getFilePath(it) } ?: ""
        } else {
            val filePath = FilePaths.buildFilePath(fileName, 0, "img_crop_")
            // 不保存到DCIM目录时，保存到缓存目录并返回该路径
            bitmap.saveBitmap(filePath, Bitmap.CompressFormat.JPEG, 90)
            filePath
        }
    }

}
