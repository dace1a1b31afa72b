/*
 * Describes a picture or video and turns it into a PurchaseMessage. The media's size, dimensions,
 * md5, content type, url and duration are serialized to JSON as the message data, and the
 * thumbnail becomes its image.
 */
package app.selmera.message.bean.response

import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage
import app.selmera.lib.message.bean.message.PurchaseMessage
import com.google.gson.annotations.SerializedName

data class CustomMessageForPictureOrVideoResponse(
    var size: Int,
    var content_type: String = "",
    var width: Int,
    var height: Int,
    var thumbnail: String,
    @SerializedName("thumbnail_arr")
    var thumbnailArr: String? = null,
    var md5: String = "",
    var url: String,
    var isFree: Boolean = false,
    var duration: Int = 0,
    var id: String?,
    var type: Int = 0,//1图片
) {


    /**
     * Only type 1 counts as an image; the default 0 and every other value return false.
     */
    fun isImageType(): Boolean {
        return type == 1
    }


    fun toPurchaseMessage(): PurchaseMessage {
        val content = GsonUtils.toJson(
            PurchaseImageOrVideoMessage(
                width,
                height,
                size,
                md5,
                content_type,
                url,
                duration
            )
        )
        // Copied to a local first because inside apply an unqualified type would refer to the
        // PurchaseMessage's own field.
        val purchaseType = type
        return PurchaseMessage().apply {
            image = thumbnail
            this.type = purchaseType
            data = content
        }
    }
}
