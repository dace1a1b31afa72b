/*
 * Maps a layer placed on the preview player into pixel coordinates of the encoded video.
 * calculateZoomPer fits the video into the player box and stores the display size.
 * calculaterUserLayerUiParam removes the letterbox offset, calculateWriterInfo sizes the turned
 * and scaled layer, and calculateMediaParam places it. Once the encode size is known,
 * fixCropAlignXY and calculateCropMediaParam shift and clip the layer. Each step reads fields an
 * earlier one wrote into the shared UserLayerUiParam and LTFFmpegMediaParam, so the pasters call
 * them in this order.
 */
package com.syralia.ffmpeg.model;

import com.syralia.ffmpeg.libnative.VideoConvertNative;

public class ParamConvertModel {

    /**
     * 裁剪完毕后的参数
     * 坐标有值重新赋值
     * 超出应当剪切的宽高
     */
    public static void calculateCropMediaParam(int outWidth, int outHeight, LTFFmpegMediaParam mediaParam) {
        // Clips the layer box to the 0..outWidth by 0..outHeight frame; cropX and cropY say where
        // the visible part starts inside the layer picture. Example: layerX -30, layerWidth 200
        // and outWidth 1280 give cropX 30, cropWidth 170 and layerX 0. With layerX 1200 and width
        // 200, cropWidth becomes 80.
        int cropX = 0;
        int cropY = 0;

        int displayX = mediaParam.layerX;
        int displayY = mediaParam.layerY;
        int cropWidth = mediaParam.layerWidth;
        int cropHeight = mediaParam.layerHeight;

        if (displayX < 0) {
            cropX = -displayX;
            cropWidth = cropWidth - cropX;
            displayX = 0;
        }
        int calWidth = displayX + cropWidth;
        if (calWidth > outWidth) {
            cropWidth = cropWidth - (calWidth - outWidth);
        }

        if (displayY < 0) {
            cropY = -displayY;
            cropHeight = cropHeight - cropY;
            displayY = 0;
        }

        int calHeight = displayY + cropHeight;
        if (calHeight > outHeight) {
            cropHeight = cropHeight - (calHeight - outHeight);
        }

        mediaParam.cropX = cropX;
        mediaParam.cropY = cropY;
        mediaParam.cropWidth = cropWidth;
        mediaParam.cropHeight = cropHeight;

        // The layer box shrinks to the clipped size, so the layer size and crop size match
        // afterwards.
        mediaParam.layerX = displayX;
        mediaParam.layerY = displayY;
        mediaParam.layerWidth = cropWidth;
        mediaParam.layerHeight = cropHeight;
    }


    /**
     * 计算displayX等参数
     */
    public static void calculateMediaParam(UserLayerUiParam userLayer, VideoFileMediaParam videoFileParam, LTFFmpegMediaParam ffmpegMediaParam, float zoomPer) {
        int rotation = videoFileParam.videoRotate;
        //原始摆放的xy
        int originDisplayX = userLayer.pasterLayerX;
        int originDisplayY = userLayer.pasterLayerY;


        int displayX = (int) (originDisplayX * zoomPer);
        int displayY = (int) (originDisplayY * zoomPer);

        int writerWidth = ffmpegMediaParam.writerWidth;//图片渲染宽高
        int writerHeight = ffmpegMediaParam.writerHeight;
        int videoWidth = videoFileParam.videoAlignWidth;//视频编码宽高
        int videoHeight = videoFileParam.videoAlignHeight;

        //更正displayX等坐标
        if (rotation == 90) {
            // For 90, x and y swap and y is counted from the bottom: videoHeight 720, x 100 and
            // writerHeight 50 give y 570. Only 90, 180 and 270 are remapped; any other value keeps
            // the scaled coordinates.
            int tempX = displayX;
            displayX = displayY;
            displayY = videoHeight - (tempX + writerHeight);
        } else if (rotation == 180) {
            displayX = videoWidth - (displayX + writerWidth);
            displayY = videoHeight - (displayY + writerHeight);
        } else if (rotation == 270) {
            int tempX = displayX;
            displayX = videoWidth - (displayY + writerWidth);
            displayY = tempX;
        }

        //display属性
        ffmpegMediaParam.layerX = displayX;
        ffmpegMediaParam.layerY = displayY;
        ffmpegMediaParam.layerWidth = writerWidth;
        ffmpegMediaParam.layerHeight = writerHeight;
    }

    /**
     * 计算writer 宽高度和 rotation
     */
    public static void calculateWriterInfo(UserLayerUiParam userLayer, VideoFileMediaParam videoFileParam, LTFFmpegMediaParam ffmpegMediaParam, float zoomPer) {

        int audioRotation = videoFileParam.videoRotate; //视频正向旋转
        int audioWidth = userLayer.pasterLayerWidth; //预览原始宽
        int audioHeight = userLayer.pasterLayerHeight; //预览原始高
        int rotationDiff = userLayer.pasterLayerRotate; //相对原本角度的另个角度

        // The layer angle is made relative to the video's own rotation, e.g. 30 - 90 = -60. The
        // native helpers return the box of the layer turned by that angle, which is scaled by
        // zoomPer and truncated to int.
        int writerRotation = rotationDiff - audioRotation;
        double rotatedWidth = VideoConvertNative.ltGetRotatedW(audioWidth, audioHeight, writerRotation);
        double rotatedHeight = VideoConvertNative.ltGetRotatedH(audioWidth, audioHeight, writerRotation);

        ffmpegMediaParam.writerRotate = writerRotation;
        ffmpegMediaParam.writerWidth = (int) (rotatedWidth * zoomPer);
        ffmpegMediaParam.writerHeight = (int) (rotatedHeight * zoomPer);
    }

    /**
     * 计算缩放比
     */
    public static float calculateZoomPer(UserLayerUiParam userLayer, VideoFileMediaParam videoFileParam) {
        float zoomPer = 0f;
        int parentW = userLayer.videoPlayerWidth;
        int parentH = userLayer.videoPlayerHeight;

        int videoRotation = videoFileParam.videoRotate;
        int videoWidth = videoFileParam.videoWidth; //没有旋转的情况下，可能是反的
        int videoHeight = videoFileParam.videoHeight;

        int videoEncodeWidth = videoFileParam.videoAlignWidth;
        int videoEncodeHeight = videoFileParam.videoAlignHeight;

        //被旋转了，预览的宽高也是被旋转的，
        if (videoRotation == 90 || videoRotation == 270) {
            // For 90 or 270 the encode size is swapped to match the upright preview. Otherwise the
            // source width and height are swapped instead, and the ratio below uses them in that
            // crossed order.
            videoEncodeWidth = videoFileParam.videoAlignHeight;
            videoEncodeHeight = videoFileParam.videoAlignWidth;
        } else {
            videoWidth = videoFileParam.videoHeight;
            videoHeight = videoFileParam.videoWidth;
        }

        //先适应宽
        userLayer.videoDisplayWidth = parentW;
        // Fits to width first and switches to fitting height when that result is taller than the
        // player. Example: player 1080x1920, unrotated source 1920x1080, encode 1280x720 gives
        // height 1080*1080/1920 = 607 by integer division and zoomPer 1280/1080 ≈ 1.185. A zero
        // divisor here throws ArithmeticException.
        userLayer.videoDisplayHeight = parentW * videoWidth / videoHeight;
        zoomPer = (float) videoEncodeWidth / parentW;

        if (parentH < userLayer.videoDisplayHeight) {//适应高
            userLayer.videoDisplayHeight = parentH;
            userLayer.videoDisplayWidth = parentH * videoHeight / videoWidth;
            zoomPer = (float) videoEncodeHeight / parentH;
        }

        return zoomPer;
    }

    /**
     * 校准displayX等参数
     * 原点为视频左上角
     * 因为VideoDisplayHeight和VideoDisplayWidth会根据适应宽高不同而变化
     * 所有应该在计算VideoDisplayWH完成后重新计算pasterX等在视频中的真实坐标
     */
    public static void calculaterUserLayerUiParam(UserLayerUiParam userLayer) {

        int originW = userLayer.videoPlayerWidth;
        int originH = userLayer.videoPlayerHeight;
        //黑框缩放宽高
        int displayW = userLayer.videoDisplayWidth;
        int displayH = userLayer.videoDisplayHeight;

        // Half the unused player space is the letterbox offset, and subtracting it gives the
        // position relative to the displayed video. Example: player height 1920 and display height
        // 607 give offset 656, so y 700 becomes 44. It must run after calculateZoomPer has set the
        // display size.
        int X = (originW - displayW) / 2;
        int Y = (originH - displayH) / 2;

        userLayer.pasterLayerX = userLayer.videoPlayerPasterLayerX - X;
        userLayer.pasterLayerY = userLayer.videoPlayerPasterLayerY - Y;
    }

    /**
     * 重新设置 layerX layer Y
     */
    public static void fixCropAlignXY(VideoFileMediaParam videoFileMediaParam, LTFFmpegMediaParam mediaParam) {
        // Both branches move the layer up or left by half the absolute difference, truncated
        // toward zero: a crop width of 1264 or 1296 against an align width of 1280 lowers layerX
        // by 8 either way.
        int diffWidth = videoFileMediaParam.videoCropAlignWidth - videoFileMediaParam.videoAlignWidth;
        int diffHeight = videoFileMediaParam.videoCropAlignHeight - videoFileMediaParam.videoAlignHeight;
        if (diffWidth < 0) {
            mediaParam.layerX += diffWidth / 2;
        } else {
            mediaParam.layerX -= diffWidth / 2;
        }
        if (diffHeight < 0) {
            mediaParam.layerY += diffHeight / 2;
        } else {
            mediaParam.layerY -= diffHeight / 2;
        }
    }

}
