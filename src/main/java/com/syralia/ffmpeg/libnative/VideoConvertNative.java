/*
 * Exposes the native "ltffmpeg" library to Java as static methods. It also adds a few Java helpers
 * that turn JSON strings from the library into small size holders and pass a paster manager's
 * settings to a native handle. The static initializer loads the library and sets the mobile-ffmpeg
 * log level once, before any member here can run. Most calls take a long handle that one of the
 * create or init calls returns, such as ltCreatLtffmpegPtr, ltSvgaMp4Create, ltFFMuxerCreate,
 * ltVideoDecoderCreate or ltVideoExtractKeyFrameInit. The class keeps no fields of its own, so all
 * per-task state lives behind those handles.
 */
package com.syralia.ffmpeg.libnative;

import android.graphics.Bitmap;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Level;
import com.google.gson.JsonObject;
import com.syralia.ffmpeg.LTPasterManager;
import com.syralia.ffmpeg.paster.BasePaster;
import com.syralia.ffmpeg.paster.DynamicPaster;
import com.syralia.ffmpeg.paster.LTGifPaster;
import com.syralia.ffmpeg.paster.PngPaster;
import com.syralia.ffmpeg.paster.StaticPaster;
import com.syralia.ffmpeg.util.JsonUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Has no instance state, and every member is static, so callers reach everything through the class
 * name.
 */
public class VideoConvertNative {

    static {
        // System.loadLibrary maps the name to the platform library file; if it cannot be found it
        // throws UnsatisfiedLinkError, class initialization fails, and no member here can be used.
        System.loadLibrary("ltffmpeg");
        // Being in the static block, this error-only log level for mobile-ffmpeg takes effect the
        // first time this class is touched, not per call.
        Config.setLogLevel(Level.AV_LOG_ERROR);
    }

    public static native String ltReadMobileInfo(String cpuInfoPath);

    public static native String ltReadVideoInfo(String videoPath);

    /**
     * Takes a handle named prt and a caller-owned ByteBuffer; under JNI, native code can address a
     * ByteBuffer's memory directly only when it is a direct buffer.
     */
    public static native String ltReadVideoFrameData(long prt, ByteBuffer imageByteBuffer);

    //gif导出 fuction
    //gif导出 13
    public static native long ltSvgaMp4Create();

    //gif导出 14
    public static native void ltSvgaMp4SetAudioEncodeInfo(long ptr, int nbChannel, int nbSampleRate,
                                                          int kbps);

    //gif导出 14
    public static native void ltSvgaMp4SetAudioSourceUrl(long ptr, String path);

    //gif导出 15
    public static native void ltSvgaMp4SetVideoEncodeInfo(long ptr, int width, int height, float fps,
                                                          int kbps, long dr);

    //gif导出 15
    public static native void ltSvgaMp4SetVideoEncodeType(long ptr, boolean isH264, boolean isStatic,
                                                          int level);

    //gif导出 15
    private static native void ltOnAddStaticPasterConfig(long ptr, String path, int width, int height, int y,
                                                         float scaleW,
                                                         float scaleH);

    /**
     * Private like the static variant, so within this class it is reached only through
     * addPasterConfigs, which fills its arguments from each GIF paster.
     */
    private static native void ltOnAddDynamicPasterConfig(long ptr, String path, int width, int height, int y,
                                                          float sw,
                                                          float sh);

    //gif导出 15
    public static native void ltSvgaMp4ClearStaticPasterConfigs(long ptr);

    //gif导出 16
    public static native void ltSvgaMp4SetOutputUrl(long ptr, String path);

    //gif导出 17
    public static native int ltSvgaMp4TaskPrepare(long ptr);

    //gif导出 17
    public static native int ltSvgaMp4TaskJoin(long ptr);


    //gif导出 18
    public static native void ltSvgaMp4TaskCancel(long ptr, int v);

    //gif导出 22
    public  static native void ltSvgaMp4PushVideoFrame(long mPtr, Bitmap bitmap, long pts);

    //gif导出 22
    public  static native void ltSvgaMp4PushVideoEofFrame(long mPtr);

    //gif导出 22
    public  static native  void ltSetCutOffVideoInfo(long mPtr, long frontCutVideoTail, long backCutVideoTail);

    //gif导出 22
    public  static native  void ltGifDecoderHelperInitCrop(long mPtr, int xOff, int yOff, int mCropWidth, int mCropHeight);

    /**
     * Asks native code for the limited encode size for this alignment and sample bit size, then
     * parses the returned JSON and copies width and height. There is no ret check here, unlike
     * computeAlignedSize: Gson's get returns null for a missing member, so JSON without "width" or
     * "height" makes getAsInt throw NullPointerException.
     */
    public static LimitedSize computeLimitedSize(int alignType, int width, int height, int sampleBitSize) {
        String ltLimitSizeStr = ltLimitMaxEncodeWidthHeight(alignType, width, height, sampleBitSize);
        JsonObject limitedSize = JsonUtil.fromJson(ltLimitSizeStr, JsonObject.class);
        LimitedSize size = new LimitedSize();
        size.width = limitedSize.get("width").getAsInt();
        size.height = limitedSize.get("height").getAsInt();
        return size;
    }
    //里面涉及了安卓机上编解码需要宽高对齐的步骤
    public static AlignedSize computeAlignedSize(int alignType, int width, int height) {
        // The inputs are copied into the holder before the result is looked at, so any nonzero ret
        // hands back the caller's own size. Example: ret 1 for 719x1280 gives 719x1280, while ret
        // 0 with width 720 and height 1280 gives 720x1280.
        String ltAlignSizeStr = ltAlignWidthHeight(alignType, width, height);
        JsonObject alignedSize = JsonUtil.fromJson(ltAlignSizeStr, JsonObject.class);
        AlignedSize size = new AlignedSize();
        size.width = width;
        size.height = height;
        // Only ret equal to 0 counts as success, and width and height are read only then, so a
        // failure reply may omit them without throwing.
        if (alignedSize.get("ret").getAsInt() == 0) {
            size.width = alignedSize.get("width").getAsInt();
            size.height = alignedSize.get("height").getAsInt();
        }
        return size;
    }

    /**
     * Clears the handle's static configs, then its dynamic ones, and then registers the manager's
     * static pasters, PNG watermark pasters and GIF pasters in that order. An empty list adds
     * nothing, a null list throws NullPointerException in its for-each, and an entry whose path is
     * null is skipped.
     */
    public static void addPasterConfigs(long ptr, LTPasterManager pasterManager) {
        ltOnClearStaticPasterConfig(ptr);
        ltOnclearDynamicPasterConfig(ptr);
        //添加静态贴纸
        List<StaticPaster> staticPasters = pasterManager.getStaticPasters();
        // Loops over BasePaster because only the base getters are used.
        for (BasePaster pasterConfig : staticPasters) {
            String pasterPath = pasterConfig.getPath();
            // A null path skips this paster entirely, so its size, y and scale are never sent.
            if (pasterPath != null) {
                ltOnAddStaticPasterConfig(ptr, pasterPath, pasterConfig.getWidth(), pasterConfig.getHeight(), pasterConfig.getY(),
                        pasterConfig.getScaleW(), pasterConfig.getScaleH());
            }
        }
        //添加水印
        List<PngPaster> wmPasters = pasterManager.getPngPasters();
        for (BasePaster pasterConfig : wmPasters) {
            String pasterPath = pasterConfig.getPath();
            if (pasterPath != null) {
                // Watermarks go through the same native static-config call as the loop above, so
                // on the native side they arrive as static pasters, after all the ordinary static
                // ones.
                ltOnAddStaticPasterConfig(ptr, pasterPath, pasterConfig.getWidth(), pasterConfig.getHeight(), pasterConfig.getY(),
                        pasterConfig.getScaleW(), pasterConfig.getScaleH());
            }
        }
        List<LTGifPaster> dynamicPasters = pasterManager.getGifPasters();
        // GIF pasters are read through DynamicPaster getters and are the only ones sent to the
        // dynamic-config call; this loop runs last.
        for (DynamicPaster pasterConfig : dynamicPasters) {
            String pasterPath = pasterConfig.getPath();
            if (pasterPath != null) {
                ltOnAddDynamicPasterConfig(ptr, pasterPath, pasterConfig.getWidth(), pasterConfig.getHeight(),
                        pasterConfig.getY(),
                        pasterConfig.getScaleW(), pasterConfig.getScaleH());
            }
        }
    }

    /**
     * Mutable holder filled by computeLimitedSize with the width and height from the native JSON.
     */
    public static class LimitedSize {
        public int width;
        public int height;
    }

    /**
     * Holder returned by computeAlignedSize; it keeps the input size unless native alignment
     * reported ret 0.
     */
    public static class AlignedSize {
        public int width;
        public int height;
    }

    /**
     * Its JSON reply holds ret, width and height, as read by computeAlignedSize; being private,
     * only that helper parses it here.
     */
    private static native String ltAlignWidthHeight(int alignType, int width, int height);

    /**
     * Its JSON reply is read for width and height by computeLimitedSize, the only caller in this
     * class.
     */
    private static native String ltLimitMaxEncodeWidthHeight(int alignType, int width, int height, int sampleBitSize);

    public static native void ltConvertVideoFileDestory(long ptr);

    /**
     * Each stride is the byte length of one row of its plane and may be larger than the plane's
     * visible width, so pass the stride the buffers were laid out with.
     */
    public static native int ltBitmapToI420(Bitmap bitmap, ByteBuffer yBuffer, int yStride, ByteBuffer uBuffer, int uStride, ByteBuffer vBuffer, int vStride);

    public static native int ltBitmapToNV21(Bitmap bitmap, ByteBuffer yBuffer, ByteBuffer yvBuffer);

    public static native int ltNV21ToBitmap(ByteBuffer yBuffer, ByteBuffer vuBuffer, Bitmap bitmap);

    public static native void ltOnGetVideoEofPacket(long ptr);

    public static native void ltOnGetVideoKeyFramePacket(long ptr, byte[] extra, ByteBuffer packet, int size, long picOrderCnt);

    public static native void ltOnGetVideoPacket(long ptr, ByteBuffer packet, int size, long picOrderCnt);

    public static native void ltFFMuxerWriteVideoConfigBytes(long ptr, byte[] configBytes);

    public static native void ltFFMuxerWriteVideoPacket(long ptr, ByteBuffer packet, int size, long picOrderCnt, boolean isKeyFrame);

    public static native void ltFFMuxerWriteAudioPacket(long ptr, ByteBuffer packet, int size, long pts);

    public static native boolean ltFFMuxerWriteVideoEof(long ptr);

    public static native boolean ltFFMuxerWriteAudioEof(long ptr);

    //创建ltffmpeg pointer
    //1
    public static native long ltCreatLtffmpegPtr();

    //初始化ltConvertVideoFile, 包括为#context分配内存、word_path的设置、编码器的选择、编码器上下文的初始化、apply用户的贴纸、语音处理，一堆准备工作
    //特殊处理，主要去apply静态贴纸
    public static native void ltOnClearStaticPasterConfig(long ptr);

    /**
     * Runs together with ltOnClearStaticPasterConfig at the start of addPasterConfigs, before any
     * paster is added.
     */
    public static native void ltOnclearDynamicPasterConfig(long ptr);

    //2
    public static native int ltConvertVideoFileInit(long ptr,
                                                    String videoPath,
                                                    String mobileInfoPath,
                                                    int dstWidth,
                                                    int dstHeight,
                                                    float dstFps,
                                                    int kbps,
                                                    long dstTimeDr,
                                                    int outputVideoRotation,
                                                    boolean flip,
                                                    String workPath);


    //3 异步多线程处理，解码和软件渲染（实际是先等双线程启动起来）
    public static native int ltConvertVideoStart(long ptr);

    //4
    public static native int ltConvertVideoWait(long ptr);

    //5
    public static native void ltCancelConvertVideoTask(long ptr, int v);

    //其中convertVideoFileAsync 和 convertVideoFileWait 都是对convertVideoFileDoWork的封装
    public static native int ltConvertVideoFile(long ptr);

    // 初始化 convert 需要 pts 做多线程的保护，但在编辑页面不需要，传 dstTimeDr 为 0 时，不做pts保护
    public static native long ltFFMuxerCreate(String dstPath, boolean addAudio, boolean multi);

    /**
     * Takes fps as an int, unlike ltSvgaMp4SetVideoEncodeInfo and ltConvertVideoFileInit, which
     * take a float.
     */
    public static native void ltFFMuxerSetVideoInfo(long ptr, int width, int height, int fps, int kbps, long dstTimeDr);

    //FFmpegMuxer setAudioInfo 音频不会并行，所以 pts 不用做线程安全检查
    public static native void ltFFMuxerSetAudioInfo(long ptr, int sampleRate, int channelCount, int kbps, long ptsEof);

    public static native int ltFFMuxerInit(long ptr);

    public static native void ltFFMuxerDestroy(long ptr);

    /**
     * Start and duration are int milliseconds, so the largest value either can hold is 2147483647
     * ms, about 24.8 days.
     */
    public static native int ltVideoCut(String videoPath, int startMs, int durationMs, String word_path, String path, String name);

    //参数：视频路径，播放速度，输出路径
    public static native int ltVideoSpeed(String videoPath, String outSide, float speed, String word_path);

    //播放器
    //播放器1.首先创建deocde
    public static native long ltVideoDecoderCreate(String videoPath);

    //播放器1续.创建deocde完成之后，初始化decoder
    public static native int ltVideoDecoderInit(long ptr);

    //播放器2.初始化音频播放器
    public static native long ltVideoDecoderInitAudioPlayer(long ptr);

    //播放器3.setRenderInfo, vr先不管
    public static native void ltVideoDecoderSetRenderInfo(long ptr, int degree, int originWidth, int originHeight);

    //播放器4.开始播放decoer
    public static native int ltVideoDecoderStart(long ptr);

    //播放器5.播放音频(原片中场景不存在这一步)，有个relase的操作
    public static native void ltVideoDecoderStartAudioPlayer(long ptr);

    //4
    public static native int ltVideoDecoderWait(long ptr);

    // 要在主动停止播放是调用
    public static native void ltVideoDecoderStopAudioPlayer(long ptr);

    //3
    public static native void ltVideoDecoderSetPlayTime(long ptr, long startTime, long stopTime);

    //2
    public static native void ltVideoDecoderSetVolAudioPlayer(long ptr, int vol);

    // 还有一些必须在 decodeWork 未回收情况下使用的方法
    // 1. stop 要馈送一帧数据唤醒 soundTouch 和 audioPlayer
    // 2. pauseVideoCallback 是一个锁，因为已经调过 ndk 回调，所以必须在 dostroy 前解锁，不然会造成死锁
    // 3. pauseAudioPlayer 是一个独立变量，可以在 stop 的时候调运
    public static native void ltVideoDecoderDestroy(long ptr);

    public static native void ltVideoDecoderSetRenderSpeed(long ptr, float speed);

    public static native void ltVideoDecoderPauseAudioPlayer(long ptr);

    public static native void ltVideoDecoderPauseVideoCb(long ptr, boolean pauseVideoCallback);

    public static native void ltVideoDecoderSetBackMode(long ptr, boolean backMode);

    public static native void ltVideoDecoderSetHwDecodeFirst(long ptr, boolean hwDecodeFirst);

    public static native void ltVideoDecoderPreviewFrame(long ptr, boolean preview);

    // 如果解码线程卡在 read stream，传 1
    public static native void ltVideoDecoderCancel(long ptr, int v);

    public static native int ltI420Crop(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, int src_width, int src_height, int crop_x, int crop_y, int crop_width, int crop_height, int dst_width, int dst_height, int rotate);

    public static native int ltI420ToBitmap(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, Bitmap bitmap);

    public static native int ltI420ToBitmap2(Bitmap bitmap);

    public static native void ltI4202NV21(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, ByteBuffer dst_nv21, int width, int height);

    public static native int ltI420ByteBufferToNV21ByteBuffer(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, ByteBuffer dst_y, int dst_stride_y, ByteBuffer dst_vu, int dst_stride_vu, int width, int height);

    public static native int ltI420ByteBufferToNV21Bytes(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, ByteBuffer dst_nv21, int width, int height);

    /**
     * Destination planes are ordered y, v, u here while the source planes are y, u, v, so check
     * each argument by its name when calling.
     */
    public static native int ltI420BufferScale(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, int src_width, int src_height, ByteBuffer dst_y, int dst_stride_y, ByteBuffer dst_v, int dst_stride_v, ByteBuffer dst_u, int dst_stride_u, int dst_width, int dst_height);

    /**
     * As in ltI420BufferScale, the destination order is y, v, u, and the source width and height
     * come after the destination planes.
     */
    public static native int ltI420BufferRotate(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, ByteBuffer dst_y, int dst_stride_y, ByteBuffer dst_v, int dst_stride_v, ByteBuffer dst_u, int dst_stride_u, int src_width, int src_height, int mode);

    /**
     * Here the destination order is y, u, v, matching the source, unlike the Scale and Rotate
     * calls above.
     */
    public static native int ltI420BufferMirror(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, ByteBuffer dst_y, int dst_stride_y, ByteBuffer dst_u, int dst_stride_u, ByteBuffer dst_v, int dst_stride_v, int w, int h);

    /**
     * octree is a boolean here, while ltRGBANativeBuuferToABGRBuffer takes it as an int.
     */
    public static native int ltGifDecoderHelper(long ptr,
                                                String path,
                                                int dstWidth,
                                                boolean octree,
                                                int coreType,
                                                int kbps,
                                                int ditherFlag,
                                                String wordPath);

    /**
     * colorQuant is a caller-supplied int array used together with colorsNumber, and size is
     * passed explicitly rather than taken from the buffer.
     */
    public static native int ltRGBANativeBuuferToABGRBuffer(ByteBuffer bytes, int size, int[] colorQuant, int colorsNumber, int octree, int ditherFlag);

    /**
     * Returns a double, so round or truncate it when an integer pixel size is needed;
     * ltGetRotatedH below works the same way.
     */
    public static native double ltGetRotatedW(int srcWidth, int srcHeight, int degree);

    public static native double ltGetRotatedH(int srcWidth, int srcHeight, int degree);

    public static native void ltI420ToRGBA(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, ByteBuffer dst_argb, int width, int height);

    /**
     * Public way to add a static paster that takes an x and a single scale, in place of the scaleW
     * and scaleH pair used by the private config call.
     */
    public static native void ltSvgaMp4AddStaticPasterConfig(long ptr, String path,
                                                              int width, int height, int y,
                                                              float x, float scale);

    /**
     * Returns a new float array from native code; ltMultiMatrix below takes two such arrays.
     */
    public static native float[] ltEulerAnglesToMatrix(float x, float y, float z);

    public static native float[] ltMultiMatrix(float[] a, float[] b);

    public static native int ltRGBABufferToI420Buffer(ByteBuffer src_rgba, int src_stride_rgba, ByteBuffer dst_y, ByteBuffer dst_u, ByteBuffer dst_v, ByteBuffer scaled_y, ByteBuffer scaled_u, ByteBuffer scaled_v, int compress, int rotate, int dither);

    /**
     * Takes the RGBA source as a byte array rather than a ByteBuffer, with width and height given
     * explicitly.
     */
    public static native int ltRGBABufferToNV21Buffer(byte[] rgbaData, int compress, ByteBuffer dstNV21Bytes, int width, int height);

    /**
     * Writes into the int array bmp, sized by w and h, and adds a back_mode flag that the other
     * I420 conversions lack.
     */
    public static native int ltI420ByteBufferToRGBAIntBuffer(ByteBuffer src_y, int src_stride_y, ByteBuffer src_u, int src_stride_u, ByteBuffer src_v, int src_stride_v, int[] bmp, int w, int h, int back_mode);

    /**
     * Works on an int pixel array with explicit w and h, while ltSmoothSkin below takes a Bitmap
     * and its size.
     */
    public static native int ltSmoothSkin2(float level, int[] bmp, int w, int h);

    public static native int ltSmoothSkin(float level, Bitmap bitmap);

    public static native void ltSmoothBitmap2(Bitmap bitmap, Bitmap bitmap2, float faceTick);

    public static native void ltSmoothBitmap(Bitmap bitmap, float face);

    /**
     * Takes no handle, unlike most release calls in this class.
     */
    public static native void ltSmoothDestroy();

    public static native int ltSmoothI420ToNV21(ByteBuffer bitmap, ByteBuffer yuvBuffer);

    public static native int ltalculateuitableEncodeBitrate(int w, int h, int fps);

    /************** svg接口  ***************/
    public static native void ltOnAddSvgaEffert(long ptr, int fx, int startRenderFrame, int endRenderFrame, int width, String zipPath);

    public static native void ltResetGifDecodeFrameOptions(long ptr);
    /************** svg接口  ***************/

    //配置参数
    //svg1
    public static native int ltSvagWriterInit(long ptr, int frameWidth, int frameHeight, int fps,
                                               int v, int kbps, String cacheDir);
    //svg1
    public static native void ltSvgaWriterDestrory(long ptr);

    //svg2
    public static native int ltSvgaWriteToCacheFile(long ptr, Bitmap canvas, int frameIndex);

    //svg3
    public static native void ltSvgaWriteEof(long ptr);

    //比较是不是同一组的视频
    public static native int ltSvgaIsSameKey(long ptr, int hash);

    /**
     * Returns a long that ltVideoExtractKeyFrameProcess, ltVideoExtractReadTotalFrames,
     * ltVideoExtractKeyFrameRead and ltVideoExtractKeyFrameDestrory take as their first argument.
     */
    public static native long ltVideoExtractKeyFrameInit(String videoPath, int widthAlign, int heightAlign, int pickCount, int pickWidth, int pickHeight, int decodeCropWidth, long srcTimeDr, long dstTimeDr, boolean flipVertical);
    public static native int ltVideoExtractKeyFrameProcess(long mPtr);
    public static native void ltVideoExtractKeyFrameDestrory(long ptr);

    public static native int ltVideoExtractReadTotalFrames(long mPtr);

    /**
     * Takes the caller's Bitmap as the target and returns a long rather than an int status.
     */
    public static native long ltVideoExtractKeyFrameRead(long ptr, Bitmap bitmap);


}
