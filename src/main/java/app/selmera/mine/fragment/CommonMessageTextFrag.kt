/*
 * Shows text common messages, capped at 30 items, and opens the text editing screen to add one.
 * onAddClick launches the editor with request code 1. A successful return with that code reloads
 * the list from the first page. The adapter and view model are the text variants handed to the
 * base fragment through the overrides.
 */
package app.selmera.mine.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.selmera.base.mvp.ui.fragment.Base2Fragment
import app.selmera.lib_agency.RouteNavigator
import app.selmera.mine.R
import app.selmera.mine.mvp.ui.adapter.BaseCommonMessageAdapter
import app.selmera.mine.mvp.ui.adapter.CommonMessageTextAdapter
import app.selmera.mine.viewmodel.CommonMessageTextViewModel

/**
 * 类型模型: type=1 文本，type=2 图片，type=3 视频
 * 本类职责:
 * - 承载文本类常用消息与文本编辑页打开入口
 * - 处理从编辑页返回后的列表刷新
 */
class CommonMessageTextFrag : BaseCommonMessageFrag(R.layout.mine_frag_common_message_text) {

    private val mViewModel: CommonMessageTextViewModel by viewModels()

    /**
     * Backing store for the overridden adapter property, created eagerly as a
     * CommonMessageTextAdapter.
     */
    private var adapter3: BaseCommonMessageAdapter? = CommonMessageTextAdapter()

    override var adapter: BaseCommonMessageAdapter?
        get() = adapter3
        set(value) {
            adapter3 = value
        }

    override fun getViewModel(): CommonMessageTextViewModel = mViewModel

    /**
     * `type=1` 常用语最多 30 条。
     */
    override fun getMaxItemCount(): Int = 30

    override fun onAddClick() {
        super.onAddClick()
        // 文本类常用内容进入文本编辑页
        RouteNavigator.openTextMessage(activity = requireActivity(), requestCode = 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed editing leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Request code 1 is the one passed to openTextMessage. Unlike the media tab, there
        // is no currentIndex check here.
        if (requestCode == 1) {
            requestData(isRefresh = true)
        }
    }

    companion object {
        /**
         * Type is fixed to 1, so the tab index is the only parameter.
         */
        fun newInstance(index: Int): Base2Fragment = CommonMessageTextFrag().apply {
            arguments = Bundle().apply {
                putInt("type", 1)
                putInt("index", index)
            }
        }
    }
}
