/*
 * Runs a profile setup flow. It builds a JSON body of profile fields and, if the avatar is a local
 * file, uploads that file to a server-issued upload URL first. It then hands the JSON to a
 * background worker, whose output becomes a code in resultLiveData. The step field changes how
 * failures are handled: at 1, a failed avatar upload still goes on to the profile update, and
 * rejected nicknames are passed to the caller instead of shown as toasts. Helpers convert between
 * age and birthday strings, check nicknames with the server, send analytics events and leave the
 * flow for the main tab.
 */
package app.selmera.login.viewModel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import app.selmera.base.BaseApplication
import app.selmera.base.bean.PreUploadUrl
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.RequestBodies
import app.selmera.base.util.NetworkUtils
import app.selmera.base.util.TimeUtil
import app.selmera.base.view.ToastUtils
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.login.R
import app.selmera.login.network.LoginServiceLocator
import app.selmera.router.RouterNavigation
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.syralia.ext.isNotNullOrBlank
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sessionstate.SessionState
import workcallback.WorkListener
import okhttp3.ResponseBody
import java.io.File

open class ProfileViewModel : BaseListViewModel() {

    /**
     * Null, empty or all-blank input gives 0; any other text is parsed as it stands, so "25" gives
     * 25.
     */
    private fun parseLongOrZero(str: String?): Long {
        if (!str.isNullOrEmpty()) {
            if (str.trim().isNotEmpty()) {
                return str.toLong()
            }
        }
        return 0L
    }

    /**
     * Success posts 1 when the session is logged in and 2 when it is not. Failure hides the
     * loading page, and shows the invalid-name toast only when the worker set that flag.
     */
    private fun onWorkerOutput(output: Data){
        if (output.getBoolean("worker_out_is_success",false)){
            resultLiveData.value = if(SessionState.getInstance().isLogged) 1 else 2
        }else {
            if (output.getBoolean("worker_out_name_illicit", false)) {
                ToastUtils.showRes(R.string.login_name_no_avalid)
            }
            loadingPage2(false)
        }
    }
    /**
     * Read only by isPhoneValid, which sets the "head_portrait" Y/N analytics value.
     */
    var phone:String? = null
    val resultLiveData = MutableLiveData<Int>()
    /**
     * toJsonData sends this only when it is above 0.
     */
    var gender:Int = 0
    /**
     * When 1, upload failures and nickname rejections do not end the flow; see onUpdateResult and
     * checkNickname.
     */
    var step = 0

    /**
     * 上传头像，只处理iamgePath为本地文件，也就是新上传头像的逻辑
     * 需要先获取云存储的信息，然后文件上传，然后更新个人信息
     */
    fun uploadAvatar(imagePathOrUrl:String?, jsonObject: JsonObject) = viewModelScope.launch {
        // A URL means the avatar is already stored remotely, so no upload is needed and the JSON
        // is sent unchanged.
        if (NetworkUtils.isUrl(imagePathOrUrl)){
            updateProfile(jsonObject)
            return@launch
        }
        // Gets a pre-signed upload target for the "avatar" kind; a non-zero code or missing data
        // goes to onUpdateResult with the upload-error message.
        val result = requestApi({ LoginServiceLocator.getLoginApi().getProfileUploadUrl("avatar") }, false)
        if (result.code == 0){
            val preUploadUrl = result.data
            if (preUploadUrl == null){
                onUpdateResult(jsonObject,R.string.mine_image_upload_error)
            }else{
                // A null path becomes File(""), which is still passed on to the upload.
                val file= File(imagePathOrUrl?:"")
                uploadImage(preUploadUrl,file,jsonObject)
            }
        }
        if (result.code != 0){
            when(result.code){
                else->{
                    onUpdateResult(jsonObject,R.string.mine_image_upload_error)
                }
            }
        }
    }

    private fun uploadImage(preUploadUrl: PreUploadUrl, imageFile: File, jsonObject: JsonObject) {
        // Only HTTP 200 counts as success; the upload target's id, not its URL, is then written as
        // "avatar" so the worker saves the new reference.
        LoginServiceLocator.getLoginApi().uploadFile(preUploadUrl.putUrl, RequestBodies.imageBody(imageFile)).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onUpdateResult(jsonObject,R.string.mine_image_upload_error)
            }
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200){
                    jsonObject.addProperty("avatar",preUploadUrl.id)
                    updateProfile(jsonObject)
                }else{
                    onUpdateResult(jsonObject,R.string.mine_image_upload_error)
                }
            }
        })
    }

    /**
     * With step 1 the profile update still runs, just without a new avatar; otherwise the toast is
     * shown if given, and the loading page is hidden, which ends the flow.
     */
    private fun onUpdateResult(jsonObject: JsonObject,toastRes:Int?){
        if (step == 1) {
            updateProfile(jsonObject)
        } else {
            toastRes?.let {
                ToastUtils.showRes(it)
            }
            loadingPage2(false)
        }
    }

    private fun isPhoneValid():Boolean{
        // Local copy lets the null check smart-cast the mutable property.
        val phone = phone
        return phone != null && phone.isNotNullOrBlank()
    }
    /**
     * 以下是Umeng数据打点
     */

    fun onGenderSelected(gender:Int){
        // The gender parameter shadows the field, so the field is not updated here; 2 is reported
        // as female and any other value as male.
        AppsFlyerLib.getInstance().logEvent(BaseApplication.getContext(), AFInAppEventType.COMPLETE_REGISTRATION,emptyMap())
        UmengAnalysisHelper.trackEvent(BaseApplication.getContext(),"register_click_ok")
        UmengAnalysisHelper.trackEventWithBuilder("register_select_gender") {
            it["Gender"] = if (gender == 2) "女" else "男"
        }
    }
    fun trackReturnSelectGender(){
        UmengAnalysisHelper.trackEventWithBuilder("Return_select_gender") {
            it["head_portrait"] = if (isPhoneValid()) "Y" else "N"
        }
    }
    fun trackWomenRegisterOk(){
        UmengAnalysisHelper.trackEventWithBuilder("Women_register_ok") {
            it["head_portrait"] = if (isPhoneValid()) "Y" else "N"
        }
    }

    /**
     * 创建更新个人信息体
     */
    fun toJsonData(isUpdateGender:Boolean,nickName:String? = null, birthday: String?= null, inviteUserCode: String?= null): JsonObject {
        // Blank strings are left out rather than sent empty; e.g. toJsonData(true, " ",
        // "1990-05-01") with gender 0 gives only {"birthday":"1990-05-01"}.
        val json = JsonObject()
        if (isUpdateGender){
            if (gender > 0){
                json.addProperty("gender",gender)
            }
        }
        if (nickName != null && nickName.trim().isNotEmpty()){
            json.addProperty("nick_name",nickName)
        }
        if (birthday != null && birthday.trim().isNotEmpty()){
            json.addProperty("birthday",birthday)
        }
        if (inviteUserCode != null && inviteUserCode.trim().isNotEmpty()){
            json.addProperty("inviteUserCode",inviteUserCode)
        }
        return json
    }

    /**
     * 通过AgencyWork实现更新资料
     */
    fun updateProfile(profileJson: JsonObject) {
        // The JSON goes to the worker as a string; the result arrives later through
        // onWorkerOutput, not as a return value.
        AgencyWorkerRouter.enqueueContactWorkWithTags(
            WorkListener { output: Data -> onWorkerOutput(output) },
            "update","worker_param_update_user",
            "worker_out_name_illicit","worker_param_err_toast",
            "worker_param_update_user_json",profileJson.toString())
    }

    /**
     * The year is the current year minus the selected age; month and day come from the stored
     * profile birthday when it has a "-", else 01-01. E.g. age "30" with a stored "1995-07-14"
     * keeps "-07-14".
     */
    fun birthdayFromAge(selectedAge: String?): String {
        val nowY = TimeUtil.getYearString().toLong() - parseLongOrZero(selectedAge)
        var birthday = "$nowY-01-01"
        BaseApplication.queryMyself()?.birthday?.let {
            if (it.contains("-")){
                val arr = it.split("-")
                birthday = "$nowY-${arr[1]}-${arr[2]}"
            }
        }
        return birthday
    }

    /**
     * Only the year part is compared, so the age is by calendar year. A birth year in the future
     * gives -1, the same as null or dash-less input.
     */
    fun ageFromBirthday(birthday: String?):Int {
        if (birthday != null && birthday.contains("-")) {
            val birthdays = birthday.split("-")
            val age = TimeUtil.getYearString().toLong() - birthdays[0].toLong()
            return if (age >= 0) age.toInt() else -1
        }
        return -1
    }

    fun checkNickname(nickname: String?,onSuccess:(Boolean)->Unit) = viewModelScope.launch {
        val json = JsonObject()
        json.addProperty("nick_name", nickname)
        val result = requestApi({ LoginServiceLocator.getLoginApi().checkNickname(RequestBodies.jsonBody(json.toString())) }, false)
        // Code 0 reports true even when the data is null.
        if (result.code == 0) {
            result.data.let {
                onSuccess.invoke(true)
            }
        }
        if (result.code != 0) {
            when (result.code) {
               // These two codes are treated as name rejections: at step 1 the caller gets false,
               // otherwise a toast is shown and loading stops.
               43003, 42025 -> {
                   if (step == 1) {
                       onSuccess.invoke(false)
                   } else {
                       ToastUtils.showRes(R.string.login_name_no_avalid)
                       loadingPage2(false)
                   }
               }
                else -> {
                    // Every other error code is shown as a generic network error.
                    loadingPage2(false)
                    ToastUtils.showRes(R.string.base_network_error)
                }
            }
        }
    }




    /**
     * Opens the "MATCH" main tab, drops pending contact work, then closes the given activity.
     */
    fun finishWithMatch(activity: Activity){
        RouterNavigation.openMainTab("MATCH")
        AgencyWorkerRouter.pruneContactWork()
        activity.finish()
    }

}
