/*
 * Drives a profile form that needs an avatar, nickname, age and languages before it can submit.
 * The fields are first filled from the stored user of the current id. They are then edited through
 * the picture dialog, album and crop results, the age picker, the nickname watcher and a
 * language-update event, and each change calls updateSubmitButton. The avatar path is kept in
 * viewModel.phone, which setAvatar, the checks and the upload all share. Submitting validates the
 * fields, checks the nickname, then uploads, and resultLiveData picks between a failure toast and
 * finishWithMatch; back and the toolbar lead to a logout confirmation.
 */
package app.selmera.login.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import app.selmera.base.BaseApplication
import app.selmera.base.extension.activityExtra
import app.selmera.base.helper.PermissionGate
import app.selmera.base.listener.TaskCallback
import app.selmera.base.manager.AccountManager
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.util.NetworkUtils
import app.selmera.base.util.SoftKeyboardFixerForFullscreen
import app.selmera.base.view.BottomMenuDialog
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.dialog.AgePickerBottomDialog
import app.selmera.base.view.dialog.ChoosePictureBottomDialog
import app.selmera.base.view.loadAvatar
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.bean.MediaBean
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ServiceUtils
import app.selmera.login.R
import app.selmera.login.databinding.LoginActivityProfileBinding
import app.selmera.login.viewModel.ProfileViewModel
import app.selmera.media.video.manager.VideoCacheManager
import app.selmera.remote.manager.PushServiceManager
import app.selmera.remote.service.MessagePushService
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.isNotNullOrBlank
import filter.LengthInputFilter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

/**
 * 资料填写页
 */
@Route(path = "/Login/ProfileActivity")
class ProfileActivity : Base2Activity(R.layout.login_activity_profile) {

    /**
     * Request codes must stay distinct, since onActivityResult dispatches on them alone.
     */
    companion object {
        private const val REQUEST_CODE_CHOOSE_MEDIA = 10
        private const val REQUEST_CODE_CROP = 20
        private const val REQUEST_CODE_CAMERA = 1
        /**
         * Passed to the album as its per-picture limit: 10 * 1024 * 1024 = 10485760.
         */
        private const val PICTURE_MAX_SIZE = 10 * 1024 * 1024


        /**
         * Public so other screens can reuse it; only the confirm button of the bottom menu starts
         * logout.
         */
        fun showLogoutDialog(activity: Base2Activity, loginUserManager: AccountManager) {
            BottomMenuDialog(activity)
                    .setTitleRes(R.string.mine_setting_tip_exit)
                    .hideList()
                    .setDeleteButton(R.string.base_sure) { logout(activity, loginUserManager, it) }
                    .show()
        }

        /**
         * Shows the loading overlay, then hands the work to AccountManager.start, which drives the
         * callback below.
         */
        private fun logout(activity: Base2Activity, loginUserManager: AccountManager, view: View) {
            activity.showActivityLoading()
            loginUserManager.start(object : TaskCallback {
                override fun onStart() {
                    PushServiceManager.getInstance().stopPushService()
                    // The stop broadcast is only sent when the push service is no longer found
                    // running after stopPushService.
                    if (!ServiceUtils.isServiceRunning(BaseApplication.getContext(), MessagePushService::class.java.name)) {
                        loginUserManager.onStopServiceBroadcast()
                    }
                }

                override fun onComplete() {
                    VideoCacheManager.shutdownProxy()
                }
            })
        }
    }

    private val binding by viewBinding(LoginActivityProfileBinding::bind)
    override val viewModel by viewModels<ProfileViewModel>()
    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }

    /**
     * Starts false and is only read here, so swipe-back stays off and leaving goes through
     * onBackPressed.
     */
    private var isBackEnabledFlag = false
    override fun isSwipeBackEnabled(): Boolean {
        return isBackEnabledFlag
    }

    // 用户管理
    private val loginUserManager = AccountManager()

    // extras
    private val mIsNew by activityExtra<Boolean>("extra_is_new")

    private val isFromLogin by activityExtra<Boolean>("analysis_is_login")

    /**
     * Holds the clamped age as plain digits (e.g. "25"), not the formatted label, so it can seed
     * the picker and feed birthdayFromAge.
     */
    private var ageText = ""

    // ---- UI State Helpers ----

    private fun updateSubmitButton() {
        // Mirrors the checks in saveProfile; the button is only marked selected, and tapping it
        // still runs those checks.
        val hasName = binding.nicknameInput.name.trim().isNotEmpty()
        val hasAge = binding.birthdayTv.text.trim().isNotEmpty()
        val hasLang = binding.languageTv.text.trim().isNotEmpty()
        // The avatar path is stored in viewModel.phone by setAvatar, so this tests for a chosen
        // avatar.
        val hasAvatar = !viewModel.phone.isNullOrEmpty()
        binding.confirmButton.isSelected = hasAvatar && hasName && hasAge && hasLang
    }


    private fun showExitDialog() {
        viewModel.trackReturnSelectGender()
        showLogoutDialog(this, loginUserManager)
    }

    private fun initAvatarView() {
        binding.avatarFrame.bindClick { showChoosePictureDialog() }
        // Posting opens the picture dialog once after layout; the click binding reopens it later.
        binding.avatarFrame.post { showChoosePictureDialog() }
    }

    private fun initNameInput() {
        binding.nicknameInput.run {
            setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            showLine(false)
            // Caps the nickname at 20 per LengthInputFilter.
            nameEdit.filters = arrayOf<InputFilter>(LengthInputFilter(20))
            setTextWatcher(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    updateSubmitButton()
                }
            })
            // Setting the name fires the watcher, so the button state is rechecked for a prefilled
            // nickname.
            name = intent?.getStringExtra("nick_name")
            setSelection()
        }
    }

    private fun pickPicture() {
        val bundle = Bundle()
        bundle.putBoolean("isOne", true)
        bundle.putBoolean("onlyPicture", true)
        bundle.putBoolean("withCamera", false)
        bundle.putBoolean("noPreview", true)
        bundle.putBoolean("noOriginal", true)
        bundle.putInt("album_picture_limit_size", PICTURE_MAX_SIZE)
        RouterNavigation.openAlbumWithOptions(this, REQUEST_CODE_CHOOSE_MEDIA, bundle)
    }

    /**
     * Checks run in order avatar, nickname, age, language, and the first missing one shows its
     * toast and stops.
     */
    private fun saveProfile() {
        viewModel.trackWomenRegisterOk()
        if (viewModel.phone.isNullOrBlank()) {
            ToastUtils.showRes(R.string.login_profile_choose_avatar_tip)
            return
        }
        if (binding.nicknameInput.name.trim().isEmpty()) {
            ToastUtils.showRes(R.string.login_profile_choose_nickname_tip)
            return
        }
        if (binding.birthdayTv.text.trim().isEmpty()) {
            ToastUtils.showRes(R.string.login_profile_choose_age_tip)
            return
        }
        if (binding.languageTv.text.trim().isEmpty()) {
            ToastUtils.showRes(R.string.login_profile_choose_language_tip)
            return
        }
        // Loading is shown before the async nickname check; the outcome arrives later through
        // resultLiveData.
        viewModel.onGenderSelected(2)
        showActivityLoading()
        viewModel.checkNickname(binding.nicknameInput.name) {
            // The birthday is derived from ageText, so it reflects the last age set by setAge.
            val jsonObject = viewModel.toJsonData(
                false,
                binding.nicknameInput.name,
                viewModel.birthdayFromAge(ageText)
            )
            viewModel.uploadAvatar(viewModel.phone, jsonObject)
        }
    }

    /**
     * Accepts a local path or URL; null or empty brings back the default image and hides the
     * camera badge.
     */
    private fun setAvatar(avatarUrlOrPath: String?) {
        viewModel.phone = avatarUrlOrPath
        binding.avatarIv.loadAvatar(avatarUrlOrPath)
        val isEmpty = NetworkUtils.isEmptyString(avatarUrlOrPath)
        if (isEmpty) {
            binding.avatarDefaultIv.visibility = View.VISIBLE
            binding.avatarIv.visibility = View.INVISIBLE
            binding.avatarCamera.visibility = View.INVISIBLE
        } else if (!isEmpty) {
            binding.avatarDefaultIv.visibility = View.INVISIBLE
            binding.avatarIv.visibility = View.VISIBLE
            binding.avatarCamera.visibility = View.VISIBLE
        }
        updateSubmitButton()
    }

    private fun showChoosePictureDialog() {
        val pictureDialog = ChoosePictureBottomDialog(this)
        pictureDialog.onFirstClick = {
            PermissionGate.requestPermissionWithSettings(this) {
                RouterNavigation.openSinglePhotoPickerLimited(this, REQUEST_CODE_CAMERA, 0)
            }
        }
        pictureDialog.onSecondClick = {
            pickPicture()
        }
        pictureDialog.show()
    }

    private fun showAgePicker() {
        val pickerBottomDialog = AgePickerBottomDialog(this)
        // With no age yet the picker starts at 18.
        pickerBottomDialog.selectedAge = if (ageText.trim().isEmpty()) "18" else ageText
        pickerBottomDialog.onAgeSelected = {
            setAge(it.toInt())
            updateSubmitButton()
        }
        pickerBottomDialog.show()
    }

    private fun showOperationFailed() {
        ToastUtils.showRes(R.string.operation_failed)
    }

    /**
     * Negative ages clear both the label and ageText; 0 to 17 are raised to 18; e.g. 25 gives "25"
     * formatted into the label.
     */
    private fun setAge(age: Int) {
        val strFormat = ResourceUtil.getString2(R.string.login_profile_age_label)
        val ageText: String
        val age2: String
        if (age >= 0) {
            ageText = if (age < 18) "18" else "$age"
            age2 = String.format(strFormat, ageText)
        } else {
            age2 = ""
            ageText = ""
        }
        binding.birthdayTv.text = age2
        this.ageText = ageText
    }

    /**
     * Joins non-blank entries with commas, e.g. ["en", null, " ", "fr"] becomes "en,fr"; a null
     * list leaves the text empty.
     */
    private fun setLanguages(user: User) {
        val languageString = StringBuilder()
        user.equipmentExpertLanguage?.let {
            for (child in it) {
                if (child != null && child.isNotNullOrBlank()) {
                    languageString.append(child).append(",")
                }
            }
        }
        // 去掉结尾的","
        if (languageString.isNotEmpty()) {
            languageString.deleteCharAt(languageString.length - 1)
        }
        binding.languageTv.text = "$languageString"
    }

    /**
     * updateType 1 reloads age, 2 languages, 3 avatar, and any other value all three.
     */
    private fun refreshUserInfo(updateType: Int = 0) {
        val nowUserId = AppPreferences.getInstance().nowUserId
        // With no current user id the views are left untouched, so the button stays unselected.
        if (NetworkUtils.isEmptyString(nowUserId)) {
            return
        }
        val user = DatabaseManager.getSyncRepository().findUser(nowUserId)
        when (updateType) {
            // The age comes from the stored birthday via ageFromBirthday, then passes through the
            // clamping in setAge.
            1 -> setAge(viewModel.ageFromBirthday(user.birthday))
            2 -> setLanguages(user)
            3 -> setAvatar(user.avatar)
            else -> {
                setAge(viewModel.ageFromBirthday(user.birthday))
                setLanguages(user)
                setAvatar(user.avatar)
            }
        }
        updateSubmitButton()
    }

    // ---- Lifecycle ----

    override fun initView(savedInstanceState: Bundle?) {
        SoftKeyboardFixerForFullscreen.addKeyboardFixer(this)

        binding.toolbar.setLeftClickListener { showExitDialog() }
        initAvatarView()
        initNameInput()
        refreshUserInfo()
        binding.birthdayTv.bindClick { showAgePicker() }
        binding.languageTv.bindClick { RouterNavigation.openExpertLanguage(1) }
        binding.confirmButton.bindClick { saveProfile() }
        // Compared with false so the toast shows only when the extra is present and false; an
        // absent extra shows nothing.
        if (mIsNew == false) {
            ToastUtils.showRes(R.string.nack_of_message_or_forbidden)
        }

        // A result of 1 means failure; any other value finishes through finishWithMatch, after
        // logging the login event when opened from login.
        viewModel.resultLiveData.observe(this) {
            when (it) {
                1 -> showOperationFailed()
                else -> {
                    if (isFromLogin == true) {
                        UmengAnalysisHelper.trackEvent(BaseApplication.getContext(), "login_app_success")
                    }
                    viewModel.finishWithMatch(this)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateUser(event: EventBusHelper.EventMessage) {
        when (event.key) {
            // Only key 51 is handled, and it reloads just the language field from the database.
            51 -> {
                refreshUserInfo(2)
            }

            else -> {}
        }
    }

    /**
     * The slide-out animation is applied after every finish, including the one from
     * finishWithMatch.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_none, R.anim.slide_left_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored silently, while a null intent with RESULT_OK
        // shows a failure toast.
        if (resultCode != Activity.RESULT_OK) {
            // 未成功返回（如用户取消）
            return
        }
        if (data == null) {
            ToastUtils.showRes(R.string.operation_failed)
            return
        }
        when (requestCode) {
            // Photos from the picker are used as the avatar directly, without cropping.
            REQUEST_CODE_CAMERA -> {
                val stringExtra = data.getStringExtra("path")
                setAvatar(stringExtra)
            }

            REQUEST_CODE_CHOOSE_MEDIA -> {
                val isCamera = data.getBooleanExtra("camera", false)
                // When the album reports a camera choice, it chains to the photo picker, whose
                // result returns under REQUEST_CODE_CAMERA.
                if (isCamera) {
                    RouterNavigation.openSinglePhotoPickerLimited(this, REQUEST_CODE_CAMERA, 0)
                } else {
                    // Only the first media is cropped; the return inside the inline let leaves
                    // onActivityResult entirely.
                    data.getParcelableArrayListExtra<MediaBean>("medias")?.let {
                        if (it.isEmpty()) {
                            ToastUtils.showRes(R.string.operation_failed)
                            return
                        }
                        //跳转剪切页
                        val media = it[0]
                        RouterNavigation.openCropPhoto(this, REQUEST_CODE_CROP, media.uri, null)
                    } ?: let {
                        ToastUtils.showRes(R.string.operation_failed)
                    }
                }

            }

            REQUEST_CODE_CROP -> {
                val cropPath = data.getStringExtra("cropPath")
                // The cropped file path becomes the avatar, so an album pick only sets the avatar
                // after cropping.
                setAvatar(cropPath)
            }
        }
    }

    /**
     * Back never finishes directly; it shows the logout confirmation instead.
     */
    override fun onBackPressed() {
        showExitDialog()
    }
}
