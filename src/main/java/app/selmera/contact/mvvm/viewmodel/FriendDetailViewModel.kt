/*
 * Backs a friend detail screen: it looks a user up by IM key, mobile number or id through a
 * contact worker chain, loads gifts and private albums from the contact API, and handles
 * unfollowing with local database updates. Results reach the UI through LiveData fields. The
 * companion dispatch functions turn worker output and relation flags into those fields and end the
 * loading state. Once lockedState or withdrawnState is set, onMakeAppointmentClick refuses with a
 * toast. Guide visibility is kept in MMKV flags that default to true until the canShow methods
 * turn them off.
 */
package app.selmera.contact.mvvm.viewmodel

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import app.selmera.base.BaseApplication
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.RequestBodies
import app.selmera.base.view.DiamondIconSpan
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.bean.Gift
import app.selmera.contact.network.ContactApis
import app.selmera.contact.service.ImplAgencyContactWorker
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.IntroduceVideo
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import h.isAgency
import h.isMale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 好友详情页视图模型
 * 提供好友用户信息获取、取消关注、礼物、私密相册、预约、引导等操作
 */
class FriendDetailViewModel : BaseListViewModel() {
    var mode: Int = 0
    var user: User? = null
    var introduceVideo: IntroduceVideo? = null
    val friendState = MutableLiveData<Boolean>()
    val unfollowResult = MutableLiveData<Boolean>()
    val gifts = MutableLiveData<List<Gift>>()
    val albums = MutableLiveData<List<PrivateAlbum>>()
    /**
     * Holds every album from the last update, while albums gets at most the first four of them.
     */
    val allAlbums = ArrayList<PrivateAlbum>()
    /**
     * Both flags start false and are only ever set to true, by dispatchWorkerOutput.
     */
    val lockedState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val withdrawnState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    private fun loadByIm(key: String, owner: LifecycleOwner) {
        queryUser(key, owner)
    }

    private fun loadByMobile(mobile: String, owner: LifecycleOwner) {
        // 若手机号未带区号，自动拼接当前地区区号
        val phone = if (!mobile.startsWith("+")) {
            // Numbers without a leading "+" get the calling code of the device locale's region, so
            // "5551234" under region "US" (code 1) becomes "+15551234". For a region the library
            // does not know, the code is 0 and the number becomes "+05551234".
            val phoneUtil = PhoneNumberUtil.getInstance()
            val countryCode = phoneUtil.getCountryCodeForRegion(Locale.getDefault().country)
            "+$countryCode$mobile"
        } else {
            mobile
        }
        queryUser(phone, owner)
    }

    private fun queryUser(
        key: String?,
        owner: LifecycleOwner,
        onFinish: (() -> Unit)? = null,
        onUser: ((User, ResponseUserInfo) -> Unit)? = null,
    ) {
        // The key goes in with the two string keys that the worker reads. FriendDetailDataListener
        // receives the worker callbacks, and onUser and onFinish are passed on to it.
        ImplAgencyContactWorker.create(owner).observeChain(
            FriendDetailDataListener(onUser, this, onFinish),
            key,
            "worker_param_err_toast",
            "worker_param_use_locked"
        )
    }

    fun queryUserById(
        userId: String?,
        owner: LifecycleOwner,
        onFinish: (() -> Unit)?,
        onUser: ((User, ResponseUserInfo) -> Unit)?,
    ) {
        // The id gets a leading hyphen, so "123" becomes "-123". A null id becomes "-null" because
        // of Kotlin string templates.
        queryUser("-$userId", owner, onFinish, onUser)
    }

    private fun updateAlbums(data: List<PrivateAlbum>?) {
        // The list is cleared first, so a null input leaves both allAlbums and albums empty and
        // shows no albums from an earlier user.
        allAlbums.clear()
        val displaySize = 4
        val records = ArrayList<PrivateAlbum>()
        if (data != null) {
            allAlbums.addAll(data)
            // With six albums, allAlbums keeps all six and records gets the first four. The
            // subList view is copied into records, not kept.
            records.addAll(
                if (data.size > displaySize) {
                    data.subList(0, displaySize)
                } else {
                    data
                }
            )
        }
        albums.setValue(records)
    }

    fun queryPrivateAlbums(user: User?): Job {
        return viewModelScope.launch {
            // Non-agency or null users make no request, and albums keeps its previous value.
            if (user == null || !(user.isAgency())) return@launch
            val userId = user.userId
            val params: JsonObject = JsonObject()
            params.addProperty("limit", 20)
            params.addProperty("toUserId", userId)
            requestApi({
                ContactApis.contactApi.queryPrivateAlbumPage(RequestBodies.jsonBody(params.toString()))
            }).apply {
                if (code == 0) {
                    // The viewed user's id is stamped on each album before null entries are
                    // filtered out. A non-zero code leaves the album state unchanged.
                    data?.list?.forEach {
                        it?.unlockUserId = userId
                    }
                    updateAlbums(data?.list?.filterNotNull())
                }
            }
        }
    }

    fun setUserAlbums(data: ArrayList<PrivateAlbum>?) {
        updateAlbums(data?.toMutableList())
    }

    fun onMakeAppointmentClick(onClick: () -> Unit) {
        // The click is refused when no user is loaded or when the worker reported the account as
        // locked or withdrawn.
        if (user == null || lockedState.value == true || withdrawnState.value == true) {
            ToastUtils.showRes(R.string.operation_failed)
            return
        }
        onClick.invoke()
    }

    fun shouldShowAppointmentGuide(): Boolean {
        val canShowGuide = MmkvStore.getBoolean(
            "can_show_friend_detail_appointment_guide",
            true
        )
        if (!canShowGuide) {
            return false
        }
        // Returns true when the current user is missing or is not an agency.
        return BaseApplication.queryMyself()?.isAgency() != true
    }

    fun shouldShowDetailGuide(): Boolean {
        val canShowGuide = MmkvStore.getBoolean(
            "can_show_friend_detail_guide",
            true
        )
        if (!canShowGuide) {
            return false
        }
        // Unlike the appointment guide, this guide needs a known current user who is male.
        return BaseApplication.queryMyself()?.isMale() == true
    }

    fun fetchUserDetail(userId: String?) {
        // The loading state set here is cleared by dispatchRelation.
        loadingPage(true)
        AgencyWorkerRouter.enqueueContactWork(userId, FriendDetailBoolListener(userId, this))
    }

    fun buildPriceText(context: Context, @StringRes contentRes: Int, price: Long): SpannableStringBuilder {
        val contentTemplate = ResourceUtil.getString2(contentRes)
        // The price is inserted as a plain string. With the template "Costs %s [icon]" and 30, the
        // content is "Costs 30 [icon]", and the span covers indexes 9 to 15.
        val content = String.format(contentTemplate, price.toString())
        return SpannableStringBuilder(content).apply {
            // Only the first "[icon]" gets the diamond drawable. Text with no placeholder comes
            // back without spans.
            val index = content.indexOf("[icon]")
            if (index != -1) {
                val diamondIconSpan = DiamondIconSpan(context, R.drawable.contact_friend_detail_ic_diamond)
                setSpan(diamondIconSpan, index, index + "[icon]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    @StringRes
    fun getDeletedTipRes(user: User?): Int? {
        if (user == null) return null
        // A tip string comes back only for deleted accounts. Otherwise the caller gets null and
        // shows no tip.
        return if (user.isDeleted) R.string.destroy_account_name else null
    }

    fun loadGifts(userId: String?): Job {
        return viewModelScope.launch {
            requestApi({
                ContactApis.contactApi.queryGiftsWall(userId, limit = 5)
            }).apply {
                if (code == 0) {
                    // A successful response without a list posts null to gifts. Failures leave
                    // gifts untouched.
                    gifts.value = data?.list
                }
            }
        }
    }

    fun statMakeAppointment() {
        UmengAnalysisHelper.trackEventWithBuilder("make-appointment") {
            it["source"] = "个人资料页"
        }
    }

    fun unFollowUser(userId: String?): Job {
        return viewModelScope.launch {
            loadingPage(true)
            val id = userId
            requestApi({
                ContactApis.contactApi.deleteFriendRelation(id)
            }, false).apply {
                if (code == 0) {
                    data
                    DatabaseManager.getSyncRepository().findUser(id)?.let {
                        // Relation 2 becomes 3, and any other value becomes 0. The stored real
                        // name is cleared as well.
                        it.userRelation = if (it.userRelation == 2) 3 else 0
                        it.realName = ""
                        DatabaseManager.getSyncRepository().updateUser(it)
                    }
                    // The contact row is removed and contact listeners are notified before event
                    // 80 is posted and the result LiveData fires.
                    DatabaseManager.getContactRepository().deleteContact(id)
                    DatabaseManager.getContactRepository().notifyContactsChanged(BaseApplication.getContext())
                    EventBusHelper.postEvent(80)
                    unfollowResult.value = true
                    ToastUtils.showRes(R.string.un_follow_success_tip)
                }
                if (code != 0) {
                    code
                    ToastUtils.showRes(R.string.un_follow_failed_tip)
                }
                // The loading state is cleared after both the success and the failure paths.
                loadingPage(false)
            }
        }
    }

    fun canShowAppointmentGuide(): Boolean {
        // Stores false, so shouldShowAppointmentGuide returns false from then on. The returned
        // value is whatever MmkvStore.put reports.
        return MmkvStore.put("can_show_friend_detail_appointment_guide", false)
    }

    fun canShowDetailGuide(): Boolean {
        // Stores false, so shouldShowDetailGuide returns false from then on.
        return MmkvStore.put("can_show_friend_detail_guide", false)
    }

    companion object {
        const val MAX_COUNT: Int = 3

        @JvmStatic
        fun dispatchWorkerOutput(
            onUser: ((User, ResponseUserInfo) -> Unit)?,
            viewModel: FriendDetailViewModel,
            onFinish: (() -> Unit)?,
            output: Data,
        ) = with(viewModel) {
            // The flags are checked in order: success, then locked, then withdrawn, and only the
            // first true one acts. If none is set, no state changes, but onFinish still runs.
            if (output.getBoolean("worker_out_is_success", false)) {
                // The user and profile come from JSON strings in the worker output and are handed
                // to onUser without being stored in the view model.
                val user = GsonUtils.fromJson(
                    output.getString("worker_out_user"),
                    User::class.java,
                )
                val personal = GsonUtils.fromJson(
                    output.getString("worker_out_personal"),
                    ResponseUserInfo::class.java,
                )
                onUser?.invoke(user, personal)
            } else if (output.getBoolean("worker_out_is_locked", false)) {
                lockedState.value = true
            } else if (output.getBoolean("worker_out_is_withdraw", false)) {
                withdrawnState.value = true
            }
            onFinish?.invoke()
        }

        @JvmStatic
        fun dispatchRelation(userId: String?, viewModel: FriendDetailViewModel, isFriend: Boolean) = with(viewModel) {
            // When isFriend is false, friendState keeps its last value. Otherwise it is true only
            // if the locally stored user has relation 2.
            if (isFriend) {
                val user = DatabaseManager.getSyncRepository().findUser(userId)
                friendState.value = (2 == user?.userRelation)
            }
            loadingPage(false)
        }
    }
}
