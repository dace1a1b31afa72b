package app.selmera.mine.mvp.ui.activity

import app.selmera.album.ui.BasePreviewVideoFragment
import app.selmera.base.bean.PrivateAlbum

/**
 * Delegates entity and cover conversion for PrivateAlbum to the functions passed in.
 */
class VideoFragment(
    val convertImpl: (PrivateAlbum) -> Any?,
    val convertCoverImpl: (PrivateAlbum) -> Any?
) : BasePreviewVideoFragment<PrivateAlbum>() {

    override fun getMediaSource(entity: PrivateAlbum): Any? = convertImpl(entity)

    override fun getCoverImage(entity: PrivateAlbum): Any? = convertCoverImpl(entity)
}
