/*
 * Loads a paginated list of paid-chat recommended users and a banner list, and exposes both
 * through LiveData. refreshPaidUsers shows the locally cached first page when the language matches
 * the last stored one. Otherwise it calls queryHotList for a fresh first page. queryHotList pages
 * with a server-issued offset and drops users already seen in userIds. Both offset and userIds
 * carry over between calls, and a first-page query resets them.
 */
package app.selmera.contact.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.BaseApiServiceHolder
import app.selmera.comp.base.bean.Banner
import app.selmera.contact.bean.request.PaidChatRequest
import app.selmera.contact.bean.response.MultiPaidUser
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.ContactPrefs
import app.selmera.contact.utils.UserDataSaver
import app.selmera.lib.base.util.MmkvStore
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import h.isMale
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * <p> Description : 付费聊天VM
 */
class PaidChatViewModel : BaseListViewModel() {
    companion object {
        const val pageSize = 4
    }

    /**
     * Holds the most recently launched queryHotList coroutine so cancelQuery can cancel it; each
     * call overwrites it.
     */
    private var hotListJob: Job? = null

    /**
     * Paging cursor taken from each response; null or empty means no further page can be
     * requested.
     */
    private var offset: String? = null

    /**
     * Ids of every user already delivered since the last first-page query, used to filter
     * duplicates across pages.
     */
    var userIds: ArrayList<String> = ArrayList()

    /**
     * The key includes the current user id, so each account keeps its own last language.
     */
    val lastLangCode: String?
        get() = MmkvStore.getString("paid_chat_lang_last${AppPreferences.getInstance().getNowUserId()}", "")

    private val bannersData: MutableLiveData<List<Banner>> = MutableLiveData()
    val banners = bannersData

    private val paidUsersData: MutableLiveData<RequestResult<List<MultiPaidUser>>> = MutableLiveData()
    val paidUsers: LiveData<RequestResult<List<MultiPaidUser>>> = paidUsersData

    fun shouldShowPayChatGuide(): Boolean {
        val show = MmkvStore.getBoolean("can_show_find_pay_chat_guide", true)
        return if (!show) {
            false
        } else {
            // A null current user yields false, so the guide needs both the stored flag and a male
            // user.
            BaseApplication.queryMyself()?.isMale() ?: false
        }
    }

    /**
     * 取消查询
     */
    fun cancelQuery(){
        // cancelAndJoin suspends, so it runs inside a coroutine.
        viewModelScope.launch {
            hotListJob?.cancelAndJoin()
        }
    }

    /**
     * 拉取Banner
     */
    fun queryBanner() = viewModelScope.launch {
        val result = requestApi({
            BaseApiServiceHolder.service
                .getBanners(4)!!
        })
        // Any nonzero code leaves the previous banners untouched.
        if (result.code == 0) {
            bannersData.value = result.data
        }
    }

    /**
     * 初始化数据，先本地缓存，没有再去后台拉
     */
    fun refreshPaidUsers(langCode: String?) {
        // A different language makes the cached list stale, so a fresh first page is fetched
        // instead.
        if (langCode != lastLangCode) {
            queryHotList(true, langCode)
            return
        }

        val hotPaidList = ContactPrefs.getPaidChatList("_hot")
        // A missing or empty cache falls through to a network fetch.
        hotPaidList?.takeIf { it.isNotEmpty() }?.let {
            paidUsersData.postValue(RequestResult.success(it.map {res-> MultiPaidUser(res) }))
        } ?: kotlin.run {
            queryHotList(true, langCode)
        }

        // Restores the cached cursor so a later non-first queryHotList continues after the cached
        // page.
        offset = ContactPrefs.getPaidChatOffset("_hot")
    }

    /**
     * 拉取线上的推荐列表
     */
    fun queryHotList(isFirst: Boolean, langCode: String?) {
        // Asking for more after the last page posts an empty result without any request.
        if (!isFirst && offset.isNullOrEmpty()) {
            paidUsersData.postValue(RequestResult.empty())
            return
        }

        if (isFirst) {
            offset = null
            userIds.clear()
        }

        hotListJob = viewModelScope.launch {
            val request = PaidChatRequest(offset, langCode.takeIf { !it.isNullOrEmpty() })
            val result = requestApi({
                ContactApis.contactApi.recommendPaidChatUsers(request)
            }, {
                // The cursor is replaced by the server value even when that value is null, which
                // ends paging.
                this@PaidChatViewModel.offset = it?.offset

                val list = it?.list?.let { response ->
                    val data = response.filter { user -> user.userId !in userIds }
                    UserDataSaver.savePaidChatUsers(data)
                    userIds.addAll(data.map { user->user.userId })
                    // 仅首页且有数据时写入本地缓存
                    data.takeIf { isFirst && data.isNotEmpty() }?.also { cached ->
                        ContactPrefs.savePaidChatList(cached, "_hot")
                        // The cursor is cached together with the first page so refreshPaidUsers
                        // can resume paging from it.
                        ContactPrefs.savePaidChatOffset(it?.offset, "_hot")
                    }
                    data.map { res-> MultiPaidUser(res) }
                }

                // A missing list in the response becomes an empty list.
                list.orEmpty()
            }, false)
            paidUsersData.postValue(result)
        }
    }

    fun trackFilterLanguage(langCode: String?) {
        UmengAnalysisHelper.trackEventWithBuilder("Filter_language") {
            it["result"] = langCode
        }
    }

    fun trackMakeAppointment() {
        UmengAnalysisHelper.trackEventWithBuilder("make-appointment") {
            it["source"] = "缘分页"
        }
    }

    fun isPayChatGuideShown(): Boolean {
        // Storing false makes shouldShowPayChatGuide return false from then on.
        return MmkvStore.put("can_show_find_pay_chat_guide", false)
    }
}
