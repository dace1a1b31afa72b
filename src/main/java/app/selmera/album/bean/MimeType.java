package app.selmera.album.bean;

/**
 * The image and video types the album picks and sends as media.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * True when the album handles this type, e.g. "image/png"; false for null or any other type.
     */
    public static boolean belongHere(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        for (MimeType type : values()) {
            if (type.mimeTypeName.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
