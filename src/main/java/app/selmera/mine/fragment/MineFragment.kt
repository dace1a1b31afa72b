package app.selmera.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.selmera.base.BaseApplication
import app.selmera.base.manager.AppPreferences
import app.selmera.base.util.GenderResMapper
import app.selmera.base.util.H5Config
import app.selmera.database.bean.User
import app.selmera.lib_agency.AgencyProvider
import app.selmera.lib_agency.RouteNavigator
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragmentMineBinding
import app.selmera.mine.mvp.model.MineInfoViewModel
import app.selmera.mine.mvp.ui.activity.PaychatSettingActivity
import app.selmera.mine.mvp.ui.activity.SettingActivity
import app.selmera.router.RouterNavigation
import h.isAgency

/**
 * The MINE tab: my QR code from its toolbar, my avatar, name, age and id (a tap opens MineInfoActivity to edit them), fans and
 * follows, the VIP expiry tip or the banners, and the entries to wallet, shop, private album,
 * paid-chat settings, real-person verification, common messages, appointments, invitation
 * rewards, activities, feedback and settings. Everything is read again each time the tab shows.
 */
class MineFragment : Fragment(R.layout.mine_fragment_mine) {

    private val viewModel: MineInfoViewModel by viewModels()
    private var binding: MineFragmentMineBinding? = null
    private var diamonds = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = MineFragmentMineBinding.bind(view)
        this.binding = binding
        binding.homeCl.setOnClickListener { RouterNavigation.openMineInfo() }
        binding.toolbar.setRightImage1Res(R.drawable.mine_ic_qrcode).setRightImage1Click { RouterNavigation.openMyQRCode() }
        binding.followCountTv.setOnClickListener { RouterNavigation.openContactList(1) }
        binding.fansCountTv.setOnClickListener { RouterNavigation.openContactList(3) }
        binding.walletSiv.setOnClickListener { RouterNavigation.openWallet(diamonds) }
        binding.shopSiv.setOnClickListener { AgencyProvider.getMainProvider().launchMiniProgram() }
        binding.privateAlbumSiv.setOnClickListener { RouterNavigation.openPrivateAlbum() }
        binding.payChatSettingSiv.setOnClickListener { startActivity(Intent(requireContext(), PaychatSettingActivity::class.java)) }
        binding.realVerifySiv.setOnClickListener { RouterNavigation.openRealManVerify() }
        binding.commonMessage.setOnClickListener { RouteNavigator.openCommonMessage() }
        binding.appointmentSiv.setOnClickListener { RouteNavigator.openAppointmentHistory() }
        binding.awardSiv.setOnClickListener { openInviteAward() }
        binding.activeSiv.setOnClickListener { RouterNavigation.openOfficialList(0) }
        binding.feedbackSiv.setOnClickListener { RouterNavigation.openFeedback() }
        binding.settingSiv.setOnClickListener { SettingActivity.start(requireActivity()) }
        binding.tvBuyVip.setOnClickListener {
            viewModel.statEntryVipClick()
            RouterNavigation.openWallet(diamonds)
        }

        viewModel.getProfileStatis().observe(viewLifecycleOwner) { statis ->
            diamonds = statis.diamonds
            viewModel.updateBalance(statis.diamonds)
            binding.fansCountTv.text = viewModel.formatCount(statis.fansCount)
            binding.redTv.visibility = if (statis.newFansCount > 0) View.VISIBLE else View.GONE
            binding.redTv.text = "+${statis.newFansCount}"
            binding.walletSiv.setContentText(statis.diamonds.toString())
            binding.awardSiv.setContentText(statis.invitationAward.toString())
        }
        viewModel.getVipBannerState().observe(viewLifecycleOwner) { state ->
            binding.vipTipView.visibility = if (state == MineInfoViewModel.STATUS_VIP) View.VISIBLE else View.GONE
            binding.bannerFl.visibility = if (state == MineInfoViewModel.STATUS_BANNER) View.VISIBLE else View.GONE
            binding.noBannerView.visibility = if (state == MineInfoViewModel.STATUS_BANNER) View.GONE else View.VISIBLE
        }
        viewModel.getBanners().observe(viewLifecycleOwner) { binding.bannerFl.setBanner(it) }
    }

    override fun onResume() {
        super.onResume()
        BaseApplication.queryMyself()?.let { showUser(it) }
        viewModel.loadProfileStatis()
        viewModel.getVipConfigAndBanner()
        viewModel.showPrivatePhotoDialogIfNeeded { showPrivatePhotoDialog() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showUser(user: User) {
        val binding = binding ?: return
        binding.avatarIv.setAvatar(user.avatar, 0L)
        binding.nameTv.text = user.nickName
        binding.age.text = user.age.toString()
        binding.gender.setImageResource(GenderResMapper.getGenderIcon(user.gender))
        binding.imTv.text = getString(R.string.mine_user_id, user.userName ?: user.userId)
        binding.vipFlagIv.visibility = if (user.vipLevel > 0) View.VISIBLE else View.GONE
        val levelFlag = when (user.rechargeLevel) {
            1 -> R.drawable.ic_level1_flag
            2 -> R.drawable.ic_level2_flag
            3 -> R.drawable.ic_level3_flag
            else -> 0
        }
        binding.rechargeFlagIv.visibility = if (levelFlag != 0) View.VISIBLE else View.GONE
        if (levelFlag != 0) binding.rechargeFlagIv.setImageResource(levelFlag)
        val agency = user.isAgency()
        binding.payChatSettingSiv.visibility = if (agency) View.VISIBLE else View.GONE
        binding.commonMessage.visibility = if (agency) View.VISIBLE else View.GONE
    }

    /** The invitation page is the H5 "myWallet" link for my user id. */
    private fun openInviteAward() {
        val h5Config = H5Config.get()
        h5Config.observe(viewLifecycleOwner) { config ->
            config?.let {
                h5Config.removeObservers(viewLifecycleOwner)
                RouterNavigation.openBrowserUrl(String.format(it.myWallet, AppPreferences.getInstance().nowUserId))
            }
        }
    }

    /** Shown once to a host: a hint to upload private photos, leading to the private album. */
    private fun showPrivatePhotoDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.upload_private_photos_tips_title)
            .setMessage(R.string.upload_private_photos_tips_content)
            .setPositiveButton(R.string.base_ok) { _, _ -> RouterNavigation.openPrivateAlbum() }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { viewModel.dismissPrivatePhotoDialog() }
            .show()
    }
}
