package app.selmera.mine.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.activity.viewModels
import androidx.work.Data
import app.selmera.base.BaseApplication
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.view.pickview.showPayChatHeightSelector
import app.selmera.base.view.pickview.showPayChatWeightSelector
import app.selmera.comp.base.bean.MediaBean
import app.selmera.database.bean.User
import app.selmera.lib_agency.RouteNavigator
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityMineInfoBinding
import app.selmera.mine.mvp.model.MineInfoViewModel
import app.selmera.router.RouterNavigation
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import h.isAgency
import j.ActivityBindingHelper
import org.json.JSONObject
import workcallback.WorkListener

/**
 * My profile for editing. Each row opens the screen that edits its value (nickname, sex,
 * birthday, region, hometown, labels, voice signature, invite code, languages, paid-chat settings,
 * real-person verification); height and weight are picked here and saved through the update-user
 * work. The squares show the avatar, then the personal photos: a tap on the avatar picks a new one,
 * which TailorImageActivity crops and uploads; a tap on a free square picks a photo, crops it to a
 * file and saves the squares through MineInfoViewModel.updatePersonalInfo. The rows are read again
 * from the stored user each time the screen shows.
 */
@Route(path = "/Mine/MineInfoActivity")
class MineInfoActivity : Base2Activity(R.layout.mine_activity_mine_info) {

    companion object {
        private const val REQUEST_PICK_AVATAR = 301
        private const val REQUEST_CROP_AVATAR = 302
        private const val REQUEST_PICK_PHOTO = 303
        private const val REQUEST_CROP_PHOTO = 304
    }

    private val mineViewModel by viewModels<MineInfoViewModel>()
    private lateinit var binding: MineActivityMineInfoBinding
    private var user: User? = null
    private var images = mutableListOf<String>()

    override fun initView(savedInstanceState: Bundle?) {
        binding = MineActivityMineInfoBinding.bind(ActivityBindingHelper.findRootView(this))
        binding.toolbar.setTitleRes(R.string.mine_info_title)
        binding.toolbar.setLeftClickListener { finish() }
        binding.personalImages.setOnSquareClickListener { index ->
            if (index == 0) {
                RouterNavigation.openSinglePhotoPickerDefault(this, REQUEST_PICK_AVATAR)
            } else if (index >= images.size) {
                RouterNavigation.openSinglePhotoPickerDefault(this, REQUEST_PICK_PHOTO)
            }
        }
        mineViewModel.getSaveSuccess().observe(this) {
            mineViewModel.setLastUpdateTime(0)
            refresh()
        }
        binding.nickname.setOnClickListener { ChangeNickActivity.startChangeNickActivity(this, user?.nickName) }
        binding.sex.setOnClickListener { ChangeSexActivity.startChangeSexActivity(this, user?.gender ?: 0) }
        binding.birthday.setOnClickListener { RouterNavigation.openSelectBirthday(user?.birthday) }
        binding.area.setOnClickListener { RouterNavigation.openSelectRegion() }
        binding.hometown.setOnClickListener { startActivity(Intent(this, SelectHometownActivity::class.java)) }
        binding.height.setOnClickListener {
            showPayChatHeightSelector(user?.height?.takeIf { it > 0 } ?: 160, {}) { value ->
                value?.let { updateUser("height", it) }
            }
        }
        binding.weight.setOnClickListener {
            showPayChatWeightSelector(user?.weight?.takeIf { it > 0 } ?: 50, {}) { value ->
                value?.let { updateUser("weight", it) }
            }
        }
        binding.personalTags.setOnClickListener { RouterNavigation.openPersonalLabel(this, -1) }
        binding.voiceSignature.setOnClickListener { RouteNavigator.openVoiceSignature(0, this, 0) }
        binding.invite.setOnClickListener { RouterNavigation.openInviteCode() }
        binding.expertLang.setOnClickListener { RouterNavigation.openExpertLanguage(0) }
        binding.payChatSetting.setOnClickListener { startActivity(Intent(this, PaychatSettingActivity::class.java)) }
        binding.realVerify.setOnClickListener { RouterNavigation.openRealManVerify() }
        binding.videoClickArea.setOnClickListener { startActivity(Intent(this, PaychatSettingActivity::class.java)) }
        binding.deleteText.setOnClickListener {
            user?.paidChatSetting?.introduceVideo?.firstOrNull()?.id?.toLongOrNull()?.let { mineViewModel.deleteVideo(it) }
        }
        mineViewModel.getVideoAuditState().observe(this) { deleted -> if (deleted == true) refresh() }
        mineViewModel.getUnionEntrance().observe(this) { url ->
            binding.signGuild.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.signGuild.setOnClickListener { RouterNavigation.openBrowserUrl(url) }
        }
        mineViewModel.getSignGuild()
        mineViewModel.querySetting()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val user = BaseApplication.queryMyself() ?: return
        this.user = user
        // While the squares are being saved they keep the photo just added.
        if (mineViewModel.getLastUpdateTime() == 0L) {
            images = mineViewModel.buildPersonalImages(user).toMutableList()
            binding.personalImages.setImages(images)
        }
        binding.nickname.setContentText(user.nickName)
        binding.sex.setContentText(getString(if (user.gender == 2) R.string.mine_girl else R.string.mine_boy))
        binding.birthday.setContentText(user.birthday)
        binding.area.setContentText(user.area ?: user.region)
        binding.hometown.setContentText(user.hometownName)
        binding.height.setContentText(if (user.height > 0) "${user.height} cm" else "")
        binding.weight.setContentText(if (user.weight > 0) "${user.weight} kg" else "")
        binding.personalTags.setContentText(user.tags?.joinToString(", ") { it.name }.orEmpty())
        binding.voiceSignature.setContentText(
            if (user.audioSignature.isNullOrEmpty()) "" else "${user.audioSignatureDuration}s"
        )
        binding.im.setContentText(user.userName ?: user.userId)
        binding.invite.setContentText(user.inviteUserNickName.orEmpty())
        binding.expertLang.setContentText(user.expertLangs?.joinToString(", ").orEmpty())
        val agency = user.isAgency()
        binding.payChatSetting.visibility = if (agency) View.VISIBLE else View.GONE
        val video = user.paidChatSetting?.introduceVideo?.firstOrNull()
        binding.videoArea.visibility = if (agency) View.VISIBLE else View.GONE
        binding.deleteText.visibility = if (video != null) View.VISIBLE else View.GONE
        if (video != null) {
            Glide.with(this).load(video.image).into(binding.coverImage)
        } else {
            binding.coverImage.setImageDrawable(null)
        }
    }

    /** Saves one profile value through the update-user work, then shows the stored user again. */
    private fun updateUser(key: String, value: Int) {
        val json = JSONObject().put(key, value).toString()
        AgencyWorkerRouter.enqueueContactWorkWithTags(
            WorkListener { _: Data -> refresh() },
            "update",
            "worker_param_update_user",
            "worker_param_err_toast",
            "worker_param_update_user_json",
            json
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_PICK_AVATAR) {
            val media = data.getParcelableArrayListExtra<MediaBean>("medias")?.firstOrNull() ?: return
            RouterNavigation.openTailorImageWithType(
                this, Uri.parse(media.uriStr), TailorImageActivity.TYPE_AVATAR, REQUEST_CROP_AVATAR
            )
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            val media = data.getParcelableArrayListExtra<MediaBean>("medias")?.firstOrNull() ?: return
            RouterNavigation.openTailorImage(this, Uri.parse(media.uriStr), REQUEST_CROP_PHOTO)
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            val path = data.getStringExtra(TailorImageActivity.EXTRA_IMAGE_PATH) ?: return
            val user = user ?: return
            images.add(path)
            binding.personalImages.setImages(images)
            val squares = SparseArray<String>()
            images.forEachIndexed { i, image -> squares.put(i, image) }
            mineViewModel.updatePersonalInfo(squares, user, false)
        }
    }
}
