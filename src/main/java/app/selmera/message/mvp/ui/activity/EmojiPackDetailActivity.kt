/*
 * Shows the emojis of one emoji category in a four-column grid and lets the user download or
 * delete that category. The category arrives as a parcelable intent extra. The downloaded flag,
 * recomputed from the local database by updateToolbar, picks the toolbar icon and decides whether
 * queryData reads local or remote resources. Results come back through the view model's resources
 * LiveData, and bus events refresh the toolbar and the list after a download.
 */
package app.selmera.message.mvp.ui.activity

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.util.SpanUtils
import app.selmera.base.view.ItemDecoration
import app.selmera.base.view.LoadingDialog
import app.selmera.base.view.ToolbarView
import app.selmera.database.DatabaseManager
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.message.R
import app.selmera.message.bean.response.EmojiPackage
import app.selmera.message.mvp.model.EmojiViewModel
import app.selmera.message.mvp.ui.adapter.EmojiPackGirdAdapter
import app.selmera.message.mvp.ui.dialog.EmojiDownloadDialog
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Emoji Resource List.
 */
class EmojiPackDetailActivity : BaseListWithSearchKtActivity<EmojiPackage.Resource>() {

    private val _viewModel by viewModels<EmojiViewModel>()
    /**
     * Set from the intent in initData; reading it before then throws IllegalStateException from
     * Delegates.notNull.
     */
    private var category: EmojiPackage.Category by Delegates.notNull()
    /**
     * True when the local database already holds emojis for this category; only updateToolbar
     * assigns it.
     */
    private var downloaded = false
    private val downloadDialog by lazy {
        EmojiDownloadDialog(this)
    }
    private val _adapter by lazy {
        EmojiPackGirdAdapter(this)
    }
    private val _layoutManager by lazy {
        GridLayoutManager(this, 4)
    }

    override fun initData() {
        // Without the extra, setup stops here, so the toolbar, list views and resources observer
        // are never configured.
        category = intent.getParcelableExtra("emojiPackage") ?: return

        toolbar.setTitle(category.name).run {
            // updateToolbar runs first so downloaded is current before the click handler and
            // queryData read it.
            updateToolbar(this).setRightImage1Click {
                if (downloaded) {
                    // Removal is applied at once, so the toolbar is refreshed right away; a
                    // download finishes later and refreshes the toolbar in its callback.
                    viewModel.removeCategory(category.id)
                    updateToolbar(toolbar)
                } else {
                    viewModel.startDownload(category, downloadDialog) {
                        updateToolbar(toolbar)
                    }
                }
            }.setRightImage1Tint(false)
        }

        setSearchShown(false)

        listHelper.setFailView(EmptyViewFactory.createFailedView(this) {
            queryData()
        })
        listHelper.addItemDecoration(ItemDecoration(4, SpanUtils.dpToPx(8), ContextCompat.getColor(this, R.color.base_gray_f5f5f5)))

        // Fires for both local and remote queries; hiding the loading dialog here is harmless when
        // queryLocal never showed one.
        viewModel.resources.observe(this) { response ->
            LoadingDialog.hideLoading()
            if (response.code == 0) {
                // The fetched list is stored on the category object as well as shown in the grid.
                category.resources = response.data
                listHelper.setData(response.data, true)
            }

            if (response.code != 0) {
                listHelper.fail(true)
            }
        }
    }

    private fun updateToolbar(toolbar: ToolbarView): ToolbarView {
        // Example: 0 stored emojis gives downloaded = false and the download icon; any stored row
        // switches to the delete icon.
        downloaded = DatabaseManager.getMessageRepository().getEmojisByCatalog(category.id).isNotEmpty()
        toolbar.setRightImage1Res(if (downloaded) R.drawable.icon_emoji_pack_delete else R.drawable.icon_emoji_pack_download)
        return toolbar
    }

    override val layoutManager: RecyclerView.LayoutManager
        get() = _layoutManager

    override val adapter: EmojiPackGirdAdapter
        get() = _adapter

    override fun queryData(isFirst: Boolean) {
        // Downloaded packs load from local storage without a loading dialog; others show one until
        // the resources observer hides it.
        if (downloaded) {
            viewModel.queryLocal(category.id)
        } else {
            LoadingDialog.showLoading(this)
            viewModel.queryDetail(category.id)
        }
    }

    override val viewModel: EmojiViewModel
        get() = _viewModel

    override fun isBackgroundLibraryEnabled() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEmojiPackage(event: EventBusHelper.EventMessage) {
        // Only bus messages with this key are handled; the toolbar is re-evaluated because local
        // storage may have changed.
        if (event.key == 2110) {
            downloadDialog.dismiss()
            updateToolbar(toolbar)
            // An Int obj of 3 closes the screen and 1 reloads the list from local storage; any
            // other value only refreshes the toolbar.
            if (event.obj is Int && 3 == event.obj as Int) {
                finish()
            } else if (event.obj is Int && 1 == event.obj as Int) {
                viewModel.queryLocal(category.id)
            }
        }
    }
}
