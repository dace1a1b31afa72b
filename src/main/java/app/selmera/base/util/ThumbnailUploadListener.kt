/*
 * Reports the end of a thumbnail upload started by UploadImageUtil.uploadThumbnail to the event
 * bus, posting 219 on success or the shared failure event 218, each with the entity; other
 * callbacks do nothing.
 */
package app.selmera.base.util

import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.network.CancelableCall
import app.selmera.base.network.UploadClient
import app.selmera.lib.base.manager.EventBusHelper

class ThumbnailUploadListener(private val entity: ImagePreUploadUrl) : UploadClient.UploadListener {
    override fun onProgress(progress: Int) {}

    override fun onSuccess() {
        EventBusHelper.postEvent(219, entity)
    }

    override fun onFailure(e: Exception) {
        EventBusHelper.postEvent(218, entity)
    }

    override fun onResponse(call: CancelableCall) {}

    override fun onCancel() {}
}
