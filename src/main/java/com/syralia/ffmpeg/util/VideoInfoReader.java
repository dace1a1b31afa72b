/*
 * Reads a video's properties by calling the native VideoConvertNative.ltReadVideoInfo and parsing
 * the JSON it returns into a VideoInfo2. When that JSON carries an embedded metadata object,
 * readVideoInfo also fills the extra tag and author fields from it. The reader is a lazily created
 * singleton. VideoInfo2 is an inner, non-static class, so its instances come from createVideoInfo
 * or readVideoInfo on the reader. isSupportedVideo judges a file by its extension alone.
 */
package com.syralia.ffmpeg.util;

import android.annotation.SuppressLint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syralia.ffmpeg.libnative.VideoConvertNative;

import java.io.File;

public class VideoInfoReader {

    /**
     * 视频信息。注意videoDuration，audioDuration等所有时长属性的单位都是微秒us。 1 ms = 1000 us。
     *
     */
    public class VideoInfo2 {

        /**
         * Only the size is set here. Every other field keeps its default of null, 0 or false until
         * readVideoInfo assigns it.
         */
        public VideoInfo2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * 视频文件路径
         */
        public String filePath;

        /**
         * 视频比特率
         */
        public long videoBitrate;

        /**
         * 视频编码器代号。
         */
        public int videoCodecId;

        /**
         * 视频音频编码器代号
         */
        public int audioCodecId;

        /**
         * 视频宽度
         */
        public int width;

        /**
         * 视频高度
         */
        public int height;

        /**
         * 视频帧率
         */
        public float fps;

        /**
         * 视频旋转角度
         */
        public int videoRotate;

        /**
         * 视频时长
         */
        public long videoDuration;

        /**
         * 音频时长。
         */
        public long audioDuration;


        /**
         * 视频总时长
         */
        public long duration;

        /**
         * 是否含有视频
         */
        public boolean hasVideo;

        /**
         * 是否含有音频
         */
        public boolean hasAudio;

        /**
         * 是否含有metadata数据。
         */
        public boolean hasMetadata;

        /**
         * metadata原始json数据。
         */
        public String metadataJson;

        /**
         * metadata中的版本号。
         */
        public String version;

        /**
         * 视频音频标记。
         */
        public String audioTag;

        @SuppressLint("DefaultLocale")
        public String describe() {
            // Durations are stored in microseconds and divided by 1000 for display. For example,
            // 12,500,000 us prints as 12500 ms.
            return String.format("videoDuration = %d ms " +
                            "size = %dx%d " +
                            "fps = %f " +
                            "videoBitrate = %d " +
                            "videoRotate = %d",
                    videoDuration / 1000, width, height, fps, videoBitrate, videoRotate);
        }

        /**
         * 视频合成者的用户id和昵称。
         */
        public String videoMergerUserId;
        public String videoMergerUserName;


        /**
         * 原始视频音频作者id。
         */
        public String audioAuthorId;

        /**
         * 原始视频音频作者昵称。
         */
        public String audioAuthorName;

    }

    private static VideoInfoReader instance;

    public static VideoInfoReader getInstance() {
        if (instance == null) {
            instance = new VideoInfoReader();
        }
        return instance;
    }

    private VideoInfoReader() {

    }

    public VideoInfo2 createVideoInfo(int width, int height) {
        return new VideoInfo2(width, height);
    }

    public boolean isSupportedVideo(File videoFile) {
        //mp4,mov,m4a.3gp,3g2,mj2
        boolean r = false;
        String filename = videoFile.getName();
        // Only the text after the last dot counts, compared in lower case. "clip.final.MP4" is
        // supported, while "video" with no dot and "clip." with an empty extension are not.
        int index = filename.lastIndexOf(".");
        if (index == -1) {
           return false;
        }
        String ext = filename.substring(index + 1).toLowerCase();
        if (ext.equals("mp4") ||ext.equals("mov") || ext.equals("m4a") || ext.equals("3gp") || ext.equals("3g2") || ext.equals("mj2")) {
            r = true;
        }
        return r;
    }

    public VideoInfo2 readVideoInfoFromFile(File videoFile) {
        return readVideoInfo(videoFile.getAbsolutePath());
    }

    public VideoInfo2 readVideoInfo(String videoFile) {
        // Every key read below must be present. A missing key makes get return null, and the getAs
        // call then throws.
        JsonObject result = JsonUtil.fromJson(VideoConvertNative.ltReadVideoInfo(videoFile), JsonObject.class);
        int width = result.get("width").getAsInt();
        int height = result.get("height").getAsInt();
        long videoBitrate = result.get("videoBitrate").getAsLong();
        float fps = result.get("fps").getAsFloat();
        int videoCodecId = result.get("videoCodecId").getAsInt();
        int audioCodecId = result.get("audioCodecId").getAsInt();
        int videoRotate = result.get("videoRotate").getAsInt();
        long videoDuration = result.get("videoDuration").getAsLong();
        long audioDuration= result.get("audioDuration").getAsLong();
        long duration = result.get("duration").getAsLong();
        // The native output gives these flags as integers, and any positive value counts as true.
        boolean hasVideo = result.get("hasVideo").getAsInt() > 0;
        boolean hasAudio = result.get("hasAudio").getAsInt() > 0;

        VideoInfo2 videoInfo2 = new VideoInfo2(width, height);
        JsonElement jsonData = result.get("metadata");
        // metadata is either an object, which is parsed into the extra fields, or a string. A
        // string sets hasMetadata only when it contains "ltffmpeg" and fills nothing else.
        if (jsonData.isJsonObject()) {
            videoInfo2.hasMetadata = true;
            fillVideoInfo(jsonData.getAsJsonObject(), videoInfo2);
        } else {
            String metadata = jsonData.getAsString();
            if (metadata.contains("ltffmpeg")) {
                videoInfo2.hasMetadata = true;
            }
        }

        videoInfo2.filePath = videoFile;
        videoInfo2.videoBitrate = videoBitrate;
        videoInfo2.fps = fps;
        videoInfo2.audioCodecId = audioCodecId;
        videoInfo2.videoCodecId = videoCodecId;
        videoInfo2.videoRotate = videoRotate;
        videoInfo2.videoDuration = videoDuration;
        videoInfo2.audioDuration = audioDuration;
        videoInfo2.duration = duration;
        videoInfo2.hasVideo = hasVideo;
        videoInfo2.hasAudio = hasAudio;

        return videoInfo2;
    }


    private void fillVideoInfo(JsonObject json, VideoInfo2 videoInfo) {
        if (json == null) {
            return;
        }
        videoInfo.metadataJson = json.toString();
        // "ver" is required once metadata is an object. The other keys are optional, and an absent
        // key leaves its field null.
        videoInfo.version = json.get("ver").getAsString();
        if (json.has("audioTag")) {
            videoInfo.audioTag = json.get("audioTag").getAsString();
        }
        if (json.has("audioAuthorId")) {
            videoInfo.audioAuthorId = json.get("audioAuthorId").getAsString();
        }
        if (json.has("audioAuthorName")) {
            videoInfo.audioAuthorName = json.get("audioAuthorName").getAsString();
        }
        if (json.has("videoMergerUserId")) {
            videoInfo.videoMergerUserId = json.get("videoMergerUserId").getAsString();
        }
        if (json.has("videoMergerUserName")) {
            videoInfo.videoMergerUserName = json.get("videoMergerUserName").getAsString();
        }
    }
}
