/*
 * Carries a photo's albumId together with its url and thumbnail address.
 */
package app.selmera.mine.bean.response

data class PhotoResponse(
    var albumId: String,
    var url: String,
    var thumbnail: String,
)
