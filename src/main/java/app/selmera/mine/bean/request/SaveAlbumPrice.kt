/*
 * Holds optional image and video price ID strings, both null by default.
 */
package app.selmera.mine.bean.request

data class SaveAlbumPrice(
    var imgPriceId: String? = null,
    var videoPriceId: String? = null
)
