/*
 * Shows a two-column grid of randomly picked private albums, opens albums that are already paid
 * for, and offers a paid unlock for the rest. The base list fragment drives loading through
 * queryData, and the view model's randomAlbums and unlockResults feeds arrive in onListResult and
 * onUnlockResult. An unlock result patches the matching rows in place by album id rather than
 * reloading the list. A footer Lottie view works as a refresh button and keeps spinning until the
 * next list result stops it. Prize events from the event bus are shown only while the fragment is
 * resumed.
 */
package app.selmera.mine.fragment

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.RequestResult
import app.selmera.base.manager.AppPreferences
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBind
import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ClickUtils
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.notice.RewardsNotice
import app.selmera.mine.R
import app.selmera.mine.bean.response.UnlockedPhotosResponse
import app.selmera.mine.manager.DrawInfoManager
import app.selmera.mine.mvp.model.PrivatePhotoViewModel
import app.selmera.mine.mvp.ui.adapter.PrivatePhotoAdapter
import app.selmera.mine.mvp.ui.dialog.PlayerDialog
import app.selmera.mine.mvp.ui.dialog.WinPrizeDialogFragment
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import agency.AgencyRouter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syralia.ext.bindClick
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.selmera.router.RouterNavigation

class DiscoverFragment : BaseListKtFragment<PrivateAlbum>() {
    private val viewModel by viewModels<PrivatePhotoViewModel>()
    private val layoutManager3 by viewBind {
        GridLayoutManager(context, 2)
    }
    private val refreshEnabled = true
    override val adapter by lazy {
        PrivatePhotoAdapter().apply {
            mode = 2
            // Each cell gets half of the screen width left after 15dp is taken off. For example, a
            // 1080px screen at density 3 loses 45px, giving 517px per item.
            val itemWidth = (SpanUtils.getScreenWidth() - SpanUtils.dpToPx(15)) / 2
            setItemWidth(itemWidth)
        }
    }

    private var loadingView: LottieAnimationView? = null

    override val isRefreshable get() = refreshEnabled

    override val layoutManager2 get() = layoutManager3

    override val listViewModel get() = viewModel


    override fun initViews() {
        super.initViews()
        // The 5dp right padding and the 5dp decoration spacing take up part of the 15dp that was
        // subtracted from the item width.
        listHelper.setListRvParams(paddingRight = SpanUtils.dpToPx(5))
        listHelper.addItemDecoration(ItemDecoration(2, SpanUtils.dpToPx(5), 0))
        listHelper.setFailView(EmptyViewFactory.createFailedView(context, this::onEmptyClick))
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(context))
        listHelper.setFixedHeadView(EmptyViewFactory.inflateLayout(requireContext(), R.layout.mine_header_discover))

        listHelper.setOnItemClick({ item, _ ->
            UmengAnalysisHelper.trackPrivateAlbumClick(item.userId, item.id.toString(), 2)
            // A null isPay counts as unpaid, so the item goes to the unlock dialog.
            if (item.isPay == true) {
                // 开始查看
                RouterNavigation.openPhotoPreviewSingle(item)
            } else {
                DialogViewGenerator.showAutoTip(
                    requireActivity(),
                    showTip = DrawInfoManager.isDrawInfoLoaded) { dialog, binding ->
                    val stringRes = if (item.isVideoType()) {
                        R.string.pay_for_unlock_photo_tip_video
                    } else {
                        R.string.pay_for_unlock_photo_tip_image
                    }

                    // The album price is formatted into a video or image prompt, chosen by
                    // isVideoType.
                    binding.contentText.text = getString(stringRes, item.price)
                    binding.firstText.setText(R.string.pay_for_unlock_photo)
                    binding.firstText.bindClick {
                        // The dialog is dismissed before the request is sent, so a second tap
                        // cannot fire a duplicate unlock from the same dialog.
                        dialog.dismiss()

                        UmengAnalysisHelper.trackEventWithParams(
                            "private_album_unlock", mutableMapOf(
                                "fromUid" to AppPreferences.getInstance().nowUserId,
                                "uid" to item.userId,
                                "type" to if (item.isVideoType()) "video" else "photo",
                                "ablumId" to item.id.toString()
                            )
                        )
                        // A null userId is sent as an empty string rather than stopping the
                        // request.
                        val uid = item.userId ?: ""
                        // The tapped item is passed along so it comes back as the first value of
                        // the unlock result pair. onUnlockResult uses it for the video check and
                        // the nickname.
                        viewModel.unlockPhotos(uid, listOf(item.id), item)
                    }
                }
            }
        })

        val footer = EmptyViewFactory.inflateLayout(context, R.layout.mine_footer_discover)
        // The footer animation view is kept so onListResult can stop the spin that onRefreshClick
        // starts.
        loadingView = footer.findViewById(R.id.updateView)
        loadingView?.setOnClickListener { onRefreshClick(it) }
        adapter.addFooterView(footer)

        viewModel.randomAlbums.observe(this, this::onListResult)
        viewModel.unlockResults.observe(this, this::onUnlockResult)
    }

    /**
     * Both parameters are ignored. The first load and every refresh fetch a fresh random set.
     */
    override fun queryData(isFirst: Boolean, keywords: String?) {
        viewModel.queryRandomPrivateAlbum()
    }

    private fun onListResult(requestResult: RequestResult<List<PrivateAlbum>?>) {
        // The spinner stops on every result, whether it succeeded or failed.
        loadingView?.cancelAnimation()
        if (requestResult.code == 0) {
            val data = requestResult.data
            listHelper.success(data, true)
        }
        // Any code other than 0 switches the list to the fail view, whose click reloads through
        // onEmptyClick.
        if (requestResult.code != 0) {
            listHelper.fail()
        }
    }


    private fun onUnlockResult(pair: Pair<PrivateAlbum?, RequestResult<UnlockedPhotosResponse>>) {
        // A null album counts as an image for the toast and tip texts.
        val isVideo = pair.first?.isVideoType() ?: false
        if (pair.second.code == 0) {
            val albums = pair.second.data
            // With no stored extension, a default object is created so the flag below can still be
            // recorded.
            val accountExt = AccountExt.getAccountExt() ?: AccountExt()
            // Only the first successful unlock writes the flag. Later unlocks skip the database
            // write.
            if (!accountExt.isUnlockPrivateAlbum) {
                // 此时 需要将当前的解锁效果查看保存到 数据库
                accountExt.isUnlockPrivateAlbum = true
                // The current account is modified in place: its ext field is replaced with the
                // serialised extension, and then the account is saved.
                DatabaseManager.getAccountManager()
                    .account
                    .apply {
                        ext = GsonUtils.toJson(accountExt)
                        DatabaseManager.getAccountManager().updateAccount(this)
                    }
            }
            // Returned albums are matched to rows by comparing the row id as a string with
            // albumId. Albums not on the current page are ignored.
            albums?.albumInfo?.forEach { album ->
                val itemPosition = adapter.data.indexOfFirst { privateAlbum -> privateAlbum.id.toString() == album.albumId }
                if (itemPosition > -1) {
                    adapter.data[itemPosition].url = album.url
                    adapter.data[itemPosition].thumbnail = album.thumbnail
                    adapter.data[itemPosition].isPay = true
                    // Only the changed row is redrawn, so the scroll position and the other rows
                    // stay as they are.
                    adapter.notifyItemChanged(itemPosition)
                }
            }
        }
        // Code 0 needs no message here because its rows were already patched above.
        when (pair.second.code) {
            0 -> {}
            // For an album that is already unlocked, the user sees a toast and any returned album
            // data is applied the same way as on success.
            67009 -> {
                ToastUtils.showRes(if (isVideo) R.string.video_has_unlocked else R.string.picture_has_unlocked)

                pair.second.data?.albumInfo?.forEach { album ->
                    val itemPosition = adapter.data.indexOfFirst { privateAlbum -> privateAlbum.id.toString() == album.albumId }
                    if (itemPosition > -1) {
                        adapter.data[itemPosition].url = album.url
                        adapter.data[itemPosition].thumbnail = album.thumbnail
                        adapter.data[itemPosition].isPay = true
                        adapter.notifyItemChanged(itemPosition)
                    }
                }
            }
            // 钻石不足时弹出充值提示
            900001 -> {
                val tip = if (isVideo) {
                    getString(R.string.charge_diamond_tip_video_preview, pair.first?.nickname ?: "")
                } else {
                    getString(R.string.charge_diamond_tip_photo_preview, pair.first?.nickname ?: "")
                }
                AgencyRouter.showMallWithTitle(childFragmentManager, tip, "private_album")
                return
            }
            // Any unlisted failure code falls through to the generic unlock-failure toast.
            67008 -> {
                // 文件 被删除了
                ToastUtils.showRes(if (isVideo) R.string.video_has_deleted else R.string.picture_has_deleted)
            }
            else -> {
                ToastUtils.showRes(R.string.pay_for_unlock_fail)
            }
        }
    }

    /**
     * The subscriber runs on the main thread. Only key 110 is handled, and for that key obj must
     * be a RewardsNotice or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrizeEvent(event: EventBusHelper.EventMessage) {
        // Prize events that arrive while the fragment is not resumed are dropped, not queued.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            if (event.key == 110) {
                val notice = event.obj as RewardsNotice
                // The prize animation asset is queued first. The win dialog is shown from the
                // player's callback.
                PlayerDialog.getInstanceWithListener(requireActivity()) {
                    showWinPrize(notice, it)
                }.enqueue("assets://prize/luck_draw.pag", true)
            }
        }
    }

    private fun showWinPrize(notice: RewardsNotice, di: DialogInterface) {
        // A null message is shown as an empty string. The notice's duration is passed through
        // unchanged.
        WinPrizeDialogFragment.newInstance(
            notice.message ?: "", notice.duration
        ).show(childFragmentManager, "WinPrizeDialogFragment")
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from another screen, logs an enter event.
        UmengAnalysisHelper.trackEventWithMap(requireContext(), "private_photo_page_view", mapOf("type" to "enter"))
    }

    private fun onEmptyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        refreshList()
    }

    private fun onRefreshClick(view: View) {
        // Rapid repeat taps are ignored, so they neither log refresh events nor trigger reloads.
        if (ClickUtils.isFastClick()) {
            return
        }
        (view as? LottieAnimationView)?.apply {
            // The animation repeats without end until onListResult cancels it when the reloaded
            // list arrives.
            setRepeatCount(LottieDrawable.INFINITE)
            playAnimation()
        }
        UmengAnalysisHelper.trackEventWithMap(requireContext(), "private_photo_page_view", mapOf("type" to "refresh"))
        refreshList()
    }
}
