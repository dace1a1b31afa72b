/*
 * Drives a list screen of common messages with an add button, a manage toggle and an exit-manage
 * toggle, and subclasses supply the view model and the adapter. initView sets up the recycler and
 * the buttons, subscribes to the list results and deletions, and then loads the first page. The
 * editing state lives in the view model's isLoading flag, which applyManaging flips and copies
 * into the adapter's edit mode and into which buttons are visible. A refresh request always leaves
 * edit mode first.
 */
package app.selmera.mine.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import app.selmera.base.BaseApplication
import app.selmera.base.bean.CommonMessage
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.mine.R
import app.selmera.mine.databinding.MineFragCommonMessageTextBinding
import app.selmera.mine.mvp.ui.adapter.BaseCommonMessageAdapter
import app.selmera.mine.viewmodel.BaseCommonMessageViewModel
import com.syralia.ext.bindClick
import com.syralia.ext.setVisibleOrGone
import h.isIdentityVerified

/**
 * 通用消息列表基类
 */
open class BaseCommonMessageFrag(@LayoutRes layoutRes: Int) : Base2Fragment(layoutRes) {

    private var _adapter: BaseCommonMessageAdapter? = null
    /**
     * Subclasses must assign the adapter before initView, otherwise the click listeners, delete
     * callback and footer are skipped.
     */
    open var adapter: BaseCommonMessageAdapter? get() = _adapter
        set(value) {
            _adapter = value
        }
    protected val binding by viewBinding(MineFragCommonMessageTextBinding::bind)
    /**
     * Read from the fragment arguments, defaulting to 1, and handed to the view model as pageType
     * in initView.
     */
    protected var type by fragmentExtraWithDefault("type", 1)
    protected var index by fragmentExtraWithDefault("index", 0)

    /**
     * 进入/退出编辑
     */
    private fun applyManaging(editing: Boolean) {
        // When getViewModel returns null, as it does by default, nothing changes here.
        getViewModel()?.run {
            // isLoading doubles as the editing flag, and onToggleClick reads it back to invert it.
            isLoading = editing
            adapter?.isEditMode = isLoading

            binding.manager.tvExitManager.setVisibleOrGone(isLoading)
            binding.manager.tvAdd.setVisibleOrGone(!isLoading)
            binding.manager.tvManager.setVisibleOrGone(!isLoading)
            // Only entering edit mode fires the hook; leaving it does not.
            if (isLoading)
                onEnterManaging()
        }
    }

    /**
     * 进入编辑时的回调
     */
    protected open fun onEnterManaging() {}

    /**
     * 初始化按钮回调
     */
    private fun initButtons() {
        updateButtonStates()
        binding.manager.tvAdd.bindClick {
            // Unverified users get a toast and onAddClick is never reached.
            if (BaseApplication.queryMyself().isIdentityVerified().not()) {
                ToastUtils.showRes(R.string.common_message_man_verified)
                return@bindClick
            }

            onAddClick()
        }
        // Both toggles flip the same flag, and only one of them is shown at a time.
        binding.manager.tvManager.bindClick { onToggleClick() }
        binding.manager.tvExitManager.bindClick { onToggleClick() }
    }

    /**
     * 刷新状态按钮
     */
    private fun updateButtonStates() {
        val currentCount = adapter?.data?.size ?: 0
        // Add stays enabled while the count is below the limit. For example, with a limit of 5 and
        // 5 items, 5 is not in 0 until 5, so the button is disabled. With the default
        // Int.MAX_VALUE it stays enabled, and a null adapter counts as 0.
        binding.manager.tvAdd.isEnabled = currentCount in 0 until getMaxItemCount()
        // Manage needs at least one item to be enabled.
        binding.manager.tvManager.isEnabled = adapter?.data.isNullOrEmpty().not()
    }

    open fun getMaxItemCount(): Int {
        return Int.MAX_VALUE
    }

    /**
     * “添加”按钮回调
     */
    open fun onAddClick() {}

    override fun initView() {
        super.initView()
        // Set before requestData so that the first load already uses this page type.
        getViewModel()?.pageType = type
        //初始化Rv
        initRecyclerView()

        //初始化按钮
        initButtons()

        //监听数据
        getViewModel()?.listResult?.observe(viewLifecycleOwner) { result ->
            binding.dataComponentView.setData(
                result.result,
                result.isSuccess,
                result.isRefresh
            )
            // Each load can change the item count, so both buttons are re-evaluated.
            updateButtonStates()
        }
        getViewModel()?.deletedMessage?.observe(viewLifecycleOwner) {
            ToastUtils.showRes(R.string.common_message_deleted)
            binding.dataComponentView.removeData(it)
            updateButtonStates()
            // Deleting the last item leaves edit mode, because nothing is left to manage.
            if (adapter?.data?.isEmpty() == true) {
                applyManaging(false)
            }
        }

        //获取数据
        requestData()
    }

    private fun onToggleClick() {
        getViewModel()?.run {
            applyManaging(!isLoading)
        }
    }

    /**
     * 空数据布局
     */
    protected fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.mine_view_common_message_empty, null)
        val title = emptyView.findViewById<View>(R.id.tvTitle)
        val padding = SpanUtils.dpToPx(15)
        // The bottom padding is 75dp, against 15dp on the other sides.
        title.setPaddingRelative(padding, padding, padding, SpanUtils.dpToPx(75))
        return emptyView
    }

    /**
     * 加载失败布局
     */
    protected fun createFailureView(): View {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.base_no_network_layout, null)

        val contentContainer = emptyView.findViewById<View>(R.id.contentContainer)

        emptyView.findViewById<View>(R.id.tv_try_again).bindClick {
            // isRefresh keeps its default of true, so a retry also exits edit mode and reloads
            // from the start.
            requestData(isShowLoading = true)
        }

        val padding = SpanUtils.dpToPx(15)
        contentContainer.setPaddingRelative(padding, padding, padding, SpanUtils.dpToPx(75))

        return emptyView
    }

    /**
     * 初始化RecyclerView
     */
    open fun initRecyclerView() {
        val itemDecoration = ItemDecoration(
            LinearLayout.VERTICAL,
            SpanUtils.dpToPx(10),
            0
        )
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this@BaseCommonMessageFrag.adapter?.data?.get(position) ?: return@setOnItemClickListener
            onItemSelected(item, position)
        }
        // Deletion goes through the view model, and its result returns through deletedMessage in
        // initView.
        adapter?.itemClickCallback = {
            getViewModel()?.delCommonMessage(it)
        }

        // A blank footer 80dp tall adds empty space after the last item.
        val footerView = View(requireContext())
        footerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SpanUtils.dpToPx(80) // 设置 Footer 视图的高度
        )
        adapter?.addFooterView(footerView)

        // Passes the adapter as it is, so a subclass must have assigned it before this point.
        binding.dataComponentView.initAdapter(this@BaseCommonMessageFrag.adapter)
            .addItemDecoration(itemDecoration)
            .setLoadFailedView(createFailureView())
            .setNoDataView(createEmptyView())
            .setRefreshCallback { requestData() }
            .showRefreshContent()
            .initRecyclerView()
    }

    /**
     * 点击Item的回调
     */
    protected open fun onItemSelected(item: CommonMessage, position: Int) {
    }

    /**
     * 提供ViewModel
     */
    open fun getViewModel(): BaseCommonMessageViewModel? {
        return null
    }

    /**
     * 获取数据
     */
    protected open fun requestData(isRefresh: Boolean = true, isShowLoading: Boolean = false) {
        // Only a refresh leaves edit mode, while loading more pages keeps it.
        if (isRefresh) {
            applyManaging(false)
        }
        getViewModel()?.getData(isRefresh, isShowLoading)
    }
}
