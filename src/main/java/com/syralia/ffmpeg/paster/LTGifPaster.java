/*
 * Renders an animated GIF layer into pictures through a native decoder. convert and
 * convertWithHandle run the same ParamConvertModel sequence to size, place and clip the layer.
 * They then pass the crop window, writer size, rotation, flip and loop count to the decoder. They
 * differ only in using the nativeHandle field with VideoConvertNative's static calls, or a
 * supplied handle with this class's own native methods. A negative native status becomes error
 * 803.
 */
package com.syralia.ffmpeg.paster;

import android.util.Log;

import com.syralia.ffmpeg.ErrorCodes;
import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.model.ParamConvertModel;
import com.syralia.ffmpeg.model.VideoFileMediaParam;
import com.syralia.ffmpeg.util.VideoInfoReader;

import java.io.File;

public class LTGifPaster extends DynamicPaster {
    private final String TAG = LTGifPaster.class.getSimpleName();

    /**
     * This field hides BasePaster.zoomPer; the convert methods here write both this one and the
     * inherited one.
     */
    float zoomPer;
     /**
      * Native decoder handle and loop count; the caller sets them before convert.
      */
     public long nativeHandle;
     public int loopCount;

    public LTGifPaster(File gifFile) {
        super(gifFile.getName());
        sourcePath = gifFile.getAbsolutePath();
    }

    public int convert(VideoInfoReader.VideoInfo2 videoInfo,  String outputPath) {
        // Times and placement come from uiParam, so it must be set before this runs.
        startTime = uiParam.pasterLayerStartTime;
        endTime = uiParam.pasterLayerEndTime;

        videoParam = new VideoFileMediaParam(videoInfo.filePath);
        videoParam.processAnalysis(videoInfo);

        // Both fields get the zoom, because BasePaster.getScaleW reads the inherited one.
        zoomPer = super.zoomPer = ParamConvertModel.calculateZoomPer(uiParam, videoParam);
        ParamConvertModel.calculaterUserLayerUiParam(uiParam);
        ParamConvertModel.calculateWriterInfo(uiParam, videoParam, layerParam, zoomPer);
        ParamConvertModel.calculateMediaParam(uiParam, videoParam, layerParam, zoomPer);

        // A layer wholly right of or below the encode frame, or wholly left of or above it, is
        // skipped, returning 0 with outputPath unchanged. The tests are strict, so layerX equal to
        // videoAlignWidth still goes on.
        if (layerParam.layerX > videoParam.videoAlignWidth || layerParam.layerY > videoParam.videoAlignHeight
                || (layerParam.layerX + layerParam.layerWidth) < 0 || (layerParam.layerY + layerParam.layerHeight) < 0) {
            Log.w(TAG, "LTGifPaster: 超出范围");
            return 0;
        }

        //获取最终编码宽高
        videoParam.caculateVideoCropAlignSize(alignEnabled);

        //校准layerX
        ParamConvertModel.fixCropAlignXY(videoParam, layerParam);
        //校准，修复不超出范围
        ParamConvertModel.calculateCropMediaParam(videoParam.videoCropAlignWidth, videoParam.videoCropAlignHeight, layerParam);

        //初始化 图片裁剪参数
        VideoConvertNative.ltGifDecoderHelperInitCrop(nativeHandle, layerParam.cropX, layerParam.cropY, layerParam.cropWidth, layerParam.cropHeight);
        // The crop window, in the layer picture's own coordinates from calculateCropMediaParam, is
        // set on the handle before decoding.
        int status = VideoConvertNative.ltGifDecoderHelper(nativeHandle, sourcePath,
                layerParam.writerRotate, uiParam.hFlip, layerParam.writerWidth, layerParam.writerHeight,
                loopCount, outputPath);

        if (status < 0) {
            Log.e(TAG, "processConvert: LTGifPaster :" + status);
            status = ErrorCodes.getCode(803);
            notifyError(status);
        } else {
            Log.d(TAG, "processConvert: LTGifPaster decode success :" + this.outputPath);
            // outputPath is recorded only when the native status is not negative.
            this.outputPath = outputPath;
        }

        return status;
    }

    /**
     * 使用传入的 nativeHandle 解码
     */
    public int convertWithHandle(VideoInfoReader.VideoInfo2 videoInfo,  String outputPath, long nativeHandle) {
        // Same steps as convert, but with the handle from the argument instead of the field.
        startTime = uiParam.pasterLayerStartTime;
        endTime = uiParam.pasterLayerEndTime;

        videoParam = new VideoFileMediaParam(videoInfo.filePath);
        videoParam.processAnalysis(videoInfo);

        zoomPer = super.zoomPer = ParamConvertModel.calculateZoomPer(uiParam, videoParam);
        ParamConvertModel.calculaterUserLayerUiParam(uiParam);
        ParamConvertModel.calculateWriterInfo(uiParam, videoParam, layerParam, zoomPer);
        ParamConvertModel.calculateMediaParam(uiParam, videoParam, layerParam, zoomPer);

        if (layerParam.layerX > videoParam.videoAlignWidth || layerParam.layerY > videoParam.videoAlignHeight
                || (layerParam.layerX + layerParam.layerWidth) < 0 || (layerParam.layerY + layerParam.layerHeight) < 0) {
            Log.w(TAG, "LTGifPaster: 超出范围");
            return 0;
        }

        //获取最终编码宽高
        videoParam.caculateVideoCropAlignSize(alignEnabled);

        //校准layerX
        ParamConvertModel.fixCropAlignXY(videoParam, layerParam);
        //校准，修复不超出范围
        ParamConvertModel.calculateCropMediaParam(videoParam.videoCropAlignWidth, videoParam.videoCropAlignHeight, layerParam);

        //初始化 图片裁剪参数
        ltGifDecoderHelperInitCrop(nativeHandle, layerParam.cropX, layerParam.cropY, layerParam.cropWidth, layerParam.cropHeight);
        int status = ltGifDecoderHelper(nativeHandle, sourcePath,
                layerParam.writerRotate, uiParam.hFlip, layerParam.writerWidth, layerParam.writerHeight,
                loopCount, outputPath);

        if (status < 0) {
            Log.e(TAG, "processConvert: LTGifPaster :" + status);
            status = ErrorCodes.getCode(803);
            notifyError(status);
        } else {
            Log.d(TAG, "processConvert: LTGifPaster decode success :" + this.outputPath);
            this.outputPath = outputPath;
        }

        return status;
    }

    /**
     * 初始化图层裁剪规范
     */
    public native void ltGifDecoderHelperInitCrop(long nativeHandle, int srcOffsetX, int srcOffsetY, int width, int height);

    /**
     * 解码gif
     *
     * @param rotate       旋转
     * @param hFlip        镜像
     * @param outWidth     导出宽
     * @param outHeight    导出高
     * @param loopCount    循环次数
     * @param outputPngDir 输出路径
     */
    public native int ltGifDecoderHelper(long nativeHandle, String filepath, int rotate, boolean hFlip, int outWidth, int outHeight, int loopCount, String outputPngDir);

    @Override
    public int decode( String fileRoot) {
        // This class returns -1 from decode for every input; rendering runs through convert.
        return -1;
    }


}
