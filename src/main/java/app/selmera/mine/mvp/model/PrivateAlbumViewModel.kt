/*
 * ViewModel for the private album editing screen: it loads album page data, deletes and saves
 * albums, loads and saves photo and video prices, and uploads local media. Results reach the
 * screen through the LiveData fields. All work runs in viewModelScope and is cancelled when the
 * ViewModel is cleared. Across price and upload calls, type 4 goes with photos and type 5 with
 * videos. The upload methods write uploadUriStr onto the caller's own Album objects, so those
 * objects also carry the path that was sent.
 */
package app.selmera.mine.mvp.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.RequestBodies
import app.selmera.base.util.UploadImageUtil
import app.selmera.comp.base.util.uriToFile
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.logDebug
import app.selmera.mine.R
import app.selmera.mine.bean.PrivateAlbumWrite
import app.selmera.mine.bean.request.SaveAlbumPrice
import app.selmera.mine.bean.request.SavePrivateAlbum
import app.selmera.mine.bean.response.PrivateAlbumPrice
import app.selmera.mine.manager.CommonMessageTipManager
import app.selmera.mine.network.MineApis

import com.google.gson.JsonObject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivateAlbumViewModel : BaseListViewModel() {

    val albumData = MutableLiveData<RequestResult<PrivateAlbumWrite>>()
    /**
     * The first value echoes the isFree argument. The second is the deleted position on success or
     * -1 on failure, so an observer knows which list to touch and whether to remove anything.
     */
    val deleteResult = MutableLiveData<Pair<Boolean/*是免费还是收费*/, Int/*位置*/>>()
    val photoPriceList = MutableLiveData<List<PrivateAlbumPrice>>()
    val videoPriceList = MutableLiveData<List<PrivateAlbumPrice>>()
    val saveResult = MutableLiveData<RequestResult<String?>>()
    /**
     * Read only by saveAlbumData after a successful save, so it must be set before that call to
     * take effect.
     */
    var showTip: Boolean = false

    /**
     * 保存bitmap到文件当中
     */
    private fun saveBitmapToCache(context: Context, bitmap: Bitmap): File? {
        // The name is the current time in milliseconds, and the file goes in the app cache
        // directory.
        val filename = System.currentTimeMillis().toString() + ".jpg" //以时间戳命名文件名
        val file = File(context.cacheDir, filename)
        val outputStream: BufferedOutputStream
        try {
            outputStream = BufferedOutputStream(FileOutputStream(file))
            // use closes the stream even when compress or flush throws. An IOException makes the
            // method return null instead of the file.
            outputStream.use {
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100, outputStream
                )
                outputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file
    }

    // 删除相册
    fun deleteAlbum(isFree: Boolean, position: Int, id: String) {
        viewModelScope.launch {
            val result = requestApi({
                MineApis.privateAlbumApi.deletePrivateAlbum(id)
            })
            // Only code 0 counts as a successful delete.
            if (result.code == 0) {
                deleteResult.postValue(Pair(isFree, position))
            } else {
                deleteResult.postValue(Pair(isFree, -1))
            }
        }
    }

    /**
     * 查询数据
     */
    fun queryAlbumData() {
        viewModelScope.launch {
            // An empty JsonObject is sent, so the request body is just {}.
            val jsonObject = JsonObject()
            val result = requestApi({
                MineApis.privateAlbumApi.writePrivateAlbumPage(
                    RequestBodies.jsonBody(jsonObject.toString())
                )
            })
            // Both success and failure results are posted, so the observer must check the result
            // itself.
            albumData.postValue(result)
        }
    }

    /**
     * 查询价格列表
     */
    fun queryPriceList(priceType: Int) {
        // viewModelScope runs on the main thread, which is why the lists below can be set through
        // value instead of postValue.
        viewModelScope.launch {
            val result = requestApi({
                MineApis.privateAlbumApi.getPriceList(priceType)
            }, false)
            if (result.code == 0) {
                // Type 4 fills the photo list and type 5 the video list. For any other type the
                // request is still made but the data is dropped.
                if (priceType == 4)
                    photoPriceList.value = result.data!!.priceList
                if (priceType == 5)
                    videoPriceList.value = result.data!!.priceList
            }
        }
    }

    fun saveAlbumData(context: Context, list: List<PrivateAlbumWrite.Album>) {
        // An empty list skips the network call, posts event 51 and closes the screen. The context
        // must be a Base2Activity or the cast throws.
        if (list.isEmpty()) {
            EventBusHelper.postEvent(51)
            (context as Base2Activity).finish()
        } else {
            viewModelScope.launch {
                val album = SavePrivateAlbum(list)
                val result = requestApi({
                    MineApis.privateAlbumApi.savePrivateAlbum(album)
                }, defaultToastContent = R.string.fail_save_media)
                if (result.isSuccess) {
                    /**
                     * 处理提示信息
                     */
                    if (showTip) {
                        // If showTipDialog returns false, the upload-photo state is recorded
                        // instead of showing a tip.
                        if (!CommonMessageTipManager.showTipDialog(emptyList())) {
                            CommonMessageTipManager.setUploadPhotoState(true)
                        }
                    }
                    EventBusHelper.postEvent(51)
                }
                // Posted for both success and failure. Event 51 is only sent on success.
                saveResult.postValue(result)
            }
        }
    }

    fun savePrice(priceType: Int, priceId: String) {
        // Type 4 fills the first constructor argument. Every other type fills the second.
        val price = if (priceType == 4) SaveAlbumPrice(priceId) else SaveAlbumPrice(null, priceId)
        viewModelScope.launch {
            val result = requestApi({
                MineApis.privateAlbumApi.saveAlbumPrice(price)
            })
            if (result.code == 0) {
                // Once the server accepts the price, the same id is copied into the locally stored
                // user. If paidChatSetting is null, nothing changes, but the user is still saved.
                val user = BaseApplication.queryMyself()
                if (priceType == 4) {
                    user.paidChatSetting?.privatePhotoCostId = priceId
                } else {
                    user.paidChatSetting?.privateVideoCostId = priceId
                }
                DatabaseManager.getSyncRepository().saveUser(user)
            }
        }
    }

    fun uploadPhoto(albums: List<PrivateAlbumWrite.Album>) {
        if (albums.isEmpty()) return
        // Runs on the IO dispatcher because it resolves files and starts uploads.
        viewModelScope.launch(Dispatchers.IO) {
            // One request per album, in the same order as paths, so the index in the progress
            // callback is the album's position.
            val requestList = ArrayList<PreUploadUrlRequest>(albums.size)
            albums.forEach {
                requestList += PreUploadUrlRequest(null, "image/jpeg", 4)
            }
            val paths = ArrayList<String>().apply {
                albums.forEach {
                    // A content URI is turned into a file and its absolute path is used. Any other
                    // scheme, such as a plain file path, is passed through unchanged.
                    it.uploadUriStr =
                        if (Uri.parse(it.uriStr).scheme == "content") Uri.parse(it.uriStr)
                            .uriToFile().absolutePath else it.uriStr
                    add(it.uploadUriStr!!)
                }
            }
            UploadImageUtil.uploadMedia(requestList, paths) { index, progress ->
                logDebug("上传进度($index)：$progress")
            }
        }
    }

    /**
     * 上传原视频
     */
    fun uploadVideo(albums: List<PrivateAlbumWrite.Album>) {
        if (albums.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val requestList = ArrayList<PreUploadUrlRequest>(albums.size)
            albums.forEach {
                requestList += PreUploadUrlRequest(null, "video/mp4", 5)
            }
            val paths = ArrayList<String>().apply {
                albums.forEach {
                    // Unlike uploadPhoto, video URIs are used exactly as given, with no
                    // content-to-file conversion.
                    it.uploadUriStr = it.uriStr
                    add(it.uploadUriStr!!)
                }
            }
            UploadImageUtil.uploadMedia(requestList, paths, true) { index, progress ->
                logDebug("上传进度($index)：$progress")
            }
        }
    }

}
