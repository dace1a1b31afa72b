/*
 * Renders a still picture layer. It sizes and places the layer with ParamConvertModel, then
 * rotates and scales the source picture into the output file. When the aligned encode frame clips
 * the layer, it crops that file in place. Only a full success sets outputPath; a layer wholly
 * outside the frame returns 0 without setting it.
 */
package com.syralia.ffmpeg.paster;

import android.util.Log;

import com.syralia.ffmpeg.ErrorCodes;
import com.syralia.ffmpeg.model.ParamConvertModel;
import com.syralia.ffmpeg.model.VideoFileMediaParam;
import com.syralia.ffmpeg.util.VideoInfoReader;

import java.io.File;

public class PngPaster extends BasePaster {

    private final String TAG4 = PngPaster.class.getSimpleName();

    public PngPaster(File file) {
        super(file.getName());
        this.sourcePath = file.getAbsolutePath();

    }

    @Override
    public int convert(VideoInfoReader.VideoInfo2 videoInfo,  String tmpDirName) {
        // Only the video's width, height and rotation are passed on; the file path in videoInfo is
        // not used.
        return convertForSize(videoInfo.width, videoInfo.height, videoInfo.videoRotate,tmpDirName);
    }

    public int convertForSize(int caculateWidth, int caculateHeight, int videoRotate,  String tmpDirName) {
        startTime = uiParam.pasterLayerStartTime;
        endTime = uiParam.pasterLayerEndTime;

        videoParam = new VideoFileMediaParam();
        videoParam.processAnalysis(caculateWidth, caculateHeight, videoRotate);

        // The source picture's own size, read through VideoInfoReader, is the input size for the
        // rotation.
        VideoInfoReader.VideoInfo2 videoInfo = VideoInfoReader.getInstance().readVideoInfo(this.sourcePath);
        sourceWidth = videoInfo.width;
        sourceHeight = videoInfo.height;

        zoomPer = ParamConvertModel.calculateZoomPer(uiParam, videoParam);
        ParamConvertModel.calculaterUserLayerUiParam(uiParam);
        ParamConvertModel.calculateWriterInfo(uiParam, videoParam, layerParam, zoomPer);
        ParamConvertModel.calculateMediaParam(uiParam, videoParam, layerParam, zoomPer);
        if (layerParam.layerX > videoParam.videoAlignWidth || layerParam.layerY > videoParam.videoAlignHeight
                || (layerParam.layerX + layerParam.layerWidth) < 0|| (layerParam.layerY + layerParam.layerHeight) < 0) {
            Log.w(TAG4, "LTPngPaster: 超出范围");
            return 0;
        }

        // tmpDirName is used as the output file path from here on.
        int status = rotateAndScale(sourcePath, layerParam.writerRotate, sourceWidth, sourceHeight, layerParam.writerWidth, layerParam.writerHeight, tmpDirName);

        // Any failure returns code 802, whatever status rotateAndScale gave.
        if (status != 0) {
            Log.e(TAG4, "rotateAndScale error :" + status);
            notifyError(ErrorCodes.getCode(802));//缩放异常
            return ErrorCodes.getCode(802);
        }

        //获取最终编码宽高
        videoParam.caculateVideoCropAlignSize(alignEnabled);
        //校准layerX
        ParamConvertModel.fixCropAlignXY(videoParam, layerParam);
        //校准，修复不超出范围
        ParamConvertModel.calculateCropMediaParam(videoParam.videoCropAlignWidth, videoParam.videoCropAlignHeight, layerParam);

        // Cropping runs only when clipping shrank the layer below the writer size. Input and
        // output are the same file, which cropVideo moves aside first.
        if (layerParam.cropWidth != layerParam.writerWidth || layerParam.cropHeight != layerParam.writerHeight) {
            status = cropVideo(tmpDirName, layerParam.cropWidth, layerParam.cropHeight, layerParam.cropX, layerParam.cropY, tmpDirName);
            if (status != 0) {
                Log.e(TAG4, "rotateAndScale error :" + status);
                notifyError(ErrorCodes.getCode(802));//缩放异常
                return ErrorCodes.getCode(802);
            }
        }

        this.outputPath = tmpDirName;
        return 0;
    }

}
