package app.selmera.mine.mvp.ui.activity

import app.selmera.album.ui.BasePreviewImageFragment
import app.selmera.base.bean.PrivateAlbum

/**
 * Both image lookups are delegated to the given lambdas, and their results go back to the base
 * fragment unchanged. A page the fragment manager recreates (rotation, process restore) gets none
 * and uses its host PhotoPreviewActivity's.
 */
class ImageFragment(convertImpl: ((PrivateAlbum) -> Any?)? = null, convertCoverImpl: ((PrivateAlbum) -> Any?)? = null) :
    BasePreviewImageFragment<PrivateAlbum>() {

    val convertImpl: (PrivateAlbum) -> Any? =
        convertImpl ?: { (requireActivity() as PhotoPreviewActivity).resolveLocalImage(it) }
    val convertCoverImpl: (PrivateAlbum) -> Any? =
        convertCoverImpl ?: { (requireActivity() as PhotoPreviewActivity).resolveThumbnail(it) }

    override fun getImage(entity: PrivateAlbum): Any? {
        return convertImpl(entity)
    }

    override fun getCover(entity: PrivateAlbum): Any? {
        return convertCoverImpl(entity)
    }
}
