/*
 * Backs the profile ("mine") screen: it loads follower statistics with RxJava, works out whether
 * to show a VIP-expiry tip or a banner with coroutines, and saves avatar and personal images
 * through background work queued on AgencyWorkerRouter. Results reach the UI only through the
 * MutableLiveData fields, which the getters hand out. Saving runs in stages: updatePersonalInfo
 * compares the edited list with the stored one and uploads any local files. syncUserInfo then
 * swaps the uploaded paths for their URLs and calls enqueueUpdateUser. Per-user flags and VIP
 * timestamps are kept in MmkvStore under keys suffixed with the user id.
 */
package app.selmera.mine.mvp.model

import h.isAgency
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import app.selmera.base.BaseApplication
import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.ResponseUserInfo
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.response.VipConfigInfo
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvvm.viewmodel.BaseUserInfoViewmodel
import app.selmera.base.network.BaseApiServiceHolder
import app.selmera.base.network.RequestBodies
import app.selmera.base.network.ResultTransformers
import app.selmera.base.util.CachePathUtil
import app.selmera.base.util.H5Config
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.Banner
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.R
import app.selmera.mine.bean.response.ProfileStatis
import app.selmera.mine.network.MineApis
import app.selmera.mine.network.PaidChatApiHolder
import app.selmera.network.bean.Optional
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.syralia.ext.isNullOrBlank
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class MineInfoViewModel : BaseUserInfoViewmodel() {

    /**
     * Holds the running getVipConfigAndBanner coroutine so that a new call can cancel it first;
     * otherwise two overlapping runs could write vipBannerState out of order.
     */
    private var vipConfigJob: Job? = null
    private val saveSuccess = MutableLiveData<Boolean>()
    private val profileStatis = MutableLiveData<ProfileStatis>()

    private val user = MutableLiveData<User>()

    /**
     * Zero means no save is running. updatePersonalInfo stores the current millis here and refuses
     * to start while it is positive, so another save needs setLastUpdateTime(0) first.
     */
    private var lastUpdateTime = 0L

    private val banners = MutableLiveData<List<Banner>>()

    /**
     * A var so that setVideoAuditState can swap the instance; observers of the replaced instance
     * stop getting deleteVideo results.
     */
    private var videoAuditState = MutableLiveData<Boolean>()

    private val priceDesc = MutableLiveData<String>()

    // 距离上次记录的VIP到期检查时间是否在5天之内
    private fun isVipCheckRecent(): Boolean {
        val time =
            MmkvStore.getLong(
                "mine_check_vip_expire_time_${AppPreferences.getInstance().nowUserId}",
                0L
            )
        val now = System.currentTimeMillis()
        // 432000000 ms is 5 × 86,400,000, so the window is five days. A missing key reads 0, which
        // makes the difference the whole epoch time, so the check fails.
        return now - time <= 432000000L
    }

    /**
     * Sends {"inviteUserCode": code} as the JSON body of updateUserProfile and posts the result
     * whatever its code, so observers must check it themselves.
     */
    fun addInviteCode(code: String) {
        val jsonObject = JSONObject()
        jsonObject.put("inviteUserCode", code)
        viewModelScope.launch {
            val result = requestApi({
                PaidChatApiHolder.api
                    .updateUserProfile(RequestBodies.jsonBody(jsonObject.toString()))
            }, false)
            inviteCodeResult.postValue(result)
        }
    }

    /**
     * Replaceable through setInviteCodeResult; addInviteCode always posts to whichever instance is
     * current.
     */
    private var inviteCodeResult = MutableLiveData<RequestResult<ResponseUserInfo?>>()

    /**
     * Pairs with setLastVipExpireTime. A value of 0 means no expiry has been recorded for the
     * current user.
     */
    private fun getLastVipExpireTime(): Long {
        return MmkvStore.getLong(
            "last_vip_expire_time_${AppPreferences.getInstance().nowUserId}",
            0L
        )
    }

    private fun setVipCheckTime(time: Long) {
        MmkvStore.put(
            "mine_check_vip_expire_time_${AppPreferences.getInstance().nowUserId}",
            time
        )
    }

    private fun setLastVipExpireTime(time: Long) {
        MmkvStore.put(
            "last_vip_expire_time_${AppPreferences.getInstance().nowUserId}",
            time
        )
    }

    /**
     * Only female non-agency users qualify. The per-user flag defaults to true until
     * dismissPersonalVideoDialog writes false, and the return value tells the caller whether
     * onShow ran.
     */
    fun showPersonalVideoDialogIfNeeded(onShow: () -> Unit): Boolean {
        val user = BaseApplication.queryMyself()
        if (user.isFemale && !user.isAgency()) {
            val show = MmkvStore.getBoolean(
                "canShowPersonalVideoDialog" + user.userId,
                true
            )
            if (show) {
                onShow.invoke()
            }
            return show
        }
        return false
    }

    /**
     * The mirror of the personal-video check, but only agency users qualify; a missing current
     * user returns false.
     */
    fun showPrivatePhotoDialogIfNeeded(onShow: () -> Unit): Boolean {
        val user = BaseApplication.queryMyself() ?: return false
        if (!user.isAgency()) {
            return false
        }
        val show = MmkvStore.getBoolean(
            "canShowPrivatePhotoDialog" + user.userId,
            true
        )
        if (show) {
            onShow.invoke()
        }
        return show
    }

    /**
     * On code 0 the stored user's introduce video is cleared, videoAuditType is set to 1 and true
     * is posted. Any other code leaves the database untouched and posts false.
     */
    fun deleteVideo(id: Long) {
        viewModelScope.launch {
            val audit = requestApi({
                PaidChatApiHolder.api.deleteIntroduceVideo(id)
            }, false)
            if (audit.code == 0) {
                val data = DatabaseManager.getSyncRepository()
                    .findUser(AppPreferences.getInstance().nowUserId)
                data.paidChatSetting?.introduceVideo = null
                data.paidChatSetting?.videoAuditType = 1
                DatabaseManager.getSyncRepository().updateUser(data)
                videoAuditState.postValue(true)
            } else if (audit.code != 0) {
                videoAuditState.postValue(false)
            }
        }
    }

    /**
     * Rewrites only the balance inside the account's JSON ext. Other ext fields survive because
     * the whole object is parsed and then serialised back. If parsing yields null, a fresh
     * AccountExt is used.
     */
    fun updateBalance(balance: Int) {
        val account = DatabaseManager.getAccountManager().getAccount()
        val ext = GsonUtils.fromJson(account.ext, AccountExt::class.java) ?: AccountExt()
        ext.balance = balance.toLong()
        account.ext = GsonUtils.toJson(ext)
        DatabaseManager.getAccountManager().updateAccount(account)
    }

    fun statEntryVipClick() {
        UmengAnalysisHelper.trackEventWithBuilder("entry_VIP_click") {
            it["source"] = "个人页到期提示"
        }
    }

    fun dismissPersonalVideoDialog() {
        val user = BaseApplication.queryMyself()
        MmkvStore.put("canShowPersonalVideoDialog" + user.userId, false)
    }

    fun dismissPrivatePhotoDialog() {
        val user = BaseApplication.queryMyself()
        MmkvStore.put("canShowPrivatePhotoDialog" + user.userId, false)
    }

    /**
     * Counts of 10000 and above become thousands with one truncated decimal. For example, 12345 /
     * 100 = 123, and 123 / 10F = 12.3, giving "12.3k+". For 20000 the result is "20.0k+", which
     * becomes "20k+". Smaller counts are printed as they are.
     */
    fun formatCount(count: Int): String {
        return if (count >= 10000) {
            val temp = String.format(Locale.getDefault(), "%.1fk+", count / 100 / 10F)
            if (temp.endsWith(".0k+")) {
                temp.replace(".0", "")
            } else {
                temp
            }
        } else {
            count.toString()
        }
    }

    /**
     * Queues a single-image upload to the profile picture endpoint, with MineInfoResetCallback
     * receiving the result.
     */
    fun uploadProfilePicture(owner: LifecycleOwner?, imagePath: String?) {
        AgencyWorkerRouter.enqueueMineWork(
            MineInfoResetCallback.INSTANCE,
            "/v1/attachments/user/profile/picture",
            "",
            false,
            true,
            imagePath
        )
    }

    fun getVideoAuditState(): MutableLiveData<Boolean> {
        return videoAuditState
    }

    fun setVideoAuditState(state: MutableLiveData<Boolean>) {
        videoAuditState = state
    }

    /**
     * Returns at once while the inherited disposable is still live, so repeated calls do not stack
     * requests. The request runs on io and delivers on the main thread.
     */
    fun loadProfileStatis() {
        if (disposable != null && disposable?.isDisposed == false) {
            return
        }
        disposable = MineApis.mineApi
            .profileStatis
            .compose(ResultTransformers.transformerAccountCheck())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: Optional<ProfileStatis> ->
                onProfileStatisLoaded(this, result)
            }) { throwable: Throwable ->
                onProfileStatisError(
                    throwable
                )
            }
    }

    fun getSaveSuccess(): MutableLiveData<Boolean> {
        return saveSuccess
    }

    /**
     * Index 0 is always the avatar, or the placeholder "avatar" when it is null or empty; the
     * personal images follow. For example, avatar null with images [a, b] gives ["avatar", a, b].
     * updatePersonalInfo and enqueueUpdateUser rely on this layout.
     */
    fun buildPersonalImages(user: User): List<String> {
        val value = mutableListOf<String>()
        value.add(user.avatar?.takeIf { it.isNotEmpty() } ?: "avatar")
        if (!user.personalImage.isNullOrEmpty()) {
            value.addAll(user.personalImage)
        }
        return value
    }

    fun getUser(): MutableLiveData<User> {
        return user
    }

    fun getInviteCodeResult(): MutableLiveData<RequestResult<ResponseUserInfo?>> {
        return inviteCodeResult
    }

    fun setInviteCodeResult(result: MutableLiveData<RequestResult<ResponseUserInfo?>>) {
        inviteCodeResult = result
    }

    /**
     * Holds one of the companion STATUS_ values, set only by getVipConfigAndBanner.
     */
    private val vipBannerState = MutableLiveData<Int>()

    fun getVipBannerState(): MutableLiveData<Int> {
        return vipBannerState
    }

    fun getBanners(): MutableLiveData<List<Banner>> {
        return banners
    }

    /**
     * Returns null only on a non-zero code, so callers can tell a failed request from an empty
     * one. A successful response with no data becomes an empty list.
     */
    private suspend fun queryBanner(): List<Banner>? {
        val banner = requestApi({ BaseApiServiceHolder.service.getBanners(5)!! }, false)
        if (banner.code == 0) {
            return banner.data ?: listOf()
        }
        return null
    }

    /**
     * For an expired VIP, a newly seen expireTime is stored and the check clock restarts at now.
     * STATUS_VIP is then returned for five days from that moment. For example, an expiry first
     * noticed on day 0 shows the tip until day 5 and returns STATUS_NONE after that. While the VIP
     * is active, both stored values reset to 0, so the next expiry counts as new. The return
     * inside run exits the whole function.
     */
    private suspend fun getVipConfigInfo(): Int {
        val config: RequestResult<VipConfigInfo> =
            requestApi({ MineApis.privateAlbumApi.getVipConfigInfo() }, false)
        if (config.code == 0) {
            config.data?.run {
                if (this.isVIPExpire()) {
                    if (getLastVipExpireTime() != this.expireTime) {
                        setLastVipExpireTime(this.expireTime)
                        setVipCheckTime(System.currentTimeMillis())
                    }
                    if (isVipCheckRecent()) {
                        return STATUS_VIP
                    }
                } else {
                    if (this.hasVIP()) {
                        setLastVipExpireTime(0L)
                        setVipCheckTime(0L)
                    }
                    return STATUS_NONE
                }
            }
        }
        return STATUS_NONE
    }

    fun getPriceDescData(): MutableLiveData<String> {
        return priceDesc
    }

    /**
     * Publishes the priceDesc field of the H5 config; a null config publishes null.
     */
    fun getPriceDesc(): Job {
        return viewModelScope.launch {
            priceDesc.value = H5Config.getConfig()?.priceDesc
        }
    }

    fun getProfileStatis(): MutableLiveData<ProfileStatis> {
        return profileStatis
    }

    /**
     * Mirrors the success path: it always dismisses the loading dialog and otherwise only logs.
     */
    private fun onProfileStatisError(throwable: Throwable) {
        LoadingDialog.dismiss()
        LogUtils.logError("获取粉丝数量错误：" + throwable.message)
    }

    private val unionEntrance = MutableLiveData<String>()

    fun getSignGuild(): Job {
        return viewModelScope.launch {
            unionEntrance.value = H5Config.getConfig()?.unionEntrance
        }
    }

    fun getUnionEntrance(): MutableLiveData<String> {
        return unionEntrance
    }

    fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    fun setLastUpdateTime(time: Long) {
        lastUpdateTime = time
    }

    // 优先展示VIP到期提示，其次展示横幅
    fun getVipConfigAndBanner() {
        // The order is fixed: a VIP tip wins; otherwise banners already loaded give STATUS_EMPTY
        // with no new request. Failing that, a fresh query gives STATUS_BANNER, even for an empty
        // list, and only a failed query gives STATUS_EMPTY.
        vipConfigJob?.cancel()
        vipConfigJob = viewModelScope.launch {
            val config: Int = getVipConfigInfo()
            if (config != STATUS_NONE) {
                vipBannerState.value = config
                return@launch
            }
            if (!banners.value.isNullOrEmpty()) {
                vipBannerState.value = STATUS_EMPTY
                return@launch
            }
            // This local shadows the banners property, which is why the assignment below names the
            // outer instance explicitly.
            val banners = queryBanner()
            if (banners != null) {
                this@MineInfoViewModel.banners.value = banners
                vipBannerState.value = STATUS_BANNER
                return@launch
            }
            vipBannerState.value = STATUS_EMPTY
        }
    }

    /**
     * The cache key is the MD5 of the avatar string, so each avatar value has its own result.
     * Blank avatars are never looked up or stored.
     */
    fun isFaceChecked(avatar: String?): Boolean {
        if (avatar.isNullOrBlank()) return false
        return MmkvStore.getBoolean(Md5Utils.md5String(avatar), false)
    }

    fun setFaceChecked(avatar: String?, hasFace: Boolean) {
        if (avatar.isNullOrBlank()) return
        MmkvStore.put(Md5Utils.md5String(avatar), hasFace)
    }

    /**
     * On success the stored user takes the whole setting; the identification statuses are copied
     * only when data is non-null. Event 51 is posted only on success, while 201 is posted on both
     * outcomes.
     */
    fun querySetting() {
        viewModelScope.launch {
            val result = requestApi({
                PaidChatApiHolder.api.getPaidChatSetting()
            }, false)
            if (result.code == 0) {
                val temp = DatabaseManager.getSyncRepository()
                    .findUser(AppPreferences.getInstance().nowUserId).apply {
                        this.paidChatSetting = result.data
                        if (result.data != null) {
                            this.identificationStatus =
                                result.data!!.identificationStatus
                            this.identificationVerifyStatus =
                                result.data!!.identificationVerifyStatus
                        }
                    }
                DatabaseManager.getSyncRepository().updateUser(temp)
                EventBusHelper.postEvent(51)
                EventBusHelper.postEvent(201)
            } else if (result.code != 0) {
                EventBusHelper.postEvent(201)
            }
        }
    }

    /**
     * Locking on the instance makes the check-and-set of lastUpdateTime atomic, so two concurrent
     * calls cannot both pass the guard.
     */
    @Synchronized
    fun updatePersonalInfo(
        newValue: SparseArray<String>?,
        user: User,
        needPublish: Boolean
    ) {
        //防止重复添加
        if (lastUpdateTime > 0) {
            return
        }
        lastUpdateTime = System.currentTimeMillis()
        AppPreferences.getInstance().setAppPublish(needPublish)
        val images = newValue ?: SparseArray()
        val value = arrayListOf<String>()
        // images[i] looks up key i, so the loop reads keys 0 through size−1 and skips empty
        // entries.
        for (i in 0 until images.size()) {
            if (!TextUtils.isEmpty(images[i])) {
                value.add(images[i])
            }
        }
        // Despite the names, oldValue is the edited list and oldImages is what the user has now.
        // An equal pair posts success without queueing work and leaves lastUpdateTime set.
        val oldValue = value.toTypedArray()
        val newImages = buildPersonalImages(user)
        val oldImages = newImages.toTypedArray()
        //Arrays.equals(oldValue, oldImages) true，表示没有改变的 不需要调用接口
        if (Arrays.equals(oldValue, oldImages)) {
            LoadingDialog.dismiss()
            saveSuccess.postValue(true)
            return
        }
        val params: MutableList<String> = ArrayList()
        val needUploadImages: MutableList<String> = ArrayList()
        // Every entry is kept in order for the update, but only local paths other than the
        // placeholder are uploaded. For example, ["avatar", a local file, a remote URL] uploads
        // just the local file.
        for (item in oldValue) {
            params.add(item)
            //如果是本地路径但不是空
            if (CachePathUtil.isLocalPath(item) && "avatar" != item) {
                needUploadImages.add(item)
            }
        }
        //没有要上传的图片
        if (needUploadImages.isEmpty()) {
            // Nothing needs uploading, so the current avatar is compared straight against
            // params[0].
            enqueueUpdateUser(newImages[0], params, null, lastUpdateTime)
            return
        }
        // The tag carries the upload count; for example, two files give ".../personalImage/2".
        val tag = "/v1/attachments/user/personalImage/" + needUploadImages.size
        AgencyWorkerRouter.enqueueMineWork(
            MineInfoSyncCallback(params, this, newImages, needPublish),
            tag,
            "",
            true,
            false,
            *needUploadImages.toTypedArray()
        )
    }

    /**
     * images must be non-empty, since index 0 is the avatar. The avatar key is sent only when
     * images[0] differs from oldAvatar, and the remaining entries are sent as a JSON array. For
     * example, ["u0","u1","u2"] sends avatar "u0" and personal images ["u1","u2"].
     */
    private fun enqueueUpdateUser(
        oldAvatar: String,
        images: MutableList<String>,
        publish: String?,
        time: Long
    ) {
        val changed = oldAvatar != images[0]
        AgencyWorkerRouter.enqueueContactWorkWithTags(
            MineInfoWorkCallback(this),
            "update",
            "worker_param_update_user",
            if (changed) "worker_param_update_user_avatar" else "",
            images[0],
            "worker_param_update_user_personal_image",
            GsonUtils.toJson(images.slice(1 until images.size))
        )
    }

    companion object {

        // 个人页VIP提示/横幅的展示状态
        const val STATUS_NONE = 0
        const val STATUS_VIP = 1
        const val STATUS_EMPTY = 2
        const val STATUS_BANNER = 3

        /**
         * Always dismisses the loading dialog, but posts statistics only when the Optional holds a
         * value.
         */
        private fun onProfileStatisLoaded(
            model: MineInfoViewModel,
            result: Optional<ProfileStatis>
        ) {
            LoadingDialog.dismiss()
            if (!result.isEmpty) {
                model.getProfileStatis().postValue(result.get())
            }
        }

        /**
         * A missing success key reads as false, so failure is also reported when the worker wrote
         * no flag.
         */
        @JvmStatic
        fun handleWorkResult(
            model: MineInfoViewModel,
            data1: Data
        ) {
            if (data1.getBoolean("worker_out_is_success", false)) {
                model.getSaveSuccess().postValue(true)
            } else {
                model.getSaveSuccess().postValue(false)
            }
        }

        /**
         * Shows a toast only on success; failure just closes the loading dialog.
         */
        @JvmStatic
        fun handleClearResult(data1: Data) {
            LoadingDialog.dismiss()
            if (data1.getBoolean("worker_out_is_success", false)) ToastUtils.showRes(
                R.string.base_save_success
            )
        }

        /**
         * Each uploaded item replaces the first occurrence of its local path in params with its
         * URL; paths not found are ignored. oldImages[0] is the pre-edit avatar, so a newly
         * uploaded avatar is seen as changed. Unparseable output returns without posting any
         * result.
         */
        @JvmStatic
        fun syncUserInfo(
            params: MutableList<String>,
            model: MineInfoViewModel,
            oldImages: List<String>,
            needPublish: Boolean,
            data: Data
        ) {
            if (data.getBoolean("worker_out_is_success", false)) {
                LogUtils.logDebug("更新用户信息")
                val json = data.getString("worker_out_data")
                val list =
                    GsonUtils.fromJsonList(json, ImagePreUploadUrl::class.java) ?: return
                for (single in list) {
                    val index = params.indexOf(single.path)
                    if (index > -1) {
                        params[index] = single.getUrl
                    }
                }
                // The upload output JSON is passed as publish only when publishing was requested.
                model.enqueueUpdateUser(
                    oldImages[0],
                    params,
                    if (!needPublish) null else json,
                    model.getLastUpdateTime()
                )
            } else {
                model.getSaveSuccess().postValue(false)
            }
        }

        /**
         * Acts only on success. It takes the id of the first uploaded item and queues a picture
         * update whose result goes to MineInfoClearCallback; a failure or unparseable output does
         * nothing.
         */
        @JvmStatic
        fun updateHasMyMoment(
            data2: Data
        ) {
            if (data2.getBoolean("worker_out_is_success", false)) {
                //每次单个更新，所以取第一个item的id即可。
                val json = data2.getString("worker_out_data")
                val list =
                    GsonUtils.fromJsonList(json, ImagePreUploadUrl::class.java) ?: return
                AgencyWorkerRouter.enqueueContactWorkWithTags(
                    MineInfoClearCallback.INSTANCE,
                    "update",
                    "worker_param_update_user",
                    "worker_param_err_toast",
                    "worker_param_update_user_picture",
                    list[0].id
                )
            }
        }
    }

}
