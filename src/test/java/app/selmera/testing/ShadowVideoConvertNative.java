package app.selmera.testing;

import com.google.gson.JsonObject;
import com.syralia.ffmpeg.libnative.VideoConvertNative;

import java.io.File;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ws.schild.jave.MultimediaObject;
import ws.schild.jave.info.AudioInfo;
import ws.schild.jave.info.MultimediaInfo;
import ws.schild.jave.info.VideoInfo;

/**
 * Stands in for the project's native ltffmpeg library under Robolectric; only ltReadVideoInfo, which
 * the send path calls. The file's real info is read with the FFmpeg program that the mobile-ffmpeg
 * stand-in in stubs/ runs (JAVE's MultimediaObject). Durations are in microseconds, as the callers
 * of VideoInfoReader divide them; FFmpeg names the container's duration only, so each stream found
 * gets that one. Needs {@code @Config(instrumentedPackages = "com.syralia.ffmpeg.libnative")}, under
 * which the class's System.loadLibrary is a no-op.
 */
@Implements(VideoConvertNative.class)
public class ShadowVideoConvertNative {

    @Implementation
    protected static String ltReadVideoInfo(String path) throws Exception {
        MultimediaInfo info = new MultimediaObject(new File(path)).getInfo();
        VideoInfo video = info.getVideo();
        AudioInfo audio = info.getAudio();
        long duration = info.getDuration() * 1000;
        JsonObject json = new JsonObject();
        json.addProperty("width", video == null ? 0 : video.getSize().getWidth());
        json.addProperty("height", video == null ? 0 : video.getSize().getHeight());
        json.addProperty("videoBitrate", video == null ? 0 : video.getBitRate());
        json.addProperty("fps", video == null ? 0 : video.getFrameRate());
        json.addProperty("videoCodecId", video == null ? 0 : codecId(video.getDecoder()));
        json.addProperty("audioCodecId", audio == null ? 0 : codecId(audio.getDecoder()));
        String rotate = video == null ? null : video.getMetadata().get("rotate");
        json.addProperty("videoRotate", rotate == null ? 0 : (int) Float.parseFloat(rotate));
        json.addProperty("videoDuration", video == null ? 0 : duration);
        json.addProperty("audioDuration", audio == null ? 0 : duration);
        json.addProperty("duration", duration);
        json.addProperty("hasVideo", video == null ? 0 : 1);
        json.addProperty("hasAudio", audio == null ? 0 : 1);
        Map<String, String> metadata = info.getMetadata();
        json.addProperty("metadata", metadata == null ? "" : metadata.toString());
        return json.toString();
    }

    /** FFmpeg's AVCodecID for a decoder that FFmpeg names first, e.g. "h264 (High) (avc1 / ...)". */
    private static int codecId(String decoder) {
        switch (decoder == null ? "" : decoder.trim().split("[ ,]")[0]) {
            case "h264":
                return 27;
            case "mpeg4":
                return 12;
            case "hevc":
                return 173;
            case "aac":
                return 86018;
            case "mp3":
                return 86017;
            default:
                return 0;
        }
    }
}
