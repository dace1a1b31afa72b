package app.selmera.mine.mvp.ui.activity

import app.selmera.album.ui.BasePreviewImageFragment
import app.selmera.base.bean.PrivateAlbum

/**
 * Both image lookups are delegated to the given lambdas, and their results go back to the base
 * fragment unchanged.
 */
class ImageFragment(convertImpl: (PrivateAlbum) -> Any?, convertCoverImpl: (PrivateAlbum) -> Any?) :
    BasePreviewImageFragment<PrivateAlbum>() {

    val convertImpl: (PrivateAlbum) -> Any? = convertImpl
    val convertCoverImpl: (PrivateAlbum) -> Any? = convertCoverImpl

    override fun getImage(entity: PrivateAlbum): Any? {
        return convertImpl(entity)
    }

    override fun getCover(entity: PrivateAlbum): Any? {
        return convertCoverImpl(entity)
    }
}
