/*
 * Shows image or video common messages in a three-column grid and lets the user add one through a
 * free-or-paid choice, an album picker and, if asked for, the camera. onAddClick shows the payment
 * dialog. Its choice opens the album with request code 6 (paid) or 5 (free), and the camera path
 * uses 7 (free) or 8 (paid). onActivityResult turns either result into a MediaBean for the view
 * model's uploadMedia. The uploadResult observer set in initView then reloads the list. The `type`
 * argument picks images (2) or video (3) for the grid display mode, the picker filters, the camera
 * mode and whether a cover frame is extracted.
 */
package app.selmera.mine.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.helper.PermissionGate
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.DensityUtil
import app.selmera.base.util.MediaBeanUtil
import app.selmera.base.util.UploadImageUtil
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.bean.MediaBean
import app.selmera.comp.base.util.CallState
import app.selmera.lib_agency.AgencyProvider
import app.selmera.mine.R
import app.selmera.mine.activity.CommonMessageActivity
import app.selmera.mine.mvp.ui.adapter.BaseCommonMessageAdapter
import app.selmera.mine.mvp.ui.adapter.CommonMessageImageVideoAdapter
import app.selmera.mine.viewmodel.CommonMessageImageVideoViewModel
import app.selmera.router.RouterNavigation

/**
 * 类型模型: `type=1 文本`，`type=2 图片`，`type=3 视频`
 * 本类职责:
 * - 承载图片/视频两类常用消息
 * - 根据 `type` 选择网格样式与上传媒体类型
 */
class CommonMessageImageVideoFrag :
    BaseCommonMessageFrag(R.layout.mine_frag_common_message_text) {

    private val mViewModel: CommonMessageImageVideoViewModel by viewModels()

    /**
     * Backing store for the overridden adapter property. It is created eagerly as a
     * CommonMessageImageVideoAdapter, which the casts in initView and initRecyclerView rely on.
     */
    private var adapter2: BaseCommonMessageAdapter? = CommonMessageImageVideoAdapter()

    override var adapter: BaseCommonMessageAdapter?
        get() = adapter2
        set(value) {
            adapter2 = value
        }

    override fun getViewModel(): CommonMessageImageVideoViewModel = mViewModel

    /**
     * The item limit comes from the view model, not from a constant as in the text tab.
     */
    override fun getMaxItemCount(): Int = mViewModel.maxCount

    override fun initView() {
        super.initView()
        (adapter as CommonMessageImageVideoAdapter).displayMode = type
        // Any upload result, whatever its value, reloads the list from the first page.
        mViewModel.uploadResult.observe(viewLifecycleOwner) {
            requestData(isRefresh = true)
        }
    }

    override fun onAddClick() {
        super.onAddClick()
        // The dialog callback receives whether the user picked the paid option. Both labels are
        // string resources supplied by the view model.
        val provider = AgencyProvider.getMessageProvider()
        val activity = requireActivity()
        provider.showPaymentDialog(
            activity,
            getString(mViewModel.freeLabelRes),
            getString(mViewModel.payLabelRes)
        ) { isPay ->
            openPickerStatic(isPay)
        }
    }

    override fun initRecyclerView() {
        val paddingItem = DensityUtil.dp2px(10)
        binding.dataComponentView.setPadding(paddingItem, 0, 0, 0)
        // Each cell is (screen width − 4 × padding) / 3, leaving room for the container's left
        // padding and the gaps of the three-column decoration. For example, a 1080px screen with
        // 30px padding gives (1080 − 120) / 3 = 320px cells.
        val recyclerViewItemDecoration = ItemDecoration(3, paddingItem, 0)
        (adapter as CommonMessageImageVideoAdapter).setItemSize((DensityUtil.screenWidth - paddingItem * 4) / 3)
        adapter?.setOnItemClickListener { _, _, position ->
            // 小窗通话进行中时不能预览视频
            if (type == 3 && CallState.isMiniModeWorking) {
                ToastUtils.showRes(R.string.webrtc_mini_mode_working)
                return@setOnItemClickListener
            }
            // The tapped item is previewed from index 0 of the list the view model builds from
            // that item.
            val item = adapter?.data?.get(position)
            RouterNavigation.openPhotoPreviewForUser(
                null,
                mViewModel.toAlbumList(item),
                0
            )
        }
        adapter?.itemClickCallback = {
            getViewModel().delCommonMessage(it)
        }
        // An 80dp empty footer adds blank space below the last row.
        val bottomView = View(requireContext())
        bottomView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(80),
        )
        adapter?.addFooterView(
            bottomView,
        )
        // The three columns match the item-size formula and the ItemDecoration span above.
        // Load-more fetches the next page with isRefresh = false.
        val layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        binding.dataComponentView.initAdapter(adapter)
            .addItemDecoration(recyclerViewItemDecoration)
            .setLayoutManager(layoutManager)
            .setLoadFailedView(createFailureView())
            .setNoDataView(createEmptyView())
            .setLoadMoreCallback { requestData(isRefresh = false) }
            .initRecyclerView()
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val table = requireActivity() as? CommonMessageActivity
        // Only the fragment whose index equals the activity's current page handles the result. A
        // host that is not CommonMessageActivity yields -1.
        val currentIndex = table?.getCurrentPage() ?: -1
        if (resultCode == Activity.RESULT_OK && currentIndex == index) {
            if (requestCode == 5 || requestCode == 6) {
                // Album results: 5 is the free request and 6 the paid one, as set in
                // openPickerStatic.
                val isFree = requestCode == 5
                // 相册页选择了拍摄，转到相机页
                if (data?.getBooleanExtra("camera", false) == true) {
                    // The camera result then comes back here as 7 or 8 with the same free flag.
                    openPicker(isFree)
                    return
                }
                val medias = data?.getParcelableArrayListExtra<MediaBean>("medias")
                if (medias.isNullOrEmpty()) {
                    ToastUtils.showRes(R.string.operation_failed)
                    return
                }
                // The picker allows one item, so only the first media is uploaded.
                mViewModel.uploadMedia(medias[0], isFree)
            } else if (requestCode == 7 || requestCode == 8) {
                val path = data?.getStringExtra("path") ?: return
                // Only video gets a cover, a frame extracted from the recorded file. Photos pass a
                // null cover.
                val coverPath = if (type == 3) UploadImageUtil.extractVideoFrame(path).absolutePath else null
                val isFree = requestCode == 7
                mViewModel.uploadMedia(MediaBeanUtil.createMediaBeanWithCover(path, coverPath), isFree)
            }
        }
    }

    /**
     * Opens the album for a single picture or video, depending on type. A paid choice maps to
     * request code 6 and a free one to 5.
     */
    private fun openPickerStatic(isPay: Boolean) {
        val options = Bundle().apply {
            putBoolean("isOne", true)
            putInt("count", 1)
            putBoolean("onlyPicture", type == 2)
            putBoolean("onlyVideo", type == 3)
            putBoolean("noOriginal", true)
            putBoolean("isMoment", true)
            putBoolean("noPreview", true)
            // 图片大小上限 20MB，视频时长上限 180 秒
            putInt("album_picture_limit_size", 20971520)
            putInt("album_video_limit_duration", 180000)
            putBoolean("album_edit_video", false)
        }
        RouterNavigation.openAlbumWithOptions(
            requireActivity(),
            if (isPay) 6 else 5,
            options
        )
    }

    private fun openPicker(isFree: Boolean) {
        // The camera opens only inside PermissionGate's callback. cameraMode is 2 for video and 1
        // for pictures.
        PermissionGate.requestPermission(requireActivity()) {
            val requestCode = if (isFree) 7 else 8
            val cameraMode = if (type == 3) 2 else 1
            val cameraBundle = Bundle().apply {
                putInt("count", 1)
            }
            RouterNavigation.openMediaCameraWithBundle(
                requireActivity(),
                requestCode,
                true,
                cameraMode,
                3,
                6,
                1,
                2,
                cameraBundle
            )
        }
    }

    companion object {
        /**
         * Packs type and index into the fragment arguments under the keys "type" and "index".
         */
        fun newInstance(index: Int, type: Int): Base2Fragment = CommonMessageImageVideoFrag().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putInt("index", index)
            }
        }
    }
}
