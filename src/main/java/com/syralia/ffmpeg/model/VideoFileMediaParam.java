/*
 * Holds a source video's size and rotation and derives two sizes from them. processAnalysis
 * records the source values and computes, through native code, an encode size limited to 1280 by
 * 720. caculateVideoCropAlignSize reads that encode size, so it must run afterwards to give the
 * aligned crop size.
 */
package com.syralia.ffmpeg.model;

import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.util.VideoInfoReader;

/**
 * 视频源数据
 */

public class VideoFileMediaParam {
    public int videoRotate;

    private String videoFileUrl;
    //原始宽高
    public int videoWidth;
    public int videoHeight;
    //视频编码之后的宽高 上下限内
    public int videoAlignWidth;
    public int videoAlignHeight;

    //视频需要裁剪的宽高
    public int videoCropAlignWidth;
    public int videoCropAlignHeight;

    public VideoFileMediaParam() {
    }

    public VideoFileMediaParam(String videoFileUrl) {
        this.videoFileUrl = videoFileUrl;
    }


    /**
     * Reads the info from videoFileUrl, which the no-argument constructor leaves null.
     */
    public void processAnalysis() {
        VideoInfoReader.VideoInfo2 videoInfo = VideoInfoReader.getInstance().readVideoInfo(videoFileUrl);

        this.processAnalysis(videoInfo);
    }

    public void processAnalysis(VideoInfoReader.VideoInfo2 videoInfo) {
        processAnalysis(videoInfo.width, videoInfo.height, videoInfo.videoRotate);
    }

    public void processAnalysis(int videoWidth, int videoHeight, int videoRotate) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoRotate = videoRotate;

        calculateAlignVideoSize();
    }


    /**
     * 获取最终的编码时宽
     */
    private void calculateAlignVideoSize() {
        int maxWidth = 1280;
        int maxHeight = 720;

        VideoConvertNative.LimitedSize size = VideoConvertNative.computeLimitedSize(videoWidth, videoHeight, maxWidth, maxHeight);

        videoAlignWidth = size.width;
        videoAlignHeight = size.height;
    }

    /**
     * 获取裁剪后的宽高
     */
    public void caculateVideoCropAlignSize(boolean alignEnabled) {
        MediaCodecVideoSize size = new MediaCodecVideoSize(videoAlignWidth, videoAlignHeight);
        // The native aligned size is taken first; MediaCodecEncode.alignVideoSize adjusts it
        // further only when alignEnabled is true.
        VideoConvertNative.AlignedSize alignedSize = VideoConvertNative.computeAlignedSize(0, size.width, size.height);

        size.width = alignedSize.width;
        size.height = alignedSize.height;

        if (alignEnabled) {
            MediaCodecEncode.alignVideoSize(size);

        }
        videoCropAlignWidth = size.width;
        videoCropAlignHeight = size.height;
    }

}
