/*
 * Drives the feedback screen: it loads the selectable feedback options, uploads picked images and
 * submits the feedback form. Each operation runs in viewModelScope and hands its result to
 * observers through LiveData via postValue. An upload posts stepwise progress and then a single
 * uploadedUrls value, which is an empty list when nothing came back.
 */
package app.selmera.mine.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.util.UploadImageUtil
import app.selmera.comp.base.util.UriFileUtil
import app.selmera.lib.base.util.LogUtils
import app.selmera.mine.bean.request.Feedback
import app.selmera.mine.bean.response.FeedbackOptions
import app.selmera.mine.network.MineApis
import kotlinx.coroutines.launch

class FeedbackViewModel : BaseListViewModel() {

    /**
     * Upload percentage across all images; 1 is posted at start so observers see activity before
     * the first callback.
     */
    val progress = MutableLiveData<Int>()
    val uploadedUrls = MutableLiveData<List<String>>()

    fun resetUploader() {
        // The flag lives on the shared UploadImageUtil object, so clearing it affects every user
        // of that utility.
        UploadImageUtil.isUploading = false
    }

    private var optionsResult = MutableLiveData<RequestResult<List<FeedbackOptions>>>()
    val optionsData: LiveData<RequestResult<List<FeedbackOptions>>> = optionsResult

    private var submitResult = MutableLiveData<RequestResult<String>>()
    val submitData: LiveData<RequestResult<String>> = submitResult

    fun queryFeedbackOptions() {
        viewModelScope.launch {
            requestApi({ MineApis.privateAlbumApi.getFeedbackOptions() },
                {
                    // the first option is preselected before sorting by its sort value
                    it?.apply {
                        firstOrNull()?.isSelected = true
                    }?.sortedWith(FeedbackOptionsSortComparator()) ?: emptyList()
                }).also { optionsResult.postValue(it) }
        }
    }

    fun submit(
        qaId: String,
        email: String?,
        content: String,
        pictureList: List<String>? = null
    ) {
        viewModelScope.launch {
            // The loading state brackets the request; the result is posted before loading is
            // turned off.
            loadingPage(true)
            requestApi({
                MineApis.privateAlbumApi.addFeedback(
                    Feedback(qaId, email, content, pictureList?.toMutableList())
                )
            }).also { submitResult.postValue(it) }
            loadingPage(false)
        }
    }

    fun upload(pictureList: List<String>) {
        viewModelScope.launch {
            progress.postValue(1)
            val reqs = pictureList.map {
                PreUploadUrlRequest(null, "image/jpeg", 2)
            }

            val paths = pictureList.map {
                // Each string is parsed as a Uri and turned into a local file path for the
                // uploader.
                UriFileUtil.uriToFile(Uri.parse(it)).absolutePath
            }
            // Overall progress weights each image equally: with 2 images, index 1 at 50% gives
            // (1*100+50)/2 = 75, using integer division.
            UploadImageUtil.uploadMedia(
                reqs,
                paths = paths,
                progress = { index, percent ->
                    LogUtils.logDebug("上传进度($index)：$percent")
                    progress.postValue((index * 100 + percent) / pictureList.size)
                }
            )?.apply {
                // Null and empty upload results both post an empty list, so observers still
                // receive a value.
                if (isNullOrEmpty()) {
                    uploadedUrls.postValue(ArrayList())
                } else {
                    uploadedUrls.postValue(map { it.getUrl })
                }
            } ?: uploadedUrls.postValue(ArrayList())
        }
    }
}
