/*
 * Shows a two-column grid of private album photos in one of two modes, chosen from the launch
 * extras. With no userId, it lists photos the viewer has unlocked under a history title and pages
 * by the view model's offset. Otherwise it lists one user's private album under that user's
 * nickname. initView stores the mode in the view model before initRecyclerView reads it, then
 * observes listResult and starts the first load, so every result reaches the data component view
 * through showListResult.
 */
package app.selmera.mine.mvp.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.selmera.base.bean.PrivateAlbum
import app.selmera.base.bean.RequestListResult
import app.selmera.base.extension.activityExtraWithDefault
import app.selmera.base.mvp.ui.activity.Base2Activity
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.R
import app.selmera.mine.databinding.MineActivityPrivatePhotoBinding
import app.selmera.mine.mvp.model.PrivatePhotoViewModel
import app.selmera.mine.mvp.ui.adapter.PrivatePhotoAdapter
import app.selmera.router.RouterNavigation
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syralia.ext.bindClick
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 私密相册相关
 */
@Route(path = "/Mine/private_photo")
class PrivatePhotoActivity : Base2Activity(R.layout.mine_activity_private_photo) {
    private val binding by viewBinding(MineActivityPrivatePhotoBinding::bind)
    override val viewModel by viewModels<PrivatePhotoViewModel>()
    /**
     * A null or empty userId selects the unlocked-history mode; a non-empty one selects that
     * user's album.
     */
    private val userId: String? by activityExtraWithDefault("userId", null)
    private val nickname: String? by activityExtraWithDefault("nickname", null)
    private val adapter = PrivatePhotoAdapter()

    override fun isBackgroundLibraryEnabled() = true

    private fun initRecyclerView() {

        val decoration = ItemDecoration(2, SpanUtils.dpToPx(5), 0)
        binding.dataComponentView.setPadding(SpanUtils.dpToPx(5),0,0,0)
        // Item width is the screen width minus three 5dp gaps, halved: with a 1080px screen and
        // 5dp = 15px, (1080 - 45) / 2 = 517px.
        adapter.setItemWidth((SpanUtils.getScreenWidth() - SpanUtils.dpToPx(5)*3) / 2)

        val failedView = LayoutInflater.from(this).inflate(R.layout.base_no_network_layout, null)
        // Retrying after a failure refreshes from the start and shows the loading indicator.
        failedView.findViewById<View>(R.id.tv_try_again).bindClick { loadData(true, true) }
        val nodataView = LayoutInflater.from(this).inflate(R.layout.base_no_data_list_layout, null)

        nodataView.setBackgroundColor(ResourceUtil.getColor2(R.color.color_F7F7FC))

        // Only the unlocked-history mode swaps in its own empty icon and centered text.
        if (viewModel.canLoadMore){
            val imageView = nodataView.findViewById<ImageView>(R.id.iv_nothing_icon)
            imageView.setImageResource(R.drawable.mine_private_photo_ic_empty_icon)

            val nothingTxt = nodataView.findViewById<TextView>(R.id.tv_nothing)
            nothingTxt.gravity =  Gravity.CENTER
            nothingTxt.text = getString(R.string.no_unlock_photo)
        }

        // Mode 0 is the unlocked history and mode 1 is a user's album, matching the branch taken
        // in loadData.
        adapter.mode = if (viewModel.canLoadMore) 0 else 1
        adapter.setOnItemClickListener { adapter, view, position->
            onItemClick(adapter,view,position)
        }

        var manager = GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false)
        manager.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // The position just past the last data item spans both columns; with 6 items,
                // position 6 gets span 2 and the others get 1.
                return when(position == adapter.dataCount){
                    true ->  2
                    else -> 1
                }
            }
        }
        binding.dataComponentView
                .initAdapter(adapter)
                .addItemDecoration(decoration)
                .setLayoutManager(manager)
                .setNoDataView(nodataView)
                .setLoadFailedView(failedView)
                .setRefreshCallback {
                    loadData(true, false)
                }.setLoadMoreCallback {
                    // Loading more is skipped while the view model holds no offset.
                    viewModel.offset?.let {
                        loadData(false, false)
                    }
                }.initRecyclerView()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>,view: View, position: Int){
        if (viewModel.canLoadMore)
            // History mode passes the current offset with a copy of the loaded items and the
            // tapped position.
            RouterNavigation.openPhotoPreview(viewModel.offset,userId,this.adapter.getDataCopy(), position)
        else{
            RouterNavigation.openPhotoPreviewForUser(userId, this.adapter.getDataCopy(), position)
            //用户私密相册点击
            UmengAnalysisHelper.trackPrivateAlbumClick(userId, (this.adapter.data[position] as PrivateAlbum).id.toString(), 1)
        }
    }

    private fun showListResult(result: RequestListResult<*>) {
        // The unchecked cast expects the result to hold a list; the success and refresh flags go
        // along so the view can update its data or show its failed or empty state.
        binding.dataComponentView.setData(result.result as MutableList<out Any>, result.isSuccess, result.isRefresh)
    }

    /**
     * The isRefresh default is never used here, since every caller passes both flags.
     */
    private fun loadData(isRefresh: Boolean = true, isShowLoading: Boolean) {
        if (viewModel.canLoadMore)
            viewModel.queryUnlockPrivateAlbum(isRefresh, isShowLoading)
        else
            viewModel.queryPrivateAlbum(isRefresh,userId, isShowLoading)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This must run before initRecyclerView, which reads canLoadMore to set the empty view and
        // adapter mode.
        viewModel.canLoadMore = userId.isNullOrEmpty()
        if (viewModel.canLoadMore) binding.toolbar.setTitleRes(R.string.history_record) else binding.toolbar.setTitle(
            getString(R.string.mine_private_photo_title, nickname ?: ""))

        initRecyclerView()
        viewModel.listResult.observe(this) { showListResult(it) }
        loadData(true, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockPrivatePhoto(message: EventBusHelper.EventMessage) {
        // Messages with any other key are ignored.
        if (message.key != 221)
            return

        // Unlock updates only refresh a user's album, never the history list.
        if (viewModel.canLoadMore) return

        // The payload must be a Pair of user id and album list; if it is anything else, the
        // handler returns silently, and the list is replaced only when the id matches.
        var args = message.obj as? Pair<*, *> ?: return
        if (args.first == userId)
            adapter.setNewData(args.second as MutableList<PrivateAlbum>)
    }
}
