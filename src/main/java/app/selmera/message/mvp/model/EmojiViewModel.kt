/*
 * Backs the emoji package screens by loading categories and their emoji resources, either from the
 * local message repository or from the message API, and publishing each result as a RequestResult
 * through LiveData. Local reads run on the IO dispatcher and post from there. Remote category
 * listing pages forward with an offset cursor that is kept between calls. Downloads are handed to
 * the routed agency worker while a dialog is shown; closing the dialog cancels the download.
 */
package app.selmera.message.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.LocaleManager
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.EmojiExt
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.message.bean.request.FetchEmojiPackage
import app.selmera.message.bean.response.EmojiPackage
import app.selmera.message.mvp.ui.dialog.EmojiDownloadDialog
import app.selmera.message.network.MessageServices
import app.selmera.message.service.ImplAgencyMessageWorker
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiViewModel: BaseListViewModel() {

    /**
     * Cursor from the last listEmojiPackages response, sent with the next query; it starts as
     * null, so the first request carries no cursor.
     */
    private var offset: String? = null

    private val categoriesMutable = MutableLiveData<RequestResult<List<EmojiPackage.Category>>>()

    val categories: LiveData<RequestResult<List<EmojiPackage.Category>>> = categoriesMutable

    private val resourcesMutable = MutableLiveData<RequestResult<List<EmojiPackage.Resource>>>()

    val resources: LiveData<RequestResult<List<EmojiPackage.Resource>>> = resourcesMutable

    fun removeCategory(categoryId: Long){
        // Stores an empty emoji list under categoryId, then posts event 2110 with argument 4.
        DatabaseManager.getMessageRepository().saveEmojis(categoryId, emptyList())
        EventBusHelper.postEvent(2110, 4)
    }

    fun getLocalAllCategories(){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Keeps rows whose lang is null or equals the saved language, then groups them by
                // a Category built from each row's extra JSON, so two rows share a group only when
                // their built Category objects compare equal.
                val groups = DatabaseManager.getMessageRepository().getEmojis(2).filter { it.lang == null || it.lang == LocaleManager.getSavedLanguage() }.groupBy {
                    val emojiExt = GsonUtils.fromJson(String(it.extra), EmojiExt::class.java)
                    EmojiPackage.Category(emojiExt.catalogIcon, emojiExt.catalogId, emojiExt.catalogName)
                }
                groups.keys.map {
                    // Mutates each key in place: for a group of 3 rows, resources gets 3 entries
                    // and total becomes 3.
                    it.resources = groups[it]?.map { emoji ->
                        EmojiPackage.Resource(url = emoji.url, md5 = emoji.md5, sequence = emoji.sort)
                    }
                    it.resources?.let { resources -> it.total = resources.size }
                    it
                }.let {
                    // postValue rather than setValue because this runs on an IO thread.
                    categoriesMutable.postValue(RequestResult.success(it))
                }
            }
        }
    }

    fun query(){
        viewModelScope.launch {
            requestApi({
                MessageServices.messageApi.listEmojiPackages(FetchEmojiPackage(offset))
            }, {
                // The offset is updated inside the transform before the result is posted, so the
                // next query continues from it; a null response resets it to null, and the
                // following call starts from the first page again.
                offset = it?.offset
                it?.categories
            }).let { @Suppress("UNCHECKED_CAST") categoriesMutable.postValue(it as RequestResult<List<EmojiPackage.Category>>) }
        }
    }

    fun queryDetail(categoryId: Long){
        viewModelScope.launch {
            requestApi({
                MessageServices.messageApi.getEmojiPackageDetail(categoryId)
            }).let { resourcesMutable.postValue(it) }
        }
    }

    fun queryLocal(categoryId: Long){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val datas = DatabaseManager.getMessageRepository().getEmojisByCatalog(categoryId).map { emoji ->
                    EmojiPackage.Resource(url = emoji.url, md5 = emoji.md5, sequence = emoji.sort, id = emoji.emojiId)
                }
                // An empty local result posts nothing, so observers keep whatever value they
                // already had.
                if(datas.isNotEmpty()) {
                    resourcesMutable.postValue(RequestResult.success(datas))
                }
            }
        }
    }

    fun startDownload(category: EmojiPackage.Category, downloadDialog: EmojiDownloadDialog, onSuccess: (() -> Unit)? = null){
        downloadDialog.show()
        // Closing the dialog cancels the running download.
        downloadDialog.setCloseListener {
            cancelDownload()
        }
        val switchListener = EmojiSwitchListener(downloadDialog)
        // The routed worker is the one initialized with a resumed lifecycle, so its result reaches
        // the callback; a new instance's lifecycle never starts.
        val worker = ARouter.getInstance().build("/Message/agency_worker").navigation() as ImplAgencyMessageWorker
        // The switch listener sees every result, while onSuccess runs only on success.
        worker.enqueueEmojiPackage(category) { success ->
            switchListener.onResult(success)
            if (success) onSuccess?.invoke()
        }
    }

    fun cancelDownload(){
        ImplAgencyMessageWorker().cancelEmojiPackageDownload()
    }

    companion object {
        /**
         * Lets Java callers invoke this as a static method on EmojiViewModel.
         */
        @JvmStatic
        fun dismissDownloadDialog(downloadDialog: EmojiDownloadDialog, switched: Boolean) {
            downloadDialog.dismiss()
            // Event 2110 is posted only when switched is true.
            if(switched) {
                EventBusHelper.postEvent(2110)
            }
        }
    }

}
