/*
 * Nullable holder pairing a sticker file's type, model id and name with its StickerConfigInfo.
 */
package com.syralia.media.core.bean

data class StickerConfig(
  var fileType: String? = null,
  var modelId: String? = null,
  var fileName: String? = null,
  var fileInfo: StickerConfigInfo? = null,
)
