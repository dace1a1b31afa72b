/*
 * Holds editable private-album data: image and video price, price-id and ratio fields plus a list
 * of album entries. Each entry can be built from picked media and later turned into a PrivateAlbum
 * that keeps both its remote url and local uri.
 */
package app.selmera.mine.bean

import android.text.TextUtils
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.util.UploadImageUtil
import app.selmera.comp.base.bean.MediaBean

data class PrivateAlbumWrite(
    var imgPrice: Int?,
    var imgPriceId: String?,
    var imgRatio: Int?,
    var list: ArrayList<Album>? = null,
    var videoPrice: Int?,
    var videoPriceId: String?,
    var videoRatio: Int?
) {
    data class Album(
        var isHead: Boolean = false,
        var auditStatus: Int = 1,
        var created: Long = 0,
        var duration: Long = 0,
        var height: Int = 0,
        var id: String? = null,
        var size: Long = 0,
        var sorts: Int = 0,
        var thumbnail: String?  = null,
        var type: Int = 1,
        var url: String? = null,
        var vagueImg: String? = null,
        var width: Int = 0,
        var uriStr: String? = null,
        var uploadUriStr: String? = null,
        var isFree: Boolean = false,
    ) {

        /**
         * Starts from the defaults, then copies size and dimensions from the picked media.
         */
        constructor(mediaBean: MediaBean) : this() {
            this.isHead = false
            this.auditStatus = 1
            width = mediaBean.width
            height = mediaBean.height
            // Falls back to the raw path when uriStr is null or empty.
            uriStr = if(!TextUtils.isEmpty(mediaBean.uriStr)) mediaBean.uriStr else mediaBean.path
            size = mediaBean.size
            if(mediaBean.isImage()) {
                type = 1
            } else {
                // Video entries also take duration, and use the media cover as thumbnail unless it
                // is empty, in which case a frame is extracted from the path.
                type = 2
                duration= mediaBean.duration
                //视频需要缩略图
                thumbnail = if(TextUtils.isEmpty(mediaBean.cover)) UploadImageUtil.extractVideoFrame(mediaBean.path).path else mediaBean.cover
            }
        }

        /**
         * The caller supplies the id; uriStr becomes localUri and isUpload is always true.
         */
        fun convertAlbum(id: Long): PrivateAlbum {
            return PrivateAlbum(
                id = id,
                type = this.type,
                thumbnail = this.thumbnail,
                vagueImg =  this.vagueImg,
                url = this.url,
                localUri = this.uriStr,
                isUpload = true,
            )
        }
    }
}
