/*
 * Adapts a Glide RequestListener to two plain lambdas. A failed load passes its GlideException,
 * which may be null, to failCallback, and a ready resource goes to successCallback.
 */
package app.selmera.base.view

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 把 Glide 请求结果转给回调
 */
internal class CallbackRequestListener<R>(

        /**
         * 失败回调
         *
         */
        val failCallback: (Exception?) -> Unit,

        /**
         * 成功回调
         *
         */
        val successCallback: (R) -> Unit

) : RequestListener<R> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>?, isFirstResource: Boolean): Boolean {
        failCallback(e)
        // Returning false lets Glide go on with its normal handling, so the target still receives
        // the error or the resource.
        return false
    }

    override fun onResourceReady(resource: R, model: Any?, target: Target<R>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        successCallback(resource)
        return false
    }
}
