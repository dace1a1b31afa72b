package com.syralia.media.core.widget.effectView

import android.graphics.Bitmap

/**
 * Results of encode are delivered only through the callback properties below, so they must be set
 * before encode is called.
 */
internal interface EffectView {

    /**
     * 检查水印文件和保存路径后编码生成视频
     * 结果通过回调给外部
     * @param saveFilePath 保存的文件路径
     * @param waterMaskFilePath 水印文件
     * @param imageData 图片数据
     */
    fun encode(saveFilePath: String?, waterMaskFilePath: String?, imageData: List<Bitmap>? = null)

    /**
     * 解码svga资源文件
     * @param sourcePath svga资源文件
     * @param isRecordDecodeState 是否记录解码状态
     */
    fun decode(sourcePath: String?, isRecordDecodeState: Boolean = true, onFinish: (()-> Unit)? = null)

    fun destroy()

    /**
     * In SvgaParseView, 90001 means a missing watermark or svga file and 90008 a blank save path.
     */
    var onError: ((errorCode: Int)-> Unit)?

    // EncodeVideoProgress
    var onEncodeVideoProgress: ((progress: Int)-> Unit)?

    // EncodeVideoSuccess
    var onEncodeVideo: ((mp4Path: String, previewImgPath: String?)-> Unit)?

    // 获取custom image 数量
    fun getImageCount(): Int

    // 重置状态
    fun reset()
}
