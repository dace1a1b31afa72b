package com.syralia.media.core.objFilter

/**
 * The type of the face sticker filter's frame, overlay and PAG slots (GPUImageFaceStickerFilter2),
 * which nothing fills or calls yet.
 */
class ObjFilter
