/*
 * Updates an existing text sticker after an edit. The bitmap goes to getOrSaveImageFile with a
 * string built from the text, colour and gravity. The sticker data then takes the new text, style,
 * source and size, and the view shows the file.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Bitmap
import com.syralia.media.core.bean.IMGStickerData
import com.syralia.media.core.widget.StickerTextImageView
import com.syralia.media.ui.presenter.VideoEditorPresenter
import me.kareluo.imaging.view.IMGStickerView

internal class StickerTextClickCallback(
    private val stickerData: IMGStickerData,
    private val view: IMGStickerView
) : (String, Int, Int, Bitmap?) -> Unit {

    override fun invoke(text: String, color: Int, gravity: Int, bitmap: Bitmap?) {
        // The values are joined as one string; for example, "Hi" with colour -1 and gravity 17
        // gives "Hi-117".
        val targetFile = VideoEditorPresenter.ThumbnailFiles.getOrSaveImageFile(
            text + color + gravity, bitmap
        )
        stickerData.text = text
        stickerData.color = color
        stickerData.gravity = gravity
        stickerData.setSource(targetFile)
        stickerData.width = bitmap?.width ?: 0
        stickerData.height = bitmap?.height ?: 0
        (view as StickerTextImageView).setSource(targetFile)
    }
}
