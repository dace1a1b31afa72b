/*
 * Lets the user pick a hometown country from a list that is filtered locally by name, then saves
 * the choice after confirmation. The view model's country list is handed to the search helper,
 * which does the filtering. Tapping a country opens a confirm dialog, and confirming shows loading
 * and asks the view model to set the hometown from that country's region. The hometownUpdated
 * result then hides loading and, on success, shows a toast, posts event 90 and closes the screen.
 */
package app.selmera.mine.mvp.ui.activity

import androidx.activity.viewModels

import app.selmera.base.bean.Country
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.util.EmptyViewFactory
import app.selmera.base.view.ToastUtils
import app.selmera.database.bean.SearchKey
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.R
import app.selmera.mine.mvp.model.LocationViewModel
import app.selmera.mine.mvp.ui.adapter.SelectHometownAdapter

import java.util.Locale

class SearchHometownActivity : BaseListInSearchKtActivity<Country>() {

    override val viewModel by viewModels<LocationViewModel>()
    private val adapter by lazy { SelectHometownAdapter(false, false) }

    override fun createAdapter() = adapter

    override val isSearchEnabled = true

    override val searchHintResId = R.string.search_country_hint

    override fun onSearchKeySelected(searchKey: SearchKey?) {
        // A null search key passes null through as the keyword; the adapter uses these match keys
        // to mark what matched.
        adapter.setKeyword(searchKey?.matchRexKeys)
    }

    override fun initViews() {
        addDividerView(R.color.base_transparent_half)
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        // The "name" field is searched, and the lambda supplies each item's text to match; a null
        // item yields null.
        realSearchHelper.setSearchFields(
            arrayOf("name"),
            arrayOf("name")
        ) { t, _ -> t?.name }
        listHelper.setOnItemClick { t, position ->
            showConfirmDialog(t)
        }
        viewModel.hometownUpdated.observe(this) {
            handleSaveResult(it)
        }
        viewModel.allCountries.observe(this) {
            submitCountries(it)
        }
    }

    /**
     * Null means no result yet, so loading stays. False hides loading but keeps the page open so
     * the user can pick again, and only true closes it.
     */
    private fun handleSaveResult(updated: Boolean?) {
        if (updated != null) {
            dismissLoading()
        }
        if (updated == true) {
            ToastUtils.showRes(R.string.setting_success)
            EventBusHelper.postEvent(90)
            finish()
        }
    }

    private fun submitCountries(countries: List<Country>) {
        // Giving the full list to the search helper lets it filter in memory rather than querying
        // again per keyword.
        realSearchHelper.items = countries
    }

    private fun showConfirmDialog(country: Country?) {
        // Items can be null, and a null item opens no dialog.
        country ?: return
        CommonDialog(this).initDialog()
            .setMessage(
                String.format(
                    Locale.getDefault(),
                    getString(R.string.dialog_confirm_your_hometown),
                    country.name
                )
            )
            .setCancelButton(R.string.cancel)
            .setConfirmButton(R.string.base_sure) {
                showLoading()
                // The hometown is saved by the country's region value, not its display name.
                viewModel.setHometown(country.region)
            }
            .show()
    }
}
