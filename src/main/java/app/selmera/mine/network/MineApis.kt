/*
 * Holds one shared service instance each for the user and private-album endpoint interfaces.
 */
package app.selmera.mine.network

import app.selmera.network.manager.HttpClientManager

object MineApis {
    @JvmStatic
    val mineApi: UserApi = HttpClientManager.createService(UserApi::class.java)
    val privateAlbumApi: PrivateAlbumApi = HttpClientManager.createService(PrivateAlbumApi::class.java)
}
