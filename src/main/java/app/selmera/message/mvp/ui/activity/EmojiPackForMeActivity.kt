/*
 * Lists the emoji categories stored locally and lets the user open or delete them. queryData asks
 * the view model for all local categories, and the categories LiveData fills the list. A row click
 * opens EmojiPackDetailActivity for that category, and a bus event reloads the list.
 */
package app.selmera.message.mvp.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.message.R
import app.selmera.message.bean.response.EmojiPackage
import app.selmera.message.mvp.model.EmojiViewModel
import app.selmera.message.mvp.ui.adapter.EmojiPackAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Emoji 管理或者下载
 */
class EmojiPackForMeActivity : BaseListWithSearchKtActivity<EmojiPackage.Category>() {
    private val _viewModel by viewModels<EmojiViewModel>()
    private val _adapter by lazy {
        EmojiPackAdapter(this, true)
    }

    override fun initData() {
        toolbar.setTitleRes(R.string.manager_emoji_package_for_me)
        setSearchShown(false)

        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))

        // The first lambda handles row clicks and the second handles clicks on child views; the
        // category goes under the same extra key the detail screen reads.
        listHelper.setAdapterListener({ category, position ->
            startActivity(Intent(this, EmojiPackDetailActivity::class.java).apply {
                putExtra("emojiPackage", category)
            })
        }, { category, position, view ->
            if ("delete" == view.getTag(R.id.message_emoji_pack_status)) {
                viewModel.removeCategory(category.id)
            }
        })

        // Non-zero response codes are ignored, so the list keeps its previous contents.
        viewModel.categories.observe(this) { response ->
            if (response.code == 0) {
                listHelper.setData(response.data, true)
            }
        }
    }

    override fun queryData(isFirst: Boolean) {
        viewModel.getLocalAllCategories()
    }

    override val adapter: EmojiPackAdapter
        get() = _adapter

    override val viewModel: EmojiViewModel
        get() = _viewModel

    override fun isBackgroundLibraryEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEmojiPackage(event: EventBusHelper.EventMessage) {
        // Any message with this key reloads the local categories, whatever its obj holds.
        if (event.key == 2110) {
            queryData()
        }
    }
}
