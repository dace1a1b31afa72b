package app.selmera.mine.mvp.ui.activity

import app.selmera.album.ui.BasePreviewVideoFragment
import app.selmera.base.bean.PrivateAlbum

/**
 * Delegates entity and cover conversion for PrivateAlbum to the functions passed in. A page the
 * fragment manager recreates (rotation, process restore) gets none and uses its host
 * PhotoPreviewActivity's.
 */
class VideoFragment(
    convertImpl: ((PrivateAlbum) -> Any?)? = null,
    convertCoverImpl: ((PrivateAlbum) -> Any?)? = null
) : BasePreviewVideoFragment<PrivateAlbum>() {

    val convertImpl: (PrivateAlbum) -> Any? =
        convertImpl ?: { (requireActivity() as PhotoPreviewActivity).resolveLocalImage(it) }
    val convertCoverImpl: (PrivateAlbum) -> Any? =
        convertCoverImpl ?: { (requireActivity() as PhotoPreviewActivity).resolveThumbnail(it) }

    override fun getMediaSource(entity: PrivateAlbum): Any? = convertImpl(entity)

    override fun getCoverImage(entity: PrivateAlbum): Any? = convertCoverImpl(entity)
}
