/*
 * Sets up an H.264 encoder that takes its frames from an input Surface instead of buffers.
 * configure builds the format, creates and configures the codec, obtains the Surface and starts
 * the codec. Output is drained through the base class, where drainEncoder(true) is the way to end
 * Surface input. release frees the codec first and the Surface after it.
 */
package com.syralia.media.core.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

public class VideoEncoder extends BaseEncoder {
    private final static String MIME_TYPE = "video/avc";
    private final String tag = VideoEncoder.class.getSimpleName();
    private Surface surface;

    public VideoEncoder(Callback callback) {
        super(callback);
    }

    @Override
    public void release() {
        super.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Null until configure runs, and again after release.
     */
    public Surface getInputSurface() {
        return surface;
    }

    public void configure(int width, int height, int bitRate, int frameRate, int iFrameInterval) {
        final MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // 编码数据的颜色格式
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 比特率
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        //关键帧间隔时间 单位是秒
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        // fps
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // A creation failure becomes an unchecked IllegalStateException. The input Surface is made
        // after configure and before start, the window MediaCodec allows for it.
        try {codec = MediaCodec.createEncoderByType(MIME_TYPE);} catch (IOException e) {throw new IllegalStateException("Unable to create encoder for " + MIME_TYPE, e);}
        // 完成配置视频编码器
        //Surface surface : 可以从surface获取原始数据，MediaCodec会从surface中获取数据进行编码。
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // surface由于界面中获取数据
        surface = codec.createInputSurface();
        // 开启编码器
        codec.start();

    }

}
