/*
 * Uploads a recorded voice clip and reports the result through LiveData. The clip goes either to
 * an encrypted common-message record or to the user's profile audio signature, depending on mode.
 * uploadVoice is the entry point. In MODE_COMMON it launches a coroutine that encrypts the file,
 * uploads it through UploadImageUtil and saves the record. Otherwise an RxJava chain on the io
 * scheduler fetches a pre-upload URL, PUTs the file and posts the resulting URL. Both paths report
 * success as a (url, duration) pair on uploadResult, and pathLiveData carries a local path, which
 * is set empty when the user has no signature.
 */
package app.selmera.mine.mvp.model

import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.request.PreUploadUrlRequest
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.ApiClient
import app.selmera.base.network.UploadClient
import app.selmera.base.util.CachePathUtil
import app.selmera.base.util.NetworkUtils
import app.selmera.base.util.UploadImageUtil
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.ToastUtils
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.R
import app.selmera.mine.bean.request.CommonWordsParams
import app.selmera.mine.bean.response.CommonWordsExt
import app.selmera.mine.manager.CommonMessageTipManager
import app.selmera.mine.network.MineApis
import app.selmera.network.util.AudioDecryptor
import com.google.gson.JsonObject
import com.syralia.ext.isNullOrBlank
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserInfoViewModel : BaseListViewModel() {

    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_COMMON = 1

        /**
         * Static bridge to the private postPath; because it posts, callers may be off the main
         * thread.
         */
        @JvmStatic
        fun handlePicPath(model: UserInfoViewModel, picPath: String) {
            model.postPath(picPath)
        }
    }

    /**
     * Only MODE_COMMON is tested anywhere, so any other value behaves like MODE_DEFAULT for
     * routing, limits and hint text; set it before calling uploadVoice.
     */
    var mode: Int = MODE_DEFAULT
    /**
     * Holds the remote get URL and the duration in milliseconds exactly as passed to uploadVoice,
     * not the seconds value sent to the server.
     */
    val uploadResult = MutableLiveData<Pair<String, Long>>()
    val pathLiveData = MutableLiveData<String>()
    /**
     * Filled by loadAudioSignature from the stored user record.
     */
    var signatureDuration: Long = 0L
    var messageDuration :Long = 0L

    fun getMaxDuration(): Int {
        // Limit in milliseconds: 60000 for common messages, 30000 for signatures.
        return if (mode == MODE_COMMON) 60 * 1000 else 30 * 1000
    }

    fun getHintRes(): Int {
        return if (mode == MODE_COMMON) {
            R.string.common_message_add_audio
        } else {
            R.string.voice_brief
        }
    }


    /**
     * Runs on viewModelScope, so it is cancelled when the view model is cleared; every early exit
     * dismisses the loading dialog and shows the same failure toast.
     */
    private fun uploadVoiceCommonMessage(path: String,duration:Long): Job = viewModelScope.launch {
            val file = File(path)
            if (!file.exists()) {
                LoadingDialog.dismissLoading()
                ToastUtils.showRes(R.string.upload_not_succeed)
                return@launch
            }
            // The audio is uploaded encrypted; the key travels with the message
            val secretKey = NetworkUtils.randomString(16)
            val newFile = encryptFile(secretKey, file)
            if (newFile == null) {
                LoadingDialog.dismissLoading()
                ToastUtils.showRes(R.string.upload_not_succeed)
                return@launch
            }
            val contentType = "audio/mp3"
            val uploadParam = PreUploadUrlRequest(null, contentType, 8)
            val urls = UploadImageUtil.uploadCommon(
                listOf(uploadParam),
                listOf(newFile.absolutePath),
                progress = { index, value ->
                    LogUtils.logDebug("上传进度($index)：$value")
                }
            )

            // One file was uploaded, so only the first returned URL is used.
            if (urls == null || urls.isEmpty()) {
                LoadingDialog.dismissLoading()
                ToastUtils.showRes(R.string.upload_not_succeed)
                return@launch
            }

            // The duration is whole seconds, for example 45_500 ms becomes 45. The hash is taken
            // from the unencrypted source file.
            val param = CommonWordsParams.buildAudio(
                CommonWordsExt(
                    duration = duration / 1_000,
                    url = urls[0].getUrl,
                    content_type = contentType,
                    md5 = Md5Utils.md5File(file),
                    secretKey = secretKey
                )
            )
            val result = requestApi({ MineApis.privateAlbumApi.saveCommonWords(param) }, false)
            // Success sets uploadResult with value rather than postValue, because viewModelScope
            // resumes on the main dispatcher; the loading dialog is dismissed on both outcomes.
            if (result.code == 0) {
                CommonMessageTipManager.markCommonMessageSet()
                uploadResult.value = Pair(urls[0].getUrl, duration)
            }
            if (result.code != 0) {
                ToastUtils.showRes(R.string.upload_not_succeed)
            }
            LoadingDialog.dismissLoading()
    }

    private fun uploadAudioSignature(path: String?, duration: Long) {
        // The source emits a single PreUploadUrl, and map then performs a blocking upload. An
        // exception thrown in either step goes to onUploadError. There is no observeOn, so both
        // handlers run on an io thread.
        Observable.create<PreUploadUrl> {
            requestUploadUrl(it)
        }.map {
            uploadAudioFile(path, it)
        }.subscribeOn(Schedulers.io())
            .subscribe({
                onUploadSuccess(duration, it)
            }) {
                onUploadError(it)
            }
    }

    /**
     * Writes an encrypted copy into a cache file named by the current time in milliseconds; any
     * exception yields null, which makes the caller abort.
     */
    private fun encryptFile(secretKey: String, sourceFile: File): File? {
        var destFile: File? = null
        try {
            destFile = CachePathUtil.getThumbnailFile("${System.currentTimeMillis()}.mp3")
            AudioDecryptor.encrypt(secretKey, sourceFile.absolutePath, destFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return destFile
    }

    /**
     * Synchronous PUT request that returns a put/get URL pair for the profile audio signature,
     * emitted to the chain.
     */
    private fun requestUploadUrl(it: ObservableEmitter<PreUploadUrl>) {
        val json = JsonObject()
        json.addProperty("content_type", "audio/mp3")
        val preUploadUrl = ApiClient.getInstance().requestOne(
            "/v1/attachments/user/profile/audioSignature",
            json.toString(),
            PreUploadUrl::class.java,
            "put"
        )
        it.onNext(preUploadUrl)
    }

    /**
     * The file is sent to putUrl, and getUrl is returned; that value becomes the path in
     * uploadResult.
     */
    private fun uploadAudioFile(path: String?, it: PreUploadUrl): String {
        val file = File(path)
        val uploadClient = UploadClient("audio/mp3", file)
        uploadClient.uploadSync(it.putUrl)
        return it.getUrl
    }

    private fun onUploadSuccess(duration: Long, path: String) {
        LogUtils.logDebug("上传语音介绍成功")
        // postValue is needed because this runs on the io thread.
        uploadResult.postValue(Pair(path, duration))
    }

    private fun onUploadError(throwable: Throwable) {
        // Unlike the success path, failure dismisses the loading dialog here.
        LoadingDialog.dismissLoading()
        ToastUtils.showRes(R.string.fail_save_media)
        LogUtils.logError("上传语音介绍失败：${throwable.message}")
    }

    private fun postPath(path: String) {
        pathLiveData.postValue(path)
    }

    fun uploadVoice(path: String?, duration: Long) {
        // Stops before either route so that File(path) is never built from an empty or null path.
        if (path.isNullOrBlank()) {
            LoadingDialog.dismissLoading()
            ToastUtils.showRes(R.string.upload_not_succeed)
            LogUtils.logError("上传语音失败：地址为null")
            return
        }
        if (mode == MODE_COMMON) {
            uploadVoiceCommonMessage(path!!, duration)
        } else {
            uploadAudioSignature(path, duration)
        }
    }

    fun clearPath() {
        // Uses value, so this must be called on the main thread.
        pathLiveData.value = ""
    }

    /**
     * Reads the current user synchronously from the database. When the user has a signature, it
     * stores the duration and hands the signature to AgencyWorkerRouter with a UserInfoCallback
     * wrapping this view model. Otherwise it dismisses loading and empties the path so observers
     * see that there is no signature.
     */
    fun loadAudioSignature() {
        val user = DatabaseManager.getSyncRepository().findUser(
            AppPreferences.getInstance().nowUserId)
        if (user != null && !TextUtils.isEmpty(user.audioSignature)) {
            signatureDuration = user.audioSignatureDuration
            AgencyWorkerRouter.applyContactWorkRequest(UserInfoCallback(this), user.audioSignature)
            return
        }
        LoadingDialog.dismissLoading()
        pathLiveData.value = ""
    }
}
