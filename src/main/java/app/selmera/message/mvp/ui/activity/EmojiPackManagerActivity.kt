/*
 * Shows the user's chosen emoji pack categories in a multi-select list without a search bar, and
 * lets the user open, download or delete each pack. queryData asks the view model to load, and the
 * categories observer set up in initData sends each result to onPackListResult, which fills the
 * list or shows the failure view. Taps on a whole item open the detail screen. Taps on child views
 * are routed by a view tag to the view model. A bus event with key 2110 closes the shared download
 * dialog and reloads the adapter's catalogs from the database.
 */
package app.selmera.message.mvp.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.LoadingDialog
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.message.R
import app.selmera.message.bean.response.EmojiPackage
import app.selmera.message.mvp.model.EmojiViewModel
import app.selmera.message.mvp.ui.adapter.EmojiPackAdapter
import app.selmera.message.mvp.ui.dialog.EmojiDownloadDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 表情管理页：管理已选表情包
 */
class EmojiPackManagerActivity : BaseListWithSearchKtActivity<EmojiPackage.Category>() {
    override fun isMultiSelect(): Boolean = true
    override fun isBackgroundLibraryEnabled(): Boolean = true

    private fun openPackForMe(view: View) {
        startActivity(Intent(this, EmojiPackForMeActivity::class.java))
    }

    private fun onRetryClicked(view: View) {
        queryData()
    }

    override fun initData() {
        // The right toolbar text opens EmojiPackForMeActivity.
        toolbar.setTitleRes(R.string.manager_emoji_package).setRightTextRes(R.string.mine_app_name)
            .setRightTextClickListener { openPackForMe(it) }

        setSearchShown(false)
        //更新table空布局
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        //网络异常
        listHelper.setFailView(EmptyViewFactory.createFailedView(this) { this.onRetryClicked(it) })
        // The first lambda handles taps on a whole item. The second handles taps on child views
        // and picks the action from the tag stored under message_emoji_pack_status, so a view
        // tagged with anything else does nothing.
        listHelper.setAdapterListener({ category: EmojiPackage.Category, _: Int ->
            //item点击
            startActivity(Intent(this, EmojiPackDetailActivity::class.java).apply {
                putExtra("emojiPackage", category)
            })
        }, { category: EmojiPackage.Category, _: Int, view: View ->
            if ("download" == view.getTag(R.id.message_emoji_pack_status)) {
                // The same lazily built dialog is passed here and dismissed later in
                // updateEmojiPackage.
                viewModel.startDownload(
                    category,
                    downloadDialog
                )
            } else if ("delete" == view.getTag(R.id.message_emoji_pack_status)) {
                viewModel.removeCategory(category.id)
            }
        })

        // The observer is tied to this activity's lifecycle, so results arrive only while it is
        // active.
        viewModel.categories.observe(this, Observer {
            onPackListResult(it)
        })
    }

    override fun queryData(isFirst: Boolean) {
        // The loading dialog is shown only on the first query, but onPackListResult dismisses it
        // after every result.
        if (isFirst) LoadingDialog.show(this)
        viewModel.query()
    }

    private val downloadDialog: EmojiDownloadDialog by lazy {
        EmojiDownloadDialog(this)
    }

    override val adapter: EmojiPackAdapter by lazy {
        EmojiPackAdapter(this, false)
    }

    override val viewModel: EmojiViewModel by viewModels()

    private fun onPackListResult(result: RequestResult<List<EmojiPackage.Category>>) {
        LoadingDialog.dismiss()
        // Code 0 means success; any other code shows the failure view, whose retry calls queryData
        // again.
        if (result.code == 0) {
            listHelper.success(result.data)
        }
        if (result.code != 0) {
            listHelper.showLoadFailed()
        }
    }

    /**
     * 表情包下载成功后，主要是用来更新表情包的显示缩略图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEmojiPackage(event: EventBusHelper.EventMessage) {
        when (event.key) {

            2110 -> {
                downloadDialog.dismiss()
                // The catalogs are read for the saved language, and the whole list is redrawn
                // because the adapter's data is replaced outright.
                val list = DatabaseManager.getMessageRepository().getEmojiCatalogs(app.selmera.base.manager.LocaleManager.getSavedLanguage())
                adapter.emojiCatalogs = list
                adapter.notifyDataSetChanged()
            }
        }
    }


}
