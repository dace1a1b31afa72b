/*
 * Searches regions by keyword through the view model and lets the user pick one. Submitting a
 * keyword calls queryRegion, and the answer comes back through regionResultData. Code 0 fills the
 * list with the result's children, and any other code shows the load-failed view. Tapping a region
 * with no children asks for confirmation and then saves it by code. Tapping one that has children
 * opens SelectRegionActivity one level down and closes this screen. The regionUpdated result hides
 * loading and, on true, posts event 90 and finishes.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Intent

import androidx.activity.viewModels

import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.util.EmptyViewFactory
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.bean.Region
import app.selmera.mine.R
import app.selmera.mine.mvp.model.LocationViewModel
import app.selmera.mine.mvp.ui.adapter.SelectRegionAdapter

class SearchRegionActivity : BaseListInSearchKtActivity<Region.Children>() {

    override val viewModel by viewModels<LocationViewModel>()
    private val adapter by lazy { SelectRegionAdapter() }

    override fun createAdapter() = adapter

    override fun onSearchSubmit(keyword: String?) {
        viewModel.queryRegion(keyword)
    }

    override fun initViews() {
        addDividerView(R.color.base_transparent_half)
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        listHelper.setOnItemClick { t, position ->
            adapter.select(position, t)
            if (!t.hasChild) {
                CommonDialog(this).initDialog()
                    .setMessage(getString(R.string.setting_region_tip_prefix) + t.name)
                    .setConfirmButton(R.string.base_ok) {
                        showLoading()
                        viewModel.setRegion(t.code)
                    }
                    .setCancelButton(R.string.cancel)
                    .show()
            } else {
                // pageType 1 together with this region's code makes the selection page continue
                // below the tapped region.
                startActivity(
                    Intent(
                        this, SelectRegionActivity::class.java
                    ).putExtra("pageType", 1).putExtra("countryCode", t.code)
                )
                // Finishing here means that going back from the next page skips this search
                // screen.
                finish()
            }
        }
        viewModel.regionResultData.observe(this) {
            if (it.code == 0) {
                // A null data field passes null children to the list.
                listHelper.setData(
                    it.data?.children, true
                )
            }
            if (it.code != 0) {
                listHelper.showLoadFailed()
            }
        }
        viewModel.regionUpdated.observe(this) {
            // A null value means no result has arrived yet, and false only hides loading.
            if (it != null) {
                dismissLoading()
            }
            if (it == true) {
                EventBusHelper.postEvent(90)
                finish()
            }
        }
    }

}
