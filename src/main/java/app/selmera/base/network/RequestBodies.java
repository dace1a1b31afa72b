/*
 * Static factories that wrap a File or a JSON string in an OkHttp RequestBody with a fixed media
 * type. The typed file helpers delegate to bodyWithType, and bodyWithMime repeats the same two
 * steps.
 */
package app.selmera.base.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description: 请求的RequestBody
 */
public class RequestBodies {

    public static RequestBody octetStreamBody(File file) {
        return bodyWithType(file, "application/octet-stream");
    }

    public static RequestBody jpegBody(File file) {
        return bodyWithType(file, "image/jpeg");
    }

    public static RequestBody audioBody(File file) {
        return bodyWithType(file, "audio/mp3");
    }

    public static RequestBody videoBody(File file) {
        return bodyWithType(file, "video/mp4");
    }

    public static RequestBody imageBody(File file) {
        return bodyWithType(file, "image/*");
    }

    public static RequestBody jsonBody(String json) {
        // Declares UTF-8 in the media type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static RequestBody bodyWithType(File file, String type) {
        // MediaType.parse returns null for an unparsable type, and the body is then sent without a
        // content type.
        MediaType mediaType = MediaType.parse(type);
        return RequestBody.create(mediaType, file);
    }

    public static RequestBody bodyWithMime(File file, String mime) {
        MediaType mediaType = MediaType.parse(mime);
        return RequestBody.create(mediaType, file);
    }
}
