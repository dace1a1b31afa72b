/*
 * Lets the user manage a private album split into a free grid and a charged grid, and set separate
 * photo and video prices. initView puts a head placeholder in the free list, registers LiveData
 * observers and listeners, then asks the view model for the album data and two price lists. The
 * albumData observer fills both grids. Picked or captured media become Album items that are
 * inserted locally and handed to the view model for upload, while EventBus messages matched by
 * upload path move each item's auditStatus along. Deletions go through the view model when the
 * item has a server id, and leaving by toolbar or back saves only items whose auditStatus is at
 * most 3.
 */
package app.selmera.mine.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.BaseApplication
import app.selmera.base.bean.ImagePreUploadUrl
import app.selmera.base.helper.PermissionGate
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.util.MediaBeanUtil
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.base.view.pickview.showPayChatPriceSelector
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.bean.MediaBean
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.SpUtils
import app.selmera.mine.R
import app.selmera.mine.bean.PrivateAlbumWrite
import app.selmera.mine.components.OnRecyclerItemClickListener
import app.selmera.mine.components.SelectImageItemTouchCallBack
import app.selmera.mine.databinding.MineActivityMyPrivateAlbumBinding
import app.selmera.mine.mvp.model.PrivateAlbumViewModel
import app.selmera.mine.mvp.ui.adapter.MyPrivateAlbumAdapter
import app.selmera.mine.mvp.ui.dialog.SelectAlbumTypeDialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe
import app.selmera.router.RouterNavigation

/**
 * ARouter opens the screen by this path. It implements View.OnClickListener so the photo and video
 * price areas share one onClick.
 */
@Route(path = "/Mine/MyPrivateAlbumActivity")
class MyPrivateAlbumActivity : Base2Activity(R.layout.mine_activity_my_private_album),
    View.OnClickListener {

    private val binding: MineActivityMyPrivateAlbumBinding by viewBinding(MineActivityMyPrivateAlbumBinding::bind)
    /**
     * Swipe-back is allowed only while this is true, and it starts false.
     */
    private var isSubmitted = false

    /**
     * Percentages filled in by a successful albumData load and shown in the upload tips dialog.
     * Both stay 0 until then, so the toolbar question icon does nothing before the load.
     */
    private var imgRatio = 0
    private var videoRatio = 0
    /**
     * photoTouchHelper drives drags in the free grid and videoTouchHelper in the charge grid. Both
     * are created in setupListeners and used by the long-press listeners there.
     */
    private var photoTouchHelper: ItemTouchHelper? = null
    private var videoTouchHelper: ItemTouchHelper? = null

    /**
     * Set by picks, captures, drags and deletions. confirmLeave finishes at once while it is false
     * and saves otherwise.
     */
    private var hasChanged = false

    /**
     * Seed lists for the two adapters. initView hands them over empty except for the free head,
     * and the albumData observer splits server items into them by isFree.
     */
    private val chargeAlbums = ArrayList<PrivateAlbumWrite.Album>()
    private val freeAlbums = ArrayList<PrivateAlbumWrite.Album>()

    /**
     * Both grids use the same adapter type. The free one keeps a head placeholder at index 0 while
     * either grid has room to add.
     */
    private val chargeAdapter by lazy { MyPrivateAlbumAdapter() }
    private val freeAdapter by lazy { MyPrivateAlbumAdapter() }
    /**
     * Three-column vertical grids. chargeLayoutManager is also driven by scrollToTop.
     */
    private val chargeLayoutManager by lazy { GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) }
    private val freeLayoutManager by lazy { GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) }

    override val viewModel: PrivateAlbumViewModel by viewModels()

    companion object {
        // Pick codes come back from the album picker and capture codes from the camera. Each pair
        // separates free from charge, so results land in the right grid.
        private const val REQUEST_CHARGE_PICK = 120
        private const val REQUEST_CHARGE_CAPTURE = 121
        private const val REQUEST_FREE_PICK = 122
        private const val REQUEST_FREE_CAPTURE = 123

        // Preference key that makes the upload tips appear by themselves once, after the first
        // successful load.
        private const val SHOW_TIPS_KEY = "SHOW_TIPS"
        // Caps per grid. The counts passed to the picker and camera come from these and the
        // current adapter sizes.
        private const val MAX_CHARGE_COUNT = 18
        private const val MAX_FREE_COUNT = 2
    }

    override fun isSwipeBackEnabled(): Boolean {
        return isSubmitted
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Loading stays up until the albumData observer dismisses it.
        showActivityLoading(true)

        //free
        val album = PrivateAlbumWrite.Album()
        // The head is a placeholder tile: tapping it opens the add flow, and it is left out of
        // saves, previews and drags.
        album.isHead = true
        freeAlbums.add(album)
        freeAdapter.addData(freeAlbums)
        binding.freeList.layoutManager = freeLayoutManager
        binding.freeList.adapter = freeAdapter

        //charge
        chargeAdapter.addData(chargeAlbums)
        binding.rechargeList.layoutManager = chargeLayoutManager
        binding.rechargeList.adapter = chargeAdapter

        // The question icon opens the tips only once both ratios are positive, which requires
        // albumData to have set them.
        binding.toolbar.setLeftClickListener { confirmLeave() }.setRightImage1Res(R.drawable.ic_pa_question)
            .setRightImage1Click {
                if (imgRatio > 0 && videoRatio > 0) {
                    showUploadTips()
                }
            }

        // Observers and listeners are set before the three queries below so their results reach
        // the grids and price labels.
        observeViewModel()
        setupListeners()

        viewModel.queryAlbumData()
        // Price list 4 backs the photo price selector and 5 the video one, the same ids passed to
        // savePrice in onClick.
        viewModel.queryPriceList(4)
        viewModel.queryPriceList(5)
    }

    /**
     * Both branches open a price selector preselected on the shown price. They save the chosen
     * option through viewModel.savePrice and rewrite the label.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.photoCl -> {
                val priceList = viewModel.photoPriceList.value
                // No selector opens until a non-empty photo price list has loaded.
                if (priceList.isNullOrEmpty()) {
                    return
                }
                // The label holds either the fee_free text or a number. The free text and an empty
                // label both count as price 0.
                var curPrice = if (ResourceUtil.getString2(R.string.fee_free) != binding.photoPrice.text.toString())
                    binding.photoPrice.text.toString()
                        .let { if (it.isNotEmpty()) it.toInt() else 0 }
                else 0
                // Preselection uses the entry whose price equals the shown one, else the last
                // entry flagged isDefault, else -1. Example: prices 0, 10, 20 with 10 flagged
                // default; label "20" gives index 2 and label "15" gives 1.
                var defaultIndex = -1
                var index = -1
                priceList.forEachIndexed { i, payChatPrice ->
                    if (payChatPrice.price == curPrice) {
                        index = i
                    }
                    if (payChatPrice.isDefault) {
                        defaultIndex = i
                    }
                }
                if (index != -1) {
                    defaultIndex = index
                }
                // The second lambda renders each option, using the fee_free text for price 0. The
                // first handles the chosen option and ignores null.
                showPayChatPriceSelector(defaultIndex, viewModel.photoPriceList.value ?: return,
                        { payChatPrice ->
                            @Suppress("NAME_SHADOWING")
                            payChatPrice?.let { payChatPrice ->
                                viewModel.savePrice(4, payChatPrice.id)
                                // A zero price is shown as the fee_free text so the parse above
                                // maps it back to 0.
                                binding.photoPrice.text = if (payChatPrice.price == 0)
                                    ResourceUtil.getString2(R.string.fee_free)
                                else payChatPrice.price.toString()
                            }
                        },
                        {
                            if (it.price == 0) ResourceUtil.getString2(R.string.fee_free)
                            else it.price.toString()
                        })
            }
            // Mirrors the photo branch with the video list and price id 5.
            R.id.videoCl -> {
                // The null check and the empty check both stop the selector from opening without
                // prices.
                if (viewModel.videoPriceList.value == null) {
                    return
                }
                val priceList = viewModel.videoPriceList.value!!
                if (priceList.isNullOrEmpty()) {
                    return
                }
                // Same mapping as the photo branch with the test written the other way round: free
                // text or empty label gives 0.
                var curPrice = if (ResourceUtil.getString2(R.string.fee_free) == binding.videoPrice.text.toString()) 0
                else binding.videoPrice.text.toString().let { if (it.isNotEmpty()) it.toInt() else 0 }
                var defaultIndex = -1
                var index = -1
                priceList.forEachIndexed { i, payChatPrice ->
                    if (payChatPrice.price == curPrice) {
                        index = i
                    }
                    if (payChatPrice.isDefault) {
                        defaultIndex = i
                    }
                }
                if (index != -1) {
                    defaultIndex = index
                }
                // Render and save lambdas work as in the photo branch.
                showPayChatPriceSelector(defaultIndex, viewModel.videoPriceList.value ?: return,
                        { payChatPrice ->
                            @Suppress("NAME_SHADOWING")
                            payChatPrice?.let { payChatPrice ->
                                viewModel.savePrice(5, payChatPrice.id)
                                binding.videoPrice.text = if (payChatPrice.price == 0)
                                    ResourceUtil.getString2(R.string.fee_free) else payChatPrice.price.toString()
                            }
                        },
                        {
                            if (it.price == 0) ResourceUtil.getString2(R.string.fee_free)
                            else it.price.toString()
                        })
            }
        }
    }

    private fun observeViewModel() {
        viewModel.albumData.observe(this) {
            // Only a response with code 0 is applied to the screen.
            if (it.code == 0) {
                val data = it.data
                // Positive prices are shown as numbers and zero or negative ones as the fee_free
                // text. A null price leaves the label unchanged.
                data?.imgPrice?.let { price ->
                    binding.photoPrice.text = if (price > 0) "$price" else ResourceUtil.getString2(R.string.fee_free)
                }
                data?.videoPrice?.let { price ->
                    binding.videoPrice.text = if (price > 0) "$price" else ResourceUtil.getString2(R.string.fee_free)
                }
                imgRatio = data?.imgRatio ?: 0
                videoRatio = data?.videoRatio ?: 0
                // Server items are appended after the head placeholder already in freeAlbums.
                data?.list?.let {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            if (it.isFree) {
                                freeAlbums.add(it)
                            } else {
                                chargeAlbums.add(it)
                            }
                        }
                        // 清除头部占位item
                        if (freeAlbums.size > 2 && chargeAlbums.size == MAX_CHARGE_COUNT)
                            // Example: head plus 2 free items gives size 3 > 2; with 18 charge
                            // items as well, the head at 0 is removed.
                            freeAlbums.removeAt(0)
                        // setNewData replaces each adapter's contents with the split lists.
                        freeAdapter.setNewData(freeAlbums)
                        chargeAdapter.setNewData(chargeAlbums)
                    }
                }
                dismissActivityLoading(this)
                // The preference defaults to true and is stored as false right after showing, so
                // the automatic tips appear only on the first successful load.
                if (SpUtils.getBoolean(
                        BaseApplication.getContext(),
                        SHOW_TIPS_KEY,
                        true
                    )
                ) {
                    showUploadTips()
                    SpUtils.put(
                        BaseApplication.getContext(),
                        SHOW_TIPS_KEY,
                        false
                    )
                }
            }
        }

        // first picks the grid and second is the row to remove. A value below 0 skips removal, but
        // loading is still dismissed.
        viewModel.deleteResult.observe(this) {
            if (it.second > -1) {
                hasChanged = true
                if (it.first) {
                    // The bounds check keeps an out-of-range index from reaching remove.
                    if (it.second < freeAdapter.itemCount) {
                        freeAdapter.remove(it.second)
                    }
                } else {
                    if (it.second < chargeAdapter.itemCount) {
                        chargeAdapter.remove(it.second)
                    }
                }
                //add head if not exist
                if (freeAdapter.data.size < 3 || chargeAdapter.data.size < MAX_CHARGE_COUNT) {
                    if (!freeAdapter.data[0].isHead) {
                        val album = PrivateAlbumWrite.Album()
                        album.isHead = true
                        freeAdapter.data.add(0, album)
                        freeAdapter.notifyItemRangeInserted(0, 1)
                    }
                }
            }
            dismissActivityLoading(this)
        }

        // Success finishes the screen. Any other result only dismisses loading, and the screen
        // stays open.
        viewModel.saveResult.observe(this) {
            dismissActivityLoading(this)
            if (it.isSuccess) {
                ToastUtils.showRes(R.string.base_save_success)
                finish()
            }
        }
    }

    /**
     * Builds an Album from the media and marks it auditStatus 4 until upload events change it. It
     * inserts the item into the chosen grid and appends it to uploadList so the caller can upload
     * the batch at once.
     */
    private fun addMediaAlbum(
        mediaBean: MediaBean,
        isFree: Boolean,
        uploadList: ArrayList<PrivateAlbumWrite.Album>
    ) {
        val album = PrivateAlbumWrite.Album(mediaBean)
        album.auditStatus = 4
        if (isFree) {
            album.isFree = true
            // Index 1 places the new free item right after the head placeholder at 0.
            freeAdapter.addData(1, album)
        } else {
            // New charge items go first, and the grid scrolls so they are visible.
            chargeAdapter.addData(0, album)
            scrollToTop()
        }

        // Same head-removal rule as the albumData observer, applied as items arrive. Example:
        // adding the second free item while charge holds 18 drops the head.
        if (freeAdapter.data.size > 2 && chargeAdapter.data.size == MAX_CHARGE_COUNT
            && freeAdapter.data[0].isHead
        ) {
            freeAdapter.remove(0)
        }
        uploadList.add(album)
    }

    /**
     * Opens the camera once PermissionGate grants, passing the remaining room as the count. For
     * free, adding 1 offsets the head counted in itemCount: head plus one item gives 2 - 2 + 1 =
     * 1.
     */
    private fun checkPermissionThenPick(isFree: Boolean) {
        PermissionGate.requestPermission(this) {
            if (isFree) {
                RouterNavigation.openMediaCameraWithCount(
                    this, REQUEST_FREE_CAPTURE,
                    0, MAX_FREE_COUNT - freeAdapter.itemCount + 1, false
                )
            } else {
                RouterNavigation.openMediaCameraWithCount(
                    this, REQUEST_CHARGE_CAPTURE,
                    0, MAX_CHARGE_COUNT - chargeAdapter.itemCount + 1, false
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results or results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_FREE_PICK, REQUEST_CHARGE_PICK -> {
                    // The picker reports a camera request through the camera extra. This reroutes
                    // it to the capture flow for the same grid.
                    if (data.getBooleanExtra(
                            "camera",
                            false
                        )
                    ) {
                        checkPermissionThenPick(requestCode == REQUEST_FREE_PICK)
                        return
                    }

                    // A null or empty media list returns here before hasChanged is touched.
                    val mediaList: ArrayList<MediaBean> =
                        data.getParcelableArrayListExtra("medias")
                            ?: return

                    if (mediaList.isNullOrEmpty()) {
                        return
                    }

                    // Marks unsaved changes so confirmLeave saves, and sets showTip on the view
                    // model.
                    hasChanged = true
                    viewModel.showTip = true

                    val uploadList = ArrayList<PrivateAlbumWrite.Album>()
                    // Only videos and items with a uriStr are added; others are skipped silently.
                    mediaList.forEach {
                        if (it.isVideo || it.uriStr != null) {
                            addMediaAlbum(it, requestCode == REQUEST_FREE_PICK, uploadList)
                        }
                    }
                    // The upload kind follows the first picked item, so the whole batch goes to
                    // either uploadVideo or uploadPhoto.
                    if (mediaList[0].isVideo) {
                        viewModel.uploadVideo(uploadList)
                    } else {
                        viewModel.uploadPhoto(uploadList)
                    }
                }

                REQUEST_CHARGE_CAPTURE, REQUEST_FREE_CAPTURE -> {
                    // Capture returns a file path. MediaBeanUtil loads it through an Rx
                    // subscription, and the single resulting item is added and uploaded by its own
                    // kind.
                    val mediaPath: String =
                        data.getStringExtra("path") ?: return
                    // Load errors go to the empty error handler, and a null result returns without
                    // changes.
                    MediaBeanUtil.loadMediaFromPath(mediaPath).subscribe({
                        it ?: return@subscribe
                        hasChanged = true
                        viewModel.showTip = true

                        val uploadList = ArrayList<PrivateAlbumWrite.Album>()
                        addMediaAlbum(it, requestCode == REQUEST_FREE_CAPTURE, uploadList)

                        if (it.isVideo) {
                            viewModel.uploadVideo(uploadList)
                        } else {
                            viewModel.uploadPhoto(uploadList)
                        }
                    }, { _ -> })
                }
            }
        }
    }

    /**
     * Collects free items, then charge items, in display order. It skips the head and any item
     * with auditStatus above 3, which covers every status this screen assigns before an upload
     * completes: 4 on add, 5 and 6 from events.
     */
    private fun getValidAlbums(): ArrayList<PrivateAlbumWrite.Album> {
        val validList = ArrayList<PrivateAlbumWrite.Album>()
        freeAdapter.data.forEach {
            if (!it.isHead && it.auditStatus <= 3) {
                validList.add(it)
            }
        }
        chargeAdapter.data.forEach {
            if (!it.isHead && it.auditStatus <= 3) {
                validList.add(it)
            }
        }
        return validList
    }

    /**
     * Leaves directly when nothing changed. Otherwise it saves through the view model, and the
     * saveResult observer finishes the screen on success.
     */
    private fun confirmLeave() {
        if (!hasChanged) {
            finish()
            return
        }
        // Counts items with status above 3 across both grids.
        var hasInvalidPhoto = 0
        freeAdapter.data.forEach {
            if (it.auditStatus > 3) {
                hasInvalidPhoto++
            }
        }
        chargeAdapter.data.forEach {
            if (it.auditStatus > 3) {
                hasInvalidPhoto++
            }
        }

        // When such items exist, a dialog states their count. Only its cancel action saves, and
        // the save leaves those pending items out.
        if (hasInvalidPhoto > 0) {
            DialogViewGenerator.showConfirmDialog(
                this,
                contentText = String.format(getString(R.string.sure_2_exit, hasInvalidPhoto)),
                cancelRes = R.string.cancel_upload,
                confirmRes = R.string.go_on_upload,
                confirmColorRes = R.color.color_F43579,
                cancel = {
                    showActivityLoading(false)
                    viewModel.saveAlbumData(this, getValidAlbums())
                })
            return
        }
        // With no pending items, everything valid is saved right away.
        showActivityLoading(false)
        viewModel.saveAlbumData(this, getValidAlbums())
    }

    /**
     * Items with a server id are deleted through the view model and removed later by the
     * deleteResult observer. Items without an id exist only locally and are removed at once.
     */
    private fun deleteAlbum(pos: Int, isFree: Boolean) {
        showActivityLoading(false)
        if (isFree) {
            if (!TextUtils.isEmpty(freeAdapter.data[pos].id)) {
                viewModel.deleteAlbum(
                    isFree,
                    pos,
                    freeAdapter.data[pos].id!!
                )
            } else {
                // Local-only free item: removal and the head-restore rule happen here instead of
                // in the deleteResult observer.
                freeAdapter.remove(pos)
                //add head if not exist
                if (freeAdapter.data.size < 3 || chargeAdapter.data.size < MAX_CHARGE_COUNT) {
                    if (!freeAdapter.data[0].isHead) {
                        val album = PrivateAlbumWrite.Album()
                        album.isHead = true
                        freeAdapter.data.add(0, album)
                        freeAdapter.notifyItemRangeInserted(0, 1)
                    }
                }
                dismissActivityLoading(this)
            }
        } else {
            // Same split for the charge grid: server delete when an id exists.
            if (!TextUtils.isEmpty(chargeAdapter.data[pos].id)) {
                viewModel.deleteAlbum(
                    isFree,
                    pos,
                    chargeAdapter.data[pos].id!!
                )
            } else {
                // Local-only charge item. Freeing a charge slot can also bring the free head back.
                chargeAdapter.remove(pos)
                //add head if not exist
                if (freeAdapter.data.size < 3 || chargeAdapter.data.size < MAX_CHARGE_COUNT) {
                    if (!freeAdapter.data[0].isHead) {
                        val album = PrivateAlbumWrite.Album()
                        album.isHead = true
                        freeAdapter.data.add(0, album)
                        freeAdapter.notifyItemRangeInserted(0, 1)
                    }
                }
                dismissActivityLoading(this)
            }
        }
    }

    /**
     * Back goes through confirmLeave, the same save flow as the toolbar button.
     */
    override fun onBackPressed() {
        confirmLeave()
    }

    @Subscribe
    fun onUploadEvent(event: EventBusHelper.EventMessage) {
        when (event.key) {
            // Key 216 sets the matched item to status 5 and notifies only when the status actually
            // changes.
            216 -> {
                val data = event.obj as ImagePreUploadUrl
                var found = false
                for ((index, album) in freeAdapter.data.withIndex()) {
                    if (album.uploadUriStr == data.path) {
                        if (album.auditStatus != 5) {
                            album.auditStatus = 5
                            freeAdapter.notifyItemChanged(index)
                        }
                        found = true
                        break
                    }
                }
                if (!found) {
                    for ((index, album) in chargeAdapter.data.withIndex()) {
                        if (album.uploadUriStr == data.path) {
                            if (album.auditStatus != 5) {
                                album.auditStatus = 5
                                chargeAdapter.notifyItemChanged(index)
                            }
                            found = true
                            break
                        }
                    }
                }
            }

            // Key 217 stores the uploaded url. The item reaches status 1 here only if the event
            // has neither a fuzzy nor a thumbnail target. Example: putFuzzyImgUrl and
            // putThumbnaiUrl both empty gives status 1 at once; otherwise keys 226 and 219
            // complete it.
            217 -> {
                val data = event.obj as ImagePreUploadUrl
                var found = false
                for ((index, album) in freeAdapter.data.withIndex()) {
                    if (album.uploadUriStr == data.path) {
                        album.url = data.getUrl
                        if (TextUtils.isEmpty(data.putFuzzyImgUrl)
                            && TextUtils.isEmpty(data.putThumbnaiUrl)
                        ) {
                            album.auditStatus = 1
                            freeAdapter.notifyItemChanged(index)
                        }
                        found = true
                        break
                    }
                }
                if (!found) {
                    for ((index, album) in chargeAdapter.data.withIndex()) {
                        if (album.uploadUriStr == data.path) {
                            album.url = data.getUrl
                            if (TextUtils.isEmpty(data.putFuzzyImgUrl)
                                && TextUtils.isEmpty(data.putThumbnaiUrl)
                            ) {
                                album.auditStatus = 1
                                chargeAdapter.notifyItemChanged(index)
                            }
                            found = true
                            break
                        }
                    }
                }
            }

            // Key 226 stores the blurred image url. Status 1 needs url and thumbnail already set,
            // plus either a non-empty vagueImg or no thumbnail target in the event.
            226 -> {
                val data = event.obj as ImagePreUploadUrl
                var found = false
                for ((index, album) in freeAdapter.data.withIndex()) {
                    if (album.uploadUriStr == data.path) {
                        album.vagueImg = data.getFuzzyImgUrl
                        if (!TextUtils.isEmpty(album.url) && !TextUtils.isEmpty(album.thumbnail)
                            && (!TextUtils.isEmpty(album.vagueImg)
                                    || TextUtils.isEmpty(data.putThumbnaiUrl))
                        ) {
                            album.auditStatus = 1
                            freeAdapter.notifyItemChanged(index)
                        }
                        found = true
                        break
                    }
                }
                if (!found) {
                    for ((index, album) in chargeAdapter.data.withIndex()) {
                        if (album.uploadUriStr == data.path) {
                            album.vagueImg = data.getFuzzyImgUrl
                            if (!TextUtils.isEmpty(album.url) && !TextUtils.isEmpty(album.thumbnail)
                                && (!TextUtils.isEmpty(album.vagueImg)
                                        || TextUtils.isEmpty(data.putThumbnaiUrl))
                            ) {
                                album.auditStatus = 1
                                chargeAdapter.notifyItemChanged(index)
                            }
                            found = true
                            break
                        }
                    }
                }
            }

            // Key 219 mirrors 226 for the thumbnail but checks putFuzzyImgUrl, so whichever of the
            // two arrives last can complete the item.
            219 -> {
                val data = event.obj as ImagePreUploadUrl
                var found = false
                for ((index, album) in freeAdapter.data.withIndex()) {
                    if (album.uploadUriStr == data.path) {
                        album.thumbnail = data.getThumbnaiUrl
                        if (!TextUtils.isEmpty(album.url) && !TextUtils.isEmpty(album.thumbnail)
                            && (!TextUtils.isEmpty(album.vagueImg)
                                    || TextUtils.isEmpty(data.putFuzzyImgUrl))
                        ) {
                            album.auditStatus = 1
                            freeAdapter.notifyItemChanged(index)
                        }
                        found = true
                        break
                    }
                }
                if (!found) {
                    for ((index, album) in chargeAdapter.data.withIndex()) {
                        if (album.uploadUriStr == data.path) {
                            album.thumbnail = data.getThumbnaiUrl
                            if (!TextUtils.isEmpty(album.url) && !TextUtils.isEmpty(album.thumbnail)
                                && (!TextUtils.isEmpty(album.vagueImg)
                                        || TextUtils.isEmpty(data.putFuzzyImgUrl))
                            ) {
                                album.auditStatus = 1
                                chargeAdapter.notifyItemChanged(index)
                            }
                            found = true
                            break
                        }
                    }
                }
            }

            // Key 218 with a path marks that item 6. With a null obj, it marks every item still at
            // 4 or 5 as 6 in both grids.
            218 -> {
                val data = event.obj
                if (data != null) {
                    data as ImagePreUploadUrl
                    var found = false
                    for ((index, album) in freeAdapter.data.withIndex()) {
                        if (album.uploadUriStr == data.path) {
                            album.auditStatus = 6
                            // Only this key posts its notifications through runOnUiThread, which
                            // keeps adapter updates on the main thread even when the event was
                            // posted from another thread.
                            runOnUiThread {
                                freeAdapter.notifyItemChanged(index)
                            }
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        for ((index, album) in chargeAdapter.data.withIndex()) {
                            if (album.uploadUriStr == data.path) {
                                album.auditStatus = 6
                                runOnUiThread {
                                    chargeAdapter.notifyItemChanged(index)
                                }
                                found = true
                                break
                            }
                        }
                    }
                } else {
                    freeAdapter.data.forEachIndexed { index, album ->
                        if (album.auditStatus == 4 || album.auditStatus == 5) {
                            album.auditStatus = 6
                            runOnUiThread {
                                freeAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                    chargeAdapter.data.forEachIndexed { index, album ->
                        if (album.auditStatus == 4 || album.auditStatus == 5) {
                            album.auditStatus = 6
                            runOnUiThread {
                                chargeAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun isBackgroundLibraryEnabled() = true

    /**
     * Smooth-scrolls the charge grid to position 0 so an item just inserted there is visible.
     */
    private fun scrollToTop() {
        val smoothScroller: RecyclerView.SmoothScroller = LinearSmoothScroller(this)
        smoothScroller.targetPosition = 0
        chargeLayoutManager.startSmoothScroll(smoothScroller)
    }

    private fun setupListeners() {
        // Each grid gets its own touch callback and helper. Both share one drag-end listener that
        // sets hasChanged, so reordering leads to a save on leave.
        val freeCallBack = SelectImageItemTouchCallBack(this, freeAdapter)
        photoTouchHelper = ItemTouchHelper(freeCallBack)
        photoTouchHelper!!.attachToRecyclerView(binding.freeList)

        val chargeCallBack = SelectImageItemTouchCallBack(this, chargeAdapter)
        videoTouchHelper = ItemTouchHelper(chargeCallBack).apply {
            attachToRecyclerView(binding.rechargeList)
        }
        val dragEndListener = object : SelectImageItemTouchCallBack.OnDragEndListener {
            override fun onDragEnd() {
                hasChanged = true
            }
        }
        freeCallBack.setDragEndListener(dragEndListener)
        chargeCallBack.setDragEndListener(dragEndListener)

        freeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Retry re-uploads just this item, treating type 1 as a photo and any other type
                // as a video.
                R.id.reUploadIv -> {
                    val album = freeAdapter.data[position]
                    val list = ArrayList<PrivateAlbumWrite.Album>()
                    list.add(album)
                    if (album.type == 1) {
                        viewModel.uploadPhoto(list)
                    } else {
                        viewModel.uploadVideo(list)
                    }
                }

                // Delete asks for confirmation with text chosen by type, then deleteAlbum handles
                // the free grid.
                R.id.deleteIv -> {
                    DialogViewGenerator.showConfirmDialog(
                        this@MyPrivateAlbumActivity,
                        if (freeAdapter.data[position].type == 1) R.string.sure_2_delete_photo
                        else R.string.sure_2_delete_video,
                        confirmColorRes = R.color.color_F43579,
                        confirm = {
                            deleteAlbum(position, true)
                        }
                    )
                }
            }
        }

        // Tapping the head opens the add dialog; tapping any other tile opens a preview of all
        // non-head items.
        freeAdapter.setOnItemClickListener { _, _, position ->
            if (freeAdapter.data[position].isHead) {
                // The flag is true while the free grid holds fewer than three entries, head
                // included.
                val fragment = SelectAlbumTypeDialogFragment.newInstance(freeAdapter.data.size < 3)
                fragment.setClickListener { isFree ->
                    val bundle = Bundle()
                    bundle.putBoolean("onlyPicture", false)
                    bundle.putBoolean("isMoment", true)
                    bundle.putBoolean("noOriginal", true)
                    if (isFree) {
                        // The free count offsets the head in itemCount: head alone gives 2 - 1 + 1
                        // = 2. The charge count is MAX_CHARGE_COUNT minus the current items.
                        bundle.putInt("count", MAX_FREE_COUNT - freeAdapter.itemCount + 1)
                        RouterNavigation.openAlbumWithOptions(this, REQUEST_FREE_PICK, bundle)
                    } else {
                        bundle.putInt("count", MAX_CHARGE_COUNT - chargeAdapter.itemCount)
                        RouterNavigation.openAlbumWithOptions(this, REQUEST_CHARGE_PICK, bundle)
                    }
                }
                fragment.show(supportFragmentManager, "SelectAlbumTypeDialogFragment")
            } else {
                // convertAlbum receives timeStamp plus the item's index, so each converted item
                // gets a distinct value within one call.
                val timeStamp = System.currentTimeMillis()
                val freeAlbums = freeAdapter.data.filter { !it.isHead }
                    .mapIndexed { index, album -> album.convertAlbum(timeStamp + index) }
                // The head is filtered out, so the tapped position drops by one when the head sits
                // at 0. Example: tapping position 2 opens preview index 1.
                RouterNavigation.openPhotoPreviewForUser(
                    "", ArrayList(freeAlbums),
                    if (freeAdapter.data[0].isHead) position - 1 else position
                )
            }
        }

        chargeAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.reUploadIv -> {
                    val album = chargeAdapter.data[position]
                    val list = ArrayList<PrivateAlbumWrite.Album>()
                    list.add(album)
                    if (album.type == 1) {
                        viewModel.uploadPhoto(list)
                    } else {
                        viewModel.uploadVideo(list)
                    }
                }

                R.id.deleteIv -> {
                    DialogViewGenerator.showConfirmDialog(
                        this@MyPrivateAlbumActivity,
                        if (chargeAdapter.data[position].type == 1) R.string.sure_2_delete_photo
                        else R.string.sure_2_delete_video,
                        confirmColorRes = R.color.color_F43579,
                        confirm = {
                            deleteAlbum(position, false)
                        }
                    )
                }
            }
        }

        // Previews the charge grid, shifting the position the same way if a head sits at 0.
        chargeAdapter.setOnItemClickListener { _, _, position ->
            val timeStamp = System.currentTimeMillis()
            val chargeAlbums = chargeAdapter.data.filter { !it.isHead }
                .mapIndexed { index, album -> album.convertAlbum(timeStamp + index) }
            RouterNavigation.openPhotoPreviewForUser(
                   "", ArrayList(chargeAlbums),
                if (chargeAdapter.data[0].isHead) position - 1 else position
            )
        }

        // A long press starts a manual drag but skips the head so it stays at index 0. Short taps
        // are left to the adapter listeners above.
        binding.freeList.addOnItemTouchListener(object : OnRecyclerItemClickListener(binding.freeList) {
            override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                holder ?: return
                if (!freeAdapter.data[holder.bindingAdapterPosition].isHead) {
                    photoTouchHelper!!.startDrag(holder)
                }
            }

            override fun onItemClick(holder: RecyclerView.ViewHolder?) {
            }
        })
        // Same long-press drag rule for the charge grid, using its own helper.
        binding.rechargeList.addOnItemTouchListener(object : OnRecyclerItemClickListener(binding.rechargeList) {
            override fun onItemLongClick(holder: RecyclerView.ViewHolder?) {
                holder ?: return
                if (!chargeAdapter.data[holder.bindingAdapterPosition].isHead) {
                    videoTouchHelper!!.startDrag(holder)
                }
            }

            override fun onItemClick(holder: RecyclerView.ViewHolder?) {
            }
        })

        // Both price areas route to onClick, which branches on the view id.
        binding.photoArea.setOnClickListener(this)
        binding.videoArea.setOnClickListener(this)
    }

    /**
     * Shows the tips dialog with both ratios formatted as percentages: 30 and 50 give "30%" and
     * "50%". The dialog does not close on an outside touch.
     */
    private fun showUploadTips(): Dialog {
        return DialogViewGenerator.showConfirmStyleDialog(
            this@MyPrivateAlbumActivity,
            R.string.upload_private_photos_tips_title,
            contentText = String.format(
                getString(R.string.upload_private_photos_tips_content),
                "${imgRatio}%",
                "${videoRatio}%"
            ),
            contentGravity = Gravity.START,
            contentColorRes = R.color.color_646466,
            firstBtnRes = R.string.base_i_see,
            firstBgColorRes = R.drawable.rect_f43579_r100,
            touchClose = false
        )
    }
}
