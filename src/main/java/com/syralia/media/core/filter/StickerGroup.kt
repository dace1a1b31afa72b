/*
 * Groups sticker wrappers under one filter whose location is fixed at -2.
 */
package com.syralia.media.core.filter

class StickerGroup : BaseFilter(-2) {
    var stickers: List<StickerWrapper>? = null
}
