/*
 * Shows a swipeable preview of one user's private album, puts a pay prompt over each item not yet
 * paid for, and loads further pages as the user nears the end. onPageChanged sets up the report
 * button and the pay prompt, and starts paging. The observers set up in initView apply unlock
 * results and new pages to the base class's data list. nextOffset, loadingMore and
 * viewModel.hasMore carry state between these paths, and hasMore decides whether onDestroy posts
 * the edited list back over the event bus.
 */
package app.selmera.mine.mvp.ui.activity

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.selmera.album.ui.BasePreviewActivity
import app.selmera.album.ui.BasePreviewImageFragment
import app.selmera.album.ui.BasePreviewVideoFragment
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.extension.activityExtra
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.manager.AppPreferences
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.notice.RewardsNotice
import app.selmera.mine.R
import app.selmera.mine.manager.DrawInfoManager
import app.selmera.mine.mvp.model.PrivatePhotoViewModel
import app.selmera.mine.mvp.ui.dialog.PlayerDialog
import app.selmera.mine.mvp.ui.dialog.WinPrizeDialogFragment
import app.selmera.router.RouterNavigation
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import agency.AgencyRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/Mine/PhotoPreviewActivity")
class PhotoPreviewActivity : BasePreviewActivity<PrivateAlbum>() {

    /**
     * Offset from the launching intent. It is handed to the view model on the first paging attempt
     * and then cleared, so it overrides the view model's offset only once.
     */
    private var nextOffset: String? = null
    /**
     * Set when a page query starts and cleared only when a non-empty page arrives, so an empty or
     * null result leaves further paging blocked.
     */
    private var loadingMore = false

    override val viewModel: PrivatePhotoViewModel by viewModels()

    private val userId by activityExtraWithDefault("userId", "")

    /**
     * Last page index reported by onPageChanged. The unlock observer compares against it so it
     * only touches the toolbar for the item on screen.
     */
    private var currentPosition = 0

    /**
     * Holds the most recent pay prompt so a successful unlock, or the 67008 removal, can dismiss
     * it.
     */
    private var payDialog: Dialog? = null

    private var offset: String? by activityExtra("OFFSET")

    override var isVideo: (PrivateAlbum) -> Boolean = { it.isVideoType() }

    override fun getImageFragment(): BasePreviewImageFragment<PrivateAlbum> {
        // Both fragment kinds get the same two resolvers, so image and video pages pick their main
        // source and placeholder the same way.
        return ImageFragment(::resolveLocalImage, ::resolveThumbnail)
    }

    override fun getVideoFragment(): BasePreviewVideoFragment<PrivateAlbum> {
        return VideoFragment(::resolveLocalImage, ::resolveThumbnail)
    }

    override fun onPageChanged(position: Int, isLastPage: Boolean) {
        super.onPageChanged(position, isLastPage)
        currentPosition = position
        val currentItem = data[position]
        // Report is offered only for a paid item unlocked by someone other than the current user.
        // An item whose unlockUserId equals nowUserId, or is empty, hides it.
        val showReport = currentItem.isPay == true && !currentItem.unlockUserId.isNullOrEmpty() &&
                currentItem.unlockUserId != AppPreferences.getInstance().nowUserId
        _toolbar.setRightImage1Visible(showReport).setRightImage1Click {
            DialogViewGenerator.showCommonBottom(this, itemData = arrayListOf(ResourceUtil.getString2(R.string.base_report)), convert = {
                text, textView, _ ->
                textView.text = text
                textView.setTextColor(ResourceUtil.getColor2(R.color.base_main_red))
            },itemClick = {
                data[position].unlockUserId?.run {
                    RouterNavigation.openReport(1, this)
                }
            }, hasCancel = true)

        }
        // isPay null counts as unpaid, so such items also get a prompt.
        val entity = data[position].takeIf { it.isPay != true }
        if (entity != null) {
            // The prompt cannot be cancelled, and its close button finishes the activity, so a
            // locked item cannot be skipped past without paying.
            payDialog = DialogViewGenerator.showAutoTip(this, canCancel = false, showTip = DrawInfoManager.isDrawInfoLoaded, onCreateView = { dialog, binding ->
                val tipText = if (entity.isVideoType()) {
                    R.string.pay_for_unlock_photo_tip_video
                } else {
                    R.string.pay_for_unlock_photo_tip_image
                }
                binding.contentText.text = getString(tipText, entity.price)
                binding.closeButton.bindClick {
                    dialog.dismiss()
                    finish()
                }
                binding.firstText.run {
                    setText(R.string.pay_for_unlock_photo)
                    bindClick {
                        UmengAnalysisHelper.trackEventWithMap(this@PhotoPreviewActivity, "private_album_unlock", mapOf(
                            "fromUid" to AppPreferences.getInstance().nowUserId,
                            "uid" to userId,
                            "type" to if (entity.isVideoType()) "video" else "photo",
                            "ablumId" to entity.id.toString()
                        ))
                        // Passing the entity lets the observer choose the video or photo wording
                        // and find this item again for code 67008.
                        val list = listOf(entity.id)
                        viewModel.unlockPhotos(userId, list, entity)
                    }
                }

                val others = data.filter { it.isPay != true }
                val totalPrice = others.sumBy { it.price }
                binding.secondText.run {
                    text = getString(R.string.pay_for_unlock_all_photo, totalPrice)
                    bindClick {
                        UmengAnalysisHelper.trackEventWithMap(this@PhotoPreviewActivity, "private_album_unlock", mapOf(
                            "fromUid" to AppPreferences.getInstance().nowUserId,
                            "uid" to userId,
                            "type" to "all"
                        ))
                        val all = data.filter { it.isPay != true }.map { it.id }
                        viewModel.unlockPhotos(userId, all, null, isAll = true)
                    }
                }
                val singleTotal = totalPrice != entity.price
                binding.secondText.setVisibleOrGone(singleTotal)
                var finalResId = R.string.pay_award
                var topId = binding.firstText.id
                val layoutParams = (binding.tip.layoutParams as ConstraintLayout.LayoutParams)
                if (singleTotal) {
                    finalResId = R.string.chance_award
                    topId = binding.secondText.id

                }
                binding.tip.setText(finalResId)
                layoutParams.topToTop = topId
                binding.tip.layoutParams = layoutParams
            })
        }

        // Paging starts when fewer than three items remain from this position. With 10 items,
        // position 8 gives 10 - 8 = 2, so it triggers.
        if (data.size - position < 3 && !loadingMore) {
            val nOffset = nextOffset
            if (!nOffset.isNullOrEmpty()) {
                viewModel.offset = nOffset
                nextOffset = null
            }
            val offset = viewModel.offset
            // An empty or null offset means there are no more pages, and loadingMore stays false.
            if (!offset.isNullOrEmpty()) {
                loadingMore = true
                viewModel.queryUnlockPrivateAlbum(false, false)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Keeps the intent offset until onPageChanged first reaches the paging branch.
        nextOffset = offset
        viewModel.unlockResults.observe(this) {
            val isVideo = it.first?.isVideoType() ?: false
            // deleteIds are applied whatever the result code. Ids are matched as strings, and
            // hasMore marks the list as changed for onDestroy.
            it.second.data?.run {
                deleteIds?.forEach {
                    val position = data.indexOfFirst { e -> e.id.toString() == it }
                    if (position > -1) {
                        removeEntity(position)
                        viewModel.hasMore = true
                    }
                }

            }
            if (it.second.code == 0) {
                val d = it.second.data
                // On success, the stored account extension records that a private album was
                // unlocked. It is written only the first time.
                val accountExt = AccountExt.getAccountExt() ?: AccountExt()
                if (!accountExt.isUnlockPrivateAlbum) {
                    accountExt.isUnlockPrivateAlbum = true
                    val account = DatabaseManager.getAccountManager().currentAccount
                    account.ext = GsonUtils.toJson(accountExt)
                    DatabaseManager.getAccountManager().updateAccount(account)
                }
                d?.run {
                    d.albumInfo?.forEach {
                        val position = data.indexOfFirst { e -> e.id.toString() == it.albumId }
                        if (position > -1) {
                            // Report visibility is recomputed here because the item is about to
                            // become paid. The check uses the same unlockUserId test as
                            // onPageChanged, without the isPay part.
                            if (position == currentPosition) {
                                _toolbar.setRightImage1Visible(!data[position].unlockUserId.isNullOrEmpty() &&
                                        data[position].unlockUserId != AppPreferences.getInstance().nowUserId)
                            }
                            // Copies the real url and thumbnail over the placeholders and marks
                            // the item paid, and refreshEntity redraws that page.
                            data[position].url = it.url
                            data[position].thumbnail = it.thumbnail
                            data[position].isPay = true
                            refreshEntity(position)
                            viewModel.hasMore = true
                        }
                    }
                }
                payDialog?.dismiss()
            }
            if (it.second.code != 0) {
                when (it.second.code) {
                    67008 -> {
                        // Only a single-item unlock carries an entity here. After unlock-all,
                        // first is null, the position is -1, and nothing is removed.
                        val position = it.first?.let { e -> data.indexOfFirst { it.id == e.id } } ?: -1
                        if (position > -1) {
                            removeEntity(position)
                            viewModel.hasMore = true
                            payDialog?.dismiss()
                        }
                    }
                    900001 -> {
                        // Code 900001 opens the mall with a message naming the album owner. The
                        // wording depends on whether the single unlocked item is a video;
                        // unlock-all uses the photo wording.
                        val msg = getString(if (isVideo) R.string.charge_diamond_tip_video_preview else R.string.charge_diamond_tip_photo_preview, user.name)
                        AgencyRouter.showMallWithTitle(supportFragmentManager, msg, "private_album")
                    }
                    else -> {
                        ToastUtils.showRes(R.string.pay_for_unlock_fail)
                    }
                }
            }
        }
        viewModel.listResult.observe(this) {
            val result = it.result
            // Only a non-empty page is appended and clears loadingMore.
            if (!result.isNullOrEmpty()) {
                addEntities(result)
                loadingMore = false
            }
        }
    }

    override fun getEntityId(entity: PrivateAlbum): Long {
        return entity.id
    }

    fun resolveThumbnail(entity: PrivateAlbum): Any? {
        // Placeholder order is thumbnail first, then vagueImg.
        return entity.thumbnail ?: entity.vagueImg
    }

    fun resolveLocalImage(entity: PrivateAlbum): Any? {
        if (entity.local?.startsWith("content://") == true) {
            return Uri.parse(entity.local)
        }
        return if (entity.isVideoType()) {
            entity.local ?: entity.url
        } else {
            entity.local ?: entity.url ?: entity.thumbnail ?: entity.vagueImg
        }
    }

    override fun onDestroy() {
        // Posts key 221 with the user id and the current list only when an unlock, removal or
        // delete changed something.
        if (viewModel.hasMore) {
            EventBusHelper.postEvent(221, Pair(userId, data))
        }
        super.onDestroy()
    }

    /**
     * Looked up lazily, so the database is read only when the 900001 message first needs the
     * user's name.
     */
    private val user by lazy {
        DatabaseManager.getSyncRepository().findUser(userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrizeEvent(event: EventBusHelper.EventMessage) {
        // Key 110 carries a RewardsNotice. A PlayerDialog is queued with the prize animation, and
        // the lambda given to it shows the win dialog, using an empty message when the notice has
        // none.
        if (event.key == 110) {
            val notice = event.obj as RewardsNotice
            val dialog = PlayerDialog.getInstanceWithListener(this) {
                WinPrizeDialogFragment.newInstance(notice.message ?: "", notice.duration).show(supportFragmentManager, "WinPrizeDialogFragment")
            }
            dialog.enqueue("assets://prize/luck_draw.pag", true)
        }
    }

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }
}
