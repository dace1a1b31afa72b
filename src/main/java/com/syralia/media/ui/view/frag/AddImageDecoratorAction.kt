package com.syralia.media.ui.view.frag

import com.syralia.media.core.bean.IMGStickerData

/**
 * Re-adds a sticker from its stored data, using its source path.
 */
internal class AddImageDecoratorAction(
    private val frag: VideoEditorFrag,
    private val stickerData: IMGStickerData
) : () -> Unit {

    override fun invoke() {
        // Offset and position use the sticker view's defaults
        frag.decorator.addSticker(stickerData.source, stickerData = stickerData)
    }
}
