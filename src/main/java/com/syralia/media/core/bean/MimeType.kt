package com.syralia.media.core.bean

/**
 * The media types the album can filter on, each with its MIME name and file extensions.
 */
enum class MimeType(val mMimeTypeName: String, val extensions: Set<String>) {
    JPEG("image/jpeg", setOf("jpg", "jpeg")),
    PNG("image/png", setOf("png")),
    GIF("image/gif", setOf("gif")),
    BMP("image/x-ms-bmp", setOf("bmp")),
    WEBP("image/webp", setOf("webp")),
    MPEG("video/mpeg", setOf("mpeg", "mpg")),
    MP4("video/mp4", setOf("mp4", "m4v")),
    QUICKTIME("video/quicktime", setOf("mov")),
    THREEGPP("video/3gpp", setOf("3gp", "3gpp")),
    MKV("video/x-matroska", setOf("mkv")),
    WEBM("video/webm", setOf("webm")),
    AVI("video/avi", setOf("avi"));

    override fun toString(): String = mMimeTypeName

    companion object {
        @JvmStatic
        fun ofAll(): Set<MimeType> = values().toSet()

        @JvmStatic
        fun ofImage(): Set<MimeType> = setOf(JPEG, PNG, GIF, BMP, WEBP)

        @JvmStatic
        fun ofVideo(): Set<MimeType> = setOf(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI)

        /** The still images a video album is made from: no GIFs. */
        @JvmStatic
        fun ofVideoAlbumImageAll(): Set<MimeType> = setOf(JPEG, PNG, BMP, WEBP)
    }
}
