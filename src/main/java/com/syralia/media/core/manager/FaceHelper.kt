/*
 * Finds faces with Android's FaceDetector and uses the first face's midpoint to crop a bitmap
 * around it. detectFace scales the input so its shorter side is 256, converts it to RGB_565, and
 * returns the scaled size together with the faces found. cropToFace maps the face midpoint from
 * that scaled space onto a copy of the source scaled to cover the crop. It then clamps a crop
 * window of the requested size inside that copy. Other helpers report whether a face exists, check
 * a bitmap through FfmpegImageProcessor, or load and scale images through it.
 */
package com.syralia.media.core.manager

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.media.FaceDetector
import com.syralia.ext.convertToRgb565
import com.syralia.ffmpeg.FfmpegImageProcessor
import com.syralia.media.core.bean.FaceData
import com.syralia.utils.LogUtils
import com.syralia.utils.ResourceLoader

/**
 * 面部助手
 */
object FaceHelper {


    /**
     * Target length of the shorter side in detectFace; the face coordinates it returns are in this
     * scaled space.
     */
    private const val SCALE_SIZE = 256

    /**
     * Returns null for a null input, when RGB_565 conversion fails, or when no face is found;
     * otherwise FaceData holds the scaled width and height plus the non-null faces, at most three.
     */
    private fun detectFace(bitmap: Bitmap?): FaceData? {
        if (bitmap == null) {
            return null
        }

        val oldWidth = bitmap.width
        val oldHeight = bitmap.height
        var width = bitmap.width
        var height = bitmap.height
        val newWidth: Int
        val newHeight: Int
        // The shorter side becomes 256 and the aspect ratio is kept, e.g. 1080x1920 becomes
        // 256x455 (integer division); a landscape width is rounded down to even, as FaceDetector
        // needs.
        if (width <= height) {
            newWidth = SCALE_SIZE
            newHeight = SCALE_SIZE * height / width
        } else {
            newHeight = SCALE_SIZE
            newWidth = SCALE_SIZE * width / height / 2 * 2
        }
        // Passing false for filter gives nearest-neighbor scaling.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
        // FaceDetector only accepts RGB_565 bitmaps, so a failed conversion ends detection here.
        val rgb565Bitmap = convertToRgb565(scaledBitmap) ?: return null
        val maxFaces = 3
        val faces = arrayOfNulls<FaceDetector.Face>(maxFaces)

        // 开始计时
        val timeStamp = System.currentTimeMillis()

        // The detector is sized to the converted bitmap, which must match the bitmap later passed
        // to findFaces.
        val detector = FaceDetector(rgb565Bitmap.width, rgb565Bitmap.height, maxFaces)

        // findFaces fills the array from index 0 and returns how many faces it found.
        val findFaces = detector.findFaces(rgb565Bitmap, faces)

        LogUtils.logInfo("FaceDetector time = " + (System.currentTimeMillis() - timeStamp))
        return if (findFaces <= 0) {
            null
        } else FaceData(newWidth, newHeight, faces.filterNotNull())
    }

    private fun findEyeRect(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val maxFaces = 1
        val detector = FaceDetector(bitmap.width, bitmap.height, maxFaces)
        val faces = arrayOfNulls<FaceDetector.Face>(maxFaces)

        detector.findFaces(bitmap, faces)
        for (i in 0 until maxFaces) {
            faces[i]?.let {
                // 人脸中点
                val mid = PointF()
                it.getMidPoint(mid)

                val eulerX = it.pose(FaceDetector.Face.EULER_X)
                val eulerY = it.pose(FaceDetector.Face.EULER_Y)
                val eulerZ = it.pose(FaceDetector.Face.EULER_Z)

                val rectF = RectF()
                rectF.left = mid.x - it.eyesDistance() / 2
                rectF.right = mid.x + it.eyesDistance() / 2
                rectF.top = mid.y - it.eyesDistance() / 2
                rectF.bottom = mid.y + it.eyesDistance() / 2
            }
        }

        return null
    }


    /**
     * 判断是否有人脸
     *
     * @param bitmap
     * bitmap
     * @return boolean
     */
    fun hasFace(bitmap: Bitmap?): Boolean {

        // Gives true only when detection on this bitmap yields a first face; a null bitmap or no
        // face gives false.
        bitmap?.let {
            val faceData = detectFace(it)

            faceData?.faceData?.let {
                if (it.isNotEmpty()) {
                    detectFace(bitmap)?.faceData?.get(0)?.let { _ ->
                        return true
                    }
                }
            }

        }

        return false
    }

    /**
     * 判断是否有人脸
     *
     * @param filePath
     * file path
     * @return boolean
     */
    fun hasFaceInFile(filePath: String?): Boolean {
        // Decodes the file as RGB_565 through ResourceLoader, then applies the same rules as
        // hasFace.
        return hasFace(ResourceLoader.decodeFileBitmap(filePath, config = Bitmap.Config.RGB_565))
    }


    /**
     * 判断是否可以处理（经过标准化处理的图片）
     *
     * @param bitmap
     * @return
     */
    fun isProcessable(bitmap: Bitmap?): Boolean {
        // True when the bitmap is non-null and FfmpegImageProcessor creates an image from its
        // RGB_565 copy.
        return bitmap != null && FfmpegImageProcessor.getInstance().createImage(convertToRgb565(bitmap)) != null
    }

    /**
     * fast
     *
     * @param bitmap
     * @return
     */
    fun hasFaceFast(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        // 开始计时
        val timeStamp = System.currentTimeMillis()

        // There is no downscaling here: the detector searches the full-size RGB_565 copy for up to
        // three faces.
        val rgb565Bitmap = convertToRgb565(bitmap) ?: return false

        val faceDetector = FaceDetector(rgb565Bitmap.width, rgb565Bitmap.height, 3)
        val faces = arrayOfNulls<FaceDetector.Face>(3)
        val findFaces = faceDetector.findFaces(rgb565Bitmap, faces)
        LogUtils.logInfo("FaceDetector time = " + (System.currentTimeMillis() - timeStamp))
        return findFaces > 0;
    }


    fun scaleBitmap(bitmap: Bitmap?, width: Int = 0, height: Int = 0): Bitmap? {
        // Delegates entirely to FfmpegImageProcessor; width and height default to 0, and that
        // scale call decides what 0 means.
        return FfmpegImageProcessor.getInstance().scale(bitmap, width, height)
    }

    fun loadScaledBitmap(filePath: String?, width: Int = 0, height: Int = 0): Bitmap? {
        // Passes the requested size as a decode hint, decodes as RGB_565, then scales the decoded
        // bitmap to the same width and height.
        return scaleBitmap(ResourceLoader.decodeFileBitmap(filePath, width, height, Bitmap.Config.RGB_565), width, height)
    }

    /**
     * 优先截取人脸部分
     */
    fun cropToFace(bitmap: Bitmap?, width: Int = 0, height: Int = 0): Bitmap? {
        // Returns null for a null bitmap or when no face is found, and returns the input unchanged
        // when it already has the requested size.
        if (null == bitmap) {
            LogUtils.logWarning("识别人脸失败")
            return null
        }
        var source: Bitmap = bitmap
        // crop layout size
        LogUtils.logInfo("截取图片大小 width:$width height:$height")

        // bitmap size
        if (source.width == width && source.height == height) {
            LogUtils.logWarning("获取图片大小与原图一致，直接返回")
            return source
        }

        // Detection runs on the unscaled input, so the midpoint comes back in detection space,
        // measured against result.scaleWidth and scaleHeight.
        val result = detectFace(source)

        result?.let { resultNotNull ->
            resultNotNull.faceData?.let {
                if (it.isNotEmpty()) {
                    resultNotNull.faceData?.get(0)?.let {
                        // 人脸中点
                        val mid = PointF()
                        it.getMidPoint(mid)

                        LogUtils.logDebug("识别人脸成功：x:${mid.x} y:${mid.y}")

                        var cropWidth = width
                        var cropHeight = height
                        // A crop size that is non-positive or larger than the source falls back to
                        // the source's full side, e.g. width 0 on a 720-wide bitmap crops all 720.
                        if (!(cropWidth > 0 && cropWidth <= source.width)) {
                            cropWidth = source.width
                        }

                        if (!(cropHeight > 0 && cropHeight <= source.height)) {
                            cropHeight = source.height
                        }

                        //  先把图片缩放到和预览尺寸一样
                        var scaleWidth = cropWidth
                        var scaleHeight = cropHeight
                        // The source is scaled so it just covers the crop on both sides, e.g.
                        // 1000x2000 with a 500x500 crop becomes 500x1000.
                        if (cropWidth * source.height >= cropHeight * source.width) {
                            scaleHeight = cropWidth * source.height / source.width
                        } else {
                            scaleWidth = cropHeight * source.width / source.height
                        }

                        // From here on, source refers to the scaled copy, and all later
                        // coordinates are measured in it.
                        if (!(source.width == scaleWidth && source.height == scaleHeight)) {
                            source = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, false)
                        }


                        // 根据缩放算出真实的人脸坐标
                        val faceResultWidth = (source.width * mid.x / resultNotNull.scaleWidth)
                        // Maps the midpoint from detection space to the scaled source, e.g. x 128
                        // in a 256-wide detection of a 500-wide source gives 250.
                        val faceResultHeight = (source.height * mid.y / resultNotNull.scaleHeight);

                        // 以人脸为中心点算出裁剪的区域，超出左边或上边时贴着边
                        var startX = 0f
                        var startY = 0f

                        // A face nearer the left edge than half the crop width leaves startX at 0.
                        if (faceResultWidth >= cropWidth / 2.0f) {
                            val rightSpace = source.width - faceResultWidth
                            startX = faceResultWidth - cropWidth / 2.0f
                            // 如果X超出右边
                            if (rightSpace < cropWidth / 2.0f) {
                                // 超出的像素点算出来，然后X-这个数字，表示贴着右边
                                startX -= (cropWidth / 2.0f) - rightSpace
                            }
                        }

                        // Worked example: source 500x1000, crop 500x500, face y 900. startY
                        // becomes 650, and bottomSpace 100 is below 250, so startY drops by 150 to
                        // 500, flush with the bottom.
                        if (faceResultHeight >= cropHeight / 2.0f) {
                            val bottomSpace = source.height - faceResultHeight
                            startY = faceResultHeight - cropHeight / 2.0f
                            // 如果Y超出下边
                            if (bottomSpace < cropHeight / 2.0f) {
                                // 超出的像素点算出来，然后Y-这个数字，表示贴着下边
                                startY -= cropHeight / 2.0f - bottomSpace
                            }
                        }

                        // The starts are truncated to whole pixels; they lie between 0 and the
                        // source size minus the crop, so the window stays inside the scaled
                        // source.
                        return Bitmap.createBitmap(source, startX.toInt(), startY.toInt(), cropWidth, cropHeight)

                    }
                }
            }
        }


        // Reached when detection finds nothing or the face list is empty.
        LogUtils.logWarning("识别人脸失败")
        return null
    }

}
