package com.syralia.media.core.bean

import com.syralia.helper.VideoMetadataHelper

/**
 * What the video renderer needs to know of the file it plays: how far its frames are turned.
 */
class VideoInfo(path: String) {

    /** The rotation stored in the file (0, 90, 180 or 270); 0 when it cannot be read. */
    val degrees: Int = VideoMetadataHelper(path).run {
        getRotation().also { release() }
    }
}
