/*
 * A ViewModel for the contacts screens that runs contact API calls on viewModelScope and reports
 * each outcome through a pair of LiveData: a private MutableLiveData the methods post to, and a
 * public read-only view the UI observes. Each network call goes through requestApi, whose second
 * lambda maps the response body to the value wrapped in RequestResult. Several of those lambdas
 * also write local database state or paging offsets. Blocking and unblocking update the stored
 * user and the contacts, then post event 92. Search and fans loading each keep their own cursor,
 * so a next-page call relies on an earlier first-page call.
 */
package app.selmera.contact.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.lifecycle.NotificationAvailabilityObserver
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.ApiRateLimiter
import app.selmera.base.util.UserStatusUtil
import app.selmera.base.view.ToastUtils
import app.selmera.contact.R
import app.selmera.contact.bean.ContactRequest.AddUser
import app.selmera.contact.bean.ContactRequest.FansUser
import app.selmera.contact.bean.ContactRequest.SearchUser
import app.selmera.contact.bean.ResponseBlockList
import app.selmera.contact.bean.ResponseSearchFriend
import app.selmera.contact.bean.ResponseSearchUser
import app.selmera.contact.network.ContactApis
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib_agency.work.AgencyWorkerRouter
import kotlinx.coroutines.launch

class ContactViewModel : BaseListViewModel() {
    private val mutableShareData = MutableLiveData<RequestResult<String>>()
    val shareData: LiveData<RequestResult<String>> get() = mutableShareData


    private val mutableBlockList = MutableLiveData<RequestResult<List<ResponseBlockList.Friend>>>()
    val blockList: LiveData<RequestResult<List<ResponseBlockList.Friend>>> get() = mutableBlockList


    private val mutableAddBlockResult = MutableLiveData<RequestResult<String>>()
    val addBlockResult: LiveData<RequestResult<String>> get() = mutableAddBlockResult

    private val mutableRemoveBlockResult = MutableLiveData<RequestResult<String>>()
    val removeBlockResult: LiveData<RequestResult<String>> get() = mutableRemoveBlockResult


    private val mutableFollowResult = MutableLiveData<RequestResult<Pair<Int, Int>>>()
    val followResult: LiveData<RequestResult<Pair<Int, Int>>> get() = mutableFollowResult


    private val mutableSearchUserResult = MutableLiveData<RequestResult<List<ResponseSearchUser.User>>>()
    val searchUserResult: LiveData<RequestResult<List<ResponseSearchUser.User>>> get() = mutableSearchUserResult

    private val mutableSearchFriendResult = MutableLiveData<RequestResult<List<ResponseSearchFriend.Friend>>>()
    val searchFriendResult: LiveData<RequestResult<List<ResponseSearchFriend.Friend>>> get() = mutableSearchFriendResult

    /**
     * Paging cursor taken from the last searchUser response. When it is null or empty, a next-page
     * searchUser posts an empty result and makes no request.
     */
    private var searchOffset: String? = null
    /**
     * Cursor set from each fans response. It is sent only when isFirst is false; a first call
     * always sends null.
     */
    private var fansOffset: String? = null

    fun loadShareData(type: String) {
        viewModelScope.launch {
            val share =
                requestApi({ ContactApis.contactApi.getShareInfo(type) }, {
                    // The mapper keeps only default_.content, and it yields null when the body or
                    // default_ is null.
                    it?.default_?.content
                })
            mutableShareData.postValue(share as RequestResult<String>)
        }
    }

    fun loadBlockList() {
        viewModelScope.launch {
            // The loading page is shown before the request and hidden after the result is posted.
            loadingPageCallback?.invoke(true)
            val list = requestApi({ ContactApis.contactApi.getBlacklist() }, {
                it?.list
            })
            mutableBlockList.postValue(list as RequestResult<List<ResponseBlockList.Friend>>)
            loadingPageCallback?.invoke(false)
        }
    }

    fun loadFansList(keyword: String? = null, isFirst: Boolean = true) {
        viewModelScope.launch {
            // Only the first page shows the loading page, but every call hides it at the end.
            if (isFirst) loadingPageCallback?.invoke(true)
            val friends = requestApi({
                ContactApis.contactApi.searchFriends(
                    FansUser(
                        keyword = keyword,
                        offset = if (isFirst) null else fansOffset
                    )
                )
            }, {
                // The cursor is stored before filtering, so the next page continues after the full
                // server page even when entries were dropped here.
                fansOffset = it?.offset
                // Drops friends whose local record is marked blocked and keeps friends the local
                // database does not know. For example, a page of 10 with 2 locally blocked users
                // posts 8.
                it?.list?.filter { friend ->
                    val user = DatabaseManager.getSyncRepository().findUser(friend.userId)
                    user == null || !user.isBlocked
                }
            })
            mutableSearchFriendResult.postValue(friends as RequestResult<List<ResponseSearchFriend.Friend>>)
            loadingPageCallback?.invoke(false)
        }
    }

    fun unblockUser(userId: String) {
        viewModelScope.launch {
            loadingPageCallback?.invoke(true)
            val result = requestApi({
                ContactApis.contactApi.removeFromBlacklist(userId)
            }, { userId })
            // Local state changes only on code 0. The mapper returns userId, so a successful
            // result carries the unblocked id.
            if (result.code == 0) {
                DatabaseManager.getSyncRepository().updateBlocked(userId, false)
                DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext())
                var isFriend = false
                // This is read after updateBlocked, so it reflects the stored user. A user missing
                // from the database counts as not a friend.
                DatabaseManager.getSyncRepository().findUser(userId)?.run {
                    isFriend = this.isFriend || isFollow
                }
                // Posts event 92 with true when the stored user is a friend or is followed.
                EventBusHelper.postEvent(92, isFriend)
            }
            mutableRemoveBlockResult.postValue(result)
            loadingPageCallback?.invoke(false)
        }
    }

    /**
     * Merges into the stored user. Only non-null arguments overwrite fields, and an unknown user
     * starts from a new User(). It runs synchronously on the caller's thread; followUser calls it
     * from inside its response mapper.
     */
    fun saveUser(
        userId: String, nickName: String? = null, avatar: String? = null, gender: Int? = null,
        age: Int? = null, userRelation: Int? = null
    ) {
        (DatabaseManager.getSyncRepository().findUser(userId) ?: User())
            .apply {
                this.userId = userId
                nickName?.let {
                    this.nickName = it
                }
                avatar?.let {
                    this.avatar = it
                }
                gender?.let {
                    this.gender = it
                }
                age?.let {
                    this.age = it
                }
                userRelation?.let {
                    this.userRelation = it
                }
            }
            .also { DatabaseManager.getSyncRepository().saveUser(it) }
    }


    fun searchUser(
        keyword: String,
        isFirst: Boolean
    ) {
        // Throttle repeated first-page searches
        if (isFirst && ApiRateLimiter.tryAcquire("searchUser", limit = 200) {
                mutableSearchUserResult.postValue(RequestResult.failure())
            }) {
            return
        }
        // Without a cursor there is no further page, so observers get an empty result instead of a
        // repeat of page one.
        if (!isFirst && (searchOffset.isNullOrEmpty())) {
            mutableSearchUserResult.postValue(RequestResult.empty())
            return
        }
        viewModelScope.launch {
            if (isFirst) {
                loadingPageCallback?.invoke(true)
            }
            val searchUserResult = requestApi({
                ContactApis.contactApi.searchUser(
                    SearchUser(
                        key = keyword,
                        offset = if (isFirst) null else searchOffset
                    )
                )
            }, {
                // Each response overwrites the cursor, and a null body clears it, which ends
                // paging for the next call.
                searchOffset = it?.offset
                it?.convert(isFirst)
            })
            mutableSearchUserResult.postValue(searchUserResult as RequestResult<List<ResponseSearchUser.User>>)
            loadingPageCallback?.invoke(false)
        }
    }

    fun blockUser(userId: String) {
        // Unlike unblockUser, this method does not toggle the loading page.
        viewModelScope.launch {
            val result = requestApi({
                ContactApis.contactApi.addToBlacklist(userId)
            }, { userId })
            if (result.code == 0) {
                DatabaseManager.getSyncRepository().updateBlocked(userId, true)
                // Blocking also sets the contact kind. unblockUser only clears the blocked flag
                // and leaves the kind as set here.
                DatabaseManager.getContactRepository().setContactKind(userId, 1)
                DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext())

                var isFriend = false
                DatabaseManager.getSyncRepository().findUser(userId)?.run {
                    isFriend = this.isFriend || isFollow
                }
                EventBusHelper.postEvent(92, isFriend)
            }
            mutableAddBlockResult.postValue(result)
        }
    }

    fun followUser(userId: String, position: Int) {
        // Checked before launching, so a locally blocked user gets a toast and no request is sent.
        if (UserStatusUtil.isBlocked(userId)) {
            ToastUtils.showRes(R.string.already_block_user)
            return
        }
        viewModelScope.launch {
            loadingPageCallback?.invoke(true)
            val result = requestApi({
                ContactApis.contactApi.addFriend(AddUser(userId))
            }, {
                // These side effects run only when the body is non-null. They save relation 1 if
                // the server's relation is 1 and 2 otherwise, prune contact work, post event 74
                // and notify the observer. The mapper returns the position paired with the
                // relation, so position 3 with relation 1 posts (3, 1) for the UI to update that
                // row.
                it?.run {
                    saveUser(userId, userRelation = if (relation == 1) 1 else 2)
                    AgencyWorkerRouter.pruneContactWork()
                    EventBusHelper.postEvent(74)
                    NotificationAvailabilityObserver.onFollowTrigger()
                    position to relation
                }
            }, false)
            // The toast is picked by result code: 0 shows the success tip, and any other code
            // shows follow_fail_tip2.
            if (result.code == 0) {
                ToastUtils.showRes(R.string.follow_success_tip)
            }
            if (result.code != 0) {
                ToastUtils.showRes(R.string.follow_fail_tip2)
            }
            mutableFollowResult.postValue(result as RequestResult<Pair<Int, Int>>)
            loadingPageCallback?.invoke(false)
        }
    }
}
