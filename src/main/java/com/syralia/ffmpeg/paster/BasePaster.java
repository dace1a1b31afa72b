/*
 * Shared base for layers rendered into picture files that are overlaid on a video. It keeps the
 * layer's UI input, the computed LTFFmpegMediaParam and the timing, and runs FFmpeg commands that
 * rotate, scale and crop a picture. Each command turns a non-zero exit into error code 802 and
 * reports it to the ErrorListener before returning it. Subclasses fill the layer and the output
 * path in convert, and the getters then read the layer box, scale and times from those fields.
 */
package com.syralia.ffmpeg.paster;

import android.annotation.SuppressLint;
import android.util.Log;

import com.syralia.ffmpeg.ErrorCodes;
import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.model.LTFFmpegMediaParam;
import com.syralia.ffmpeg.model.UserLayerUiParam;
import com.syralia.ffmpeg.model.VideoFileMediaParam;
import com.syralia.ffmpeg.util.FFmpegUtil;
import com.syralia.ffmpeg.util.VideoInfoReader;

import java.io.File;

public abstract class BasePaster {

    private final String TAG = BasePaster.class.getSimpleName();

    /**
     * Subclasses read this at the very start of convert, so it has to be set first.
     */
    public UserLayerUiParam uiParam;

    //源文件绝对路径
    public String sourcePath;
    //最终路径
    String outputPath;
    //文件名
    public String fileName = "default.png";

    /**
     * Passed to caculateVideoCropAlignSize to switch on encoder alignment of the crop size.
     */
    public boolean alignEnabled = true;
    //源文件宽高
    int sourceWidth;
    int sourceHeight;

    /**
     * Set by a subclass's convert; getScaleW and getScaleH both return it.
     */
    float zoomPer; //缩放比

    private int layerIndex;
    float startTime;
    float endTime;
    VideoFileMediaParam videoParam;
    LTFFmpegMediaParam layerParam;

    ErrorListener errorListener;


    BasePaster(String fileName) {
        // Only the last dot counts: "a.gif" becomes "a.png" and "logo" becomes "logo.png". A null
        // name becomes "null.png" through string concatenation.
        this.fileName = this.stripExtension(fileName) + ".png";
        layerParam = new LTFFmpegMediaParam();
    }

    private String getExtension(String fileName) {

        String ext = fileName;
        if (fileName != null && fileName.length() > 0) {
            int pos = fileName.lastIndexOf('.');
            if (pos > -1 && pos < fileName.length() - 1) {
                ext = fileName.substring(pos + 1);
            }
        }

        return ext;
    }

    private String stripExtension(String fileName) {
        String ext = fileName;
        if (fileName != null && fileName.length() > 0) {
            int pos = fileName.lastIndexOf('.');
            if (pos > -1 && pos < fileName.length()) {
                ext = fileName.substring(0, pos);
            }
        }
        return ext;
    }

    /**
     * 裁剪局部视频
     * -y -i %s -vf crop=w:h:x:y %s
     * -i inputfile
     * -vf crop=w:h:x:y
     *
     * -w 输出的宽度
     * -h 输出的高度
     * -x x坐标,start top
     * -y y坐标,start top
     */
    @SuppressLint("DefaultLocale")
    int cropVideo(String inputFile, int cropWidth, int cropHeight, int x, int y, String outputFile) {
        // The crop filter takes w:h:x:y, with x and y measured from the top left. A non-zero exit
        // becomes 802 and is reported. FFmpeg edits no file in place: a picture cropped into
        // itself is moved aside and read from there.
        boolean movedAside = inputFile.equals(outputFile) && new File(inputFile).renameTo(new File(inputFile + ".png"));
        if (movedAside) {
            inputFile += ".png";
        }
        int status = FFmpegUtil.execute(String.format("-y -i %s -vf crop=%d:%d:%d:%d %s",
                inputFile, cropWidth, cropHeight, x, y, outputFile));
        if (status != 0) {
            // On failure the moved-aside picture is renamed back, so outputFile again holds the
            // uncropped picture.
            if (movedAside) {
                new File(inputFile).renameTo(new File(outputFile));
            }
            Log.e(TAG, "Scale error :" + status);
            status = ErrorCodes.getCode(802);//缩放异常
            notifyError(status);
        }
        return status;
    }

    public int getLayerHeight() {
        return layerParam.layerHeight;
    }

    public int getLayerWidth() {
        return layerParam.layerWidth;
    }

    public int getLayerX() {
        return layerParam.layerX;
    }

    public int getLayerY() {
        return layerParam.layerY;
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    /** The rendered picture, as the native encoder's paster calls name it. */
    public String getPath() {
        return getOutputPath();
    }

    public int getWidth() {
        return getLayerWidth();
    }

    public int getHeight() {
        return getLayerHeight();
    }

    public int getY() {
        return getLayerY();
    }

    /** The preview-to-video scale the layer was rendered with. */
    public float getScaleW() {
        return zoomPer;
    }

    public float getScaleH() {
        return zoomPer;
    }

    public int getLayerIndex() {
        return this.layerIndex;
    }
    public float getEndTime(){
        return endTime;
    }
    public float getStartTime(){
        return startTime;
    }

    public void notifyError(int error) {
        // Without a listener the error is only returned, not reported.
        if (null != this.errorListener) {
            errorListener.onError(error);
        }
    }

    /**
     * 旋转并缩放图片
     */
    @SuppressLint("DefaultLocale")
    int rotateAndScale(String inputFile, int rotate, int width, int height, int preWidth, int preHeight, String outputFile) {
        int realOutWidth = (int) VideoConvertNative.ltGetRotatedW(width, height, rotate);
        int realOutHeight = (int) VideoConvertNative.ltGetRotatedH(width, height, rotate);
        int status = rotateImage(inputFile, rotate, width, height, outputFile);
        // Only a negative status from rotateImage stops here, and rotateImage has already reported
        // it.
        if (status < 0) {
            return status;
        }
        if (realOutWidth != preWidth || realOutHeight != preHeight) {//出现尺寸不匹配先缩放到和 layerParam宽高一致
            // Scaling runs only when the rotated box differs from the target layer size. FFmpeg
            // edits no file in place, so the turned picture is moved aside and scaled from there.
            String rotated = outputFile + ".png";
            new File(outputFile).renameTo(new File(rotated));
            status = FFmpegUtil.execute(String.format("-y -i %s -s %dx%d %s", rotated, preWidth, preHeight, outputFile));
            if (status != 0) {
                Log.e(TAG, "Scale error :" + status);
                status = ErrorCodes.getCode(802);//缩放异常
                notifyError(status);
            }
        }
        return status;
    }


    /**
     * FFmpeg -i water.png -vf 'rotate=36.87*PI/180' water_new_transpose_1.png
     * 角度制转换为弧度公式为：弧度=度*π/180
     */
    @SuppressLint("DefaultLocale")
    int rotateImage(String inputFile, int rotate, int width, int height, String outputFile) {
        int realOutWidth = (int) VideoConvertNative.ltGetRotatedW(width, height, rotate);
        int realOutHeight = (int) VideoConvertNative.ltGetRotatedH(width, height, rotate);

        // format=rgba gives the picture an alpha channel, so the corners the rotation exposes stay
        // transparent when filled with c=0x00000000. ow and oh size the output to the rotated box,
        // and PI/180*rotate turns degrees into radians.
        int status = FFmpegUtil.execute(String.format("-y -i %s -vf [0:v]format=rgba,rotate=PI/180*%d:c=0x00000000:ow=%d:oh=%d %s",
                inputFile, rotate, realOutWidth, realOutHeight, outputFile));
        if (status != 0) {
            Log.e(TAG, "rotate error :" + status);
            status = ErrorCodes.getCode(802);//缩放异常
            notifyError(status);
        }
        return status;
    }

    /**
     * 缩放图片
     */
    @SuppressLint("DefaultLocale")
    int scaleImage(String inputFile, int width, int height, String outputFile) {
        // -s resizes to exactly width by height, whatever the source aspect ratio.
        int status = FFmpegUtil.execute(String.format("-y -i %s -s %dx%d %s", inputFile, width, height, outputFile));
        if (status != 0) {
            Log.e(TAG, "Scale error :" + status);
            status = ErrorCodes.getCode(802);//缩放异常
            notifyError(status);
        }
        return status;
    }

    /**
     * Renders the layer for the given video and returns a status; the subclasses here also return
     * 0 when the layer lies wholly outside the frame.
     */
    abstract public int convert( VideoInfoReader.VideoInfo2 videoInfo, String tmpDirName);


    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }


    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }



/**
 * Receives the mapped error codes from the FFmpeg helpers and from subclasses.
 */
public interface ErrorListener {
    public void onError(int error);
}
}
