/*
 * Turns a rendered text bitmap into an image sticker at a fixed x and y. The text, bitmap and
 * fragment temp directory go to getOrSaveImageFile for a file, whose path fills a new
 * IMGStickerData before the decorator adds it.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Bitmap
import com.syralia.media.core.bean.IMGStickerData
import com.syralia.media.ui.presenter.VideoEditorPresenter

internal class AddEmojiTextImageDecoratorCallback(
    private val text: String,
    private val frag: VideoEditorFrag,
    val x: Float,
    val y: Float
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        val file =
            VideoEditorPresenter.ThumbnailFiles.getOrSaveImageFile(
                text,
                bitmap,
                frag.tempDir
            )
        val data = IMGStickerData()
        data.source = file.absolutePath
        // A null bitmap gives the sticker a width and height of 0.
        data.width = bitmap?.width ?: 0
        data.height = bitmap?.height ?: 0
        frag.decorator.addImageSticker(file, x, y, data)
    }
}
