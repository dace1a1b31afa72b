/*
 * Pages a user's private albums or the current user's unlocked albums, fetches a random sample,
 * and unlocks photos, publishing each outcome through LiveData for the screen to observe. Both
 * paged queries share one offset cursor and one listResult, so a refresh of either resets the
 * cursor, and their pages should not be interleaved. copyPayInfo carries pay state from a
 * previously held list onto freshly loaded items by id.
 */
package app.selmera.mine.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.RequestListResult
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.RequestBodies
import app.selmera.mine.bean.request.UnlockPhotoRequest
import app.selmera.mine.bean.response.UnlockedPhotosResponse
import app.selmera.mine.network.MineApis
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class PrivatePhotoViewModel : BaseListViewModel() {
    /**
     * Cursor returned by the server with each page; null means start from the first page, and it
     * is sent only when non-null.
     */
    var offset: String? = null
    var hasMore = false
    /**
     * Each emission carries isRefresh, so the observer can tell a replaced first page from an
     * appended one.
     */
    val listResult = MutableLiveData<RequestListResult<MutableList<PrivateAlbum>>>()
    var canLoadMore = true

    fun queryPrivateAlbum(isRefresh: Boolean, userId: String?, isShowLoading: Boolean = true) =
        viewModelScope.launch {
            loadingPageCallback?.invoke(isShowLoading)
            val jsonObject = JsonObject()
            // A refresh drops the cursor, so the request omits offset and the server starts over.
            if (isRefresh) {
                offset = null
            }
            offset?.let {
                jsonObject.addProperty("offset", it)
            }
            jsonObject.run {
                // Pages of 20 here, against 10 for the unlocked list.
                addProperty("limit", 20)
                addProperty("toUserId", userId)
            }
            val requestBody = RequestBodies.jsonBody(jsonObject.toString())
            val result = requestApi({
                MineApis.privateAlbumApi.getPrivateAlbumPage(requestBody)
            })
            val listResult = RequestListResult<MutableList<PrivateAlbum>>(
                result.isSuccess,
                errorCode = result.code,
                isRefresh = isRefresh
            )
            // Only code 0 fills result; on any other code the emitted result carries the error
            // code and no list.
            if (result.code == 0) {
                val response = result.data
                offset = response?.offset
                // Each album is stamped with the queried userId as its unlockUserId.
                response?.list?.forEach {
                    it.unlockUserId = userId
                }
                listResult.result = response?.list?.toMutableList()
            }
            // Assigned with value rather than postValue, which needs the main thread that
            // viewModelScope's default dispatcher provides.
            this@PrivatePhotoViewModel.listResult.value = listResult
            loadingPageCallback?.invoke(false)
        }

    private var randomAlbumsData = MutableLiveData<RequestResult<List<PrivateAlbum>?>>()
    val randomAlbums: LiveData<RequestResult<List<PrivateAlbum>?>> = randomAlbumsData
    fun queryRandomPrivateAlbum() = viewModelScope.launch {
        loadingPage(true)
        // The second lambda maps the data, setting each album's unlockUserId to its own userId
        // before the result is posted.
        val result = requestApi<List<PrivateAlbum>, List<PrivateAlbum>?>({
            MineApis.privateAlbumApi.getRandomPrivateAlbums(6)
        }, {
            it?.forEach { album ->
                album.unlockUserId = album.userId
            }
            it
        })
        randomAlbumsData.postValue(result)
        loadingPage(false)
    }

    fun queryUnlockPrivateAlbum(isRefresh: Boolean = true, isShowLoading: Boolean = true) =
        viewModelScope.launch {
            loadingPageCallback?.invoke(isShowLoading)
            val jsonObject = JsonObject()
            if (isRefresh) {
                offset = null
            }
            offset?.let {
                jsonObject.addProperty("offset", it)
            }
            jsonObject.addProperty("limit", 10)
            val requestBody = RequestBodies.jsonBody(jsonObject.toString())
            val result = requestApi({
                MineApis.privateAlbumApi.getUnlockPrivateAlbumList(requestBody)
            })
            val listResult = RequestListResult<MutableList<PrivateAlbum>>(
                result.isSuccess,
                errorCode = result.code,
                isRefresh = isRefresh
            )
            if (result.code == 0) {
                val response = result.data
                offset = response?.offset
                // Entries without albumInfo are dropped; for the rest, the nested album is
                // returned after the unlocker, avatar, nickname and created time are copied onto
                // it and it is marked paid.
                listResult.result =
                    response?.list?.filter { it.albumInfo != null }?.map { privateAlbumUnlock ->
                        privateAlbumUnlock.albumInfo?.apply {
                            this.unlockUserId = privateAlbumUnlock.unlockUserId
                            this.avatar = privateAlbumUnlock.avatar
                            this.nickname = privateAlbumUnlock.nickName
                            this.created = privateAlbumUnlock.created
                            this.isPay = true
                        }
                        // The filter above ensures albumInfo is non-null here.
                        privateAlbumUnlock.albumInfo!!
                    }?.toMutableList()
            }
            this@PrivatePhotoViewModel.listResult.value = listResult
            loadingPageCallback?.invoke(false)
        }

    private var unlockResultData =
        MutableLiveData<Pair<PrivateAlbum?, RequestResult<UnlockedPhotosResponse>>>()
    val unlockResults: LiveData<Pair<PrivateAlbum?, RequestResult<UnlockedPhotosResponse>>> =
        unlockResultData

    fun unlockPhotos(
        userId: String,
        ids: List<Long>,
        album: PrivateAlbum?,
        isAll: Boolean = false
    ) {
        // Loading is shown before the coroutine launches, so it appears at once even though the
        // request runs asynchronously.
        loadingPageCallback?.invoke(true)
        viewModelScope.launch {
            // userId must parse as a Long; otherwise toLong throws before any request is made.
            val request = UnlockPhotoRequest(
                userId.toLong(),
                ids,
                isAll
            )
            val result = requestApi({
                MineApis.privateAlbumApi.unlockPhotos(request)
            }, false)
            // The album passed in travels with the result, so the observer knows which album the
            // outcome belongs to; it may be null.
            unlockResultData.postValue(album to result)
            loadingPageCallback?.invoke(false)
        }
    }

    // 按 id 从 stateData 拷贝对应项的购买信息
    fun copyPayInfo(data: List<PrivateAlbum>, stateData: List<PrivateAlbum>?) {
        // Null or empty old data leaves data untouched.
        if (stateData.isNullOrEmpty()) return
        data.forEach {
            // Takes the first old item with the same id, or null if none; with data ids [1, 2] and
            // stateData ids [2], item 1 gets null and item 2 gets old item 2.
            val item = stateData.firstOrNull { oldItem ->
                it.id == oldItem.id
            }
            it.copyPayInfoValue(item)
        }
    }
}
