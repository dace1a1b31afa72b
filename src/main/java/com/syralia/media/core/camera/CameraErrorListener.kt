package com.syralia.media.core.camera

/**
 * Camera相关操作错误监听
 */
interface CameraErrorListener {
    /**
     * 操作失败时会回调该方法
     */
    fun onError(errorCode: Int)


}
