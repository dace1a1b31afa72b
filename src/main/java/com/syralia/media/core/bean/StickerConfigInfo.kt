/*
 * Nullable holder for a platform string and an optional list of StickerConfigInfoItem entries.
 */
package com.syralia.media.core.bean

data class StickerConfigInfo(
  var platform: String? = null,
  var info: List<StickerConfigInfoItem>? = null,
)
