/*
 * Stand-in for the project's native ltffmpeg library (libltffmpeg.so, not in the tree; native code
 * cannot load on the JVM) behind its JNI bridge com.syralia.ffmpeg.libnative.VideoConvertNative: a
 * Robolectric shadow of that class, registered for every run in the app's robolectric.properties,
 * which also instruments com.syralia.ffmpeg.libnative so that the class's System.loadLibrary is
 * Robolectric's no-op. Only the native members that the app's jobs reach are here; each reads its
 * input with the FFmpeg program that the mobile-ffmpeg stand-in runs (JAVE's MultimediaObject).
 */
package com.syralia.ffmpeg.ltffmpeg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ws.schild.jave.EncoderException;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.info.AudioInfo;
import ws.schild.jave.info.MultimediaInfo;
import ws.schild.jave.info.VideoInfo;

@Implements(className = "com.syralia.ffmpeg.libnative.VideoConvertNative")
public class ShadowVideoConvertNative {

    /**
     * The file's info as VideoInfoReader reads it. Durations are in microseconds, as its callers
     * divide them; FFmpeg names the container's duration only, so each stream found gets that one.
     * The metadata is the file's comment when that is a JSON object (FfmpegEditor writes one), else
     * the container's tags as text. A file FFmpeg cannot read has no streams and a zero size.
     */
    @Implementation
    protected static String ltReadVideoInfo(String path) {
        MultimediaInfo info;
        try {
            info = new MultimediaObject(new File(path)).getInfo();
        } catch (EncoderException e) {
            info = new MultimediaInfo();
        }
        VideoInfo video = info.getVideo();
        AudioInfo audio = info.getAudio();
        long duration = Math.max(info.getDuration(), 0) * 1000;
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
        JsonElement comment = commentJson(metadata == null ? null : metadata.get("comment"));
        if (comment != null) {
            json.add("metadata", comment);
        } else {
            json.addProperty("metadata", metadata == null ? "" : metadata.toString());
        }
        return json.toString();
    }

    /** The width of the box that holds a srcWidth x srcHeight picture turned by degree degrees. */
    @Implementation
    protected static double ltGetRotatedW(int srcWidth, int srcHeight, int degree) {
        double angle = Math.toRadians(degree);
        return Math.abs(srcWidth * Math.cos(angle)) + Math.abs(srcHeight * Math.sin(angle));
    }

    /** The height of that box. */
    @Implementation
    protected static double ltGetRotatedH(int srcWidth, int srcHeight, int degree) {
        double angle = Math.toRadians(degree);
        return Math.abs(srcWidth * Math.sin(angle)) + Math.abs(srcHeight * Math.cos(angle));
    }

    /**
     * The largest size of a width x height video's shape that fits the encode limit, as
     * VideoFileMediaParam asks for it (the video's size, then the 1280x720 limit, though the
     * declaration names the four ints otherwise): the limit is turned to the video's orientation,
     * and a video within it keeps its size.
     */
    @Implementation
    protected static String ltLimitMaxEncodeWidthHeight(int width, int height, int maxWidth, int maxHeight) {
        int maxLong = Math.max(maxWidth, maxHeight);
        int maxShort = Math.min(maxWidth, maxHeight);
        double scale = Math.min(1, Math.min((double) maxLong / Math.max(Math.max(width, height), 1),
                (double) maxShort / Math.max(Math.min(width, height), 1)));
        JsonObject json = new JsonObject();
        json.addProperty("width", (int) (width * scale));
        json.addProperty("height", (int) (height * scale));
        return json.toString();
    }

    /**
     * The size aligned for encoding: each side down to an even number, as 4:2:0 encoders need
     * (alignType 0 is the one the app passes). "ret" is 0 when aligned, -1 for a side under 2.
     */
    @Implementation
    protected static String ltAlignWidthHeight(int alignType, int width, int height) {
        JsonObject json = new JsonObject();
        json.addProperty("ret", width < 2 || height < 2 ? -1 : 0);
        json.addProperty("width", width / 2 * 2);
        json.addProperty("height", height / 2 * 2);
        return json.toString();
    }

    private static JsonElement commentJson(String comment) {
        try {
            JsonElement parsed = comment == null ? null : JsonParser.parseString(comment);
            return parsed != null && parsed.isJsonObject() ? parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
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
