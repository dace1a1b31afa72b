/*
 * Wraps a required, non-null list of PrivateAlbumWrite.Album entries.
 */
package app.selmera.mine.bean.request

import app.selmera.mine.bean.PrivateAlbumWrite

data class SavePrivateAlbum(
    var fileList: List<PrivateAlbumWrite.Album>
)
