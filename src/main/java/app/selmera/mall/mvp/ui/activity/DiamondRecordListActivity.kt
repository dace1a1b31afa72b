/*
 * Shows a list of exchange records with the search bar hidden and multi-select on. The base list
 * activity gets a lazily built adapter and the view model through overridden getters. queryData
 * primes the list helper and asks the view model for records, and the observer set up in initData
 * hands each result to the helper.
 */
package app.selmera.mall.mvp.ui.activity

import androidx.activity.viewModels

import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.mall.R
import app.selmera.mall.bean.response.DiamondRecord
import app.selmera.mall.mvp.ui.adapter.DiamondRecordListAdapter
import app.selmera.mall.viewmodel.DiamondViewModel

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 金刚兑换记录列表
 */
@Route(path = "/Mall/DiamondRecordActivity")
class DiamondRecordListActivity : BaseListWithSearchKtActivity<DiamondRecord>() {

    private val recordAdapter by lazy { DiamondRecordListAdapter() }

    override val adapter get() = recordAdapter

    private val diamondViewModel by viewModels<DiamondViewModel>()

    override val viewModel get() = diamondViewModel

    override fun isMultiSelect(): Boolean = true

    override fun initData() {
        setSearchShown(false)

        toolbar.setTitleRes(R.string.record_list_of_exchange)

        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))
        // Retry with the base query defaults when the failure view is clicked
        listHelper.setFailView(EmptyViewFactory.createFailedView(this) {
            queryData()
        })

        // Code 0 passes the data to the helper, and any other code marks a failure, so each result
        // takes exactly one branch.
        diamondViewModel.recordResults.observe(this) {
            if (it.code == 0) {
                listHelper.success(it.data)
            }
            if (it.code != 0) {
                listHelper.fail()
            }
        }
    }

    override fun queryData(isFirst: Boolean) {
        // Set before the query starts so the helper already holds the isFirst flag when the
        // observer delivers the result.
        listHelper.setPendingClear(isFirst)
        diamondViewModel.queryDiamondRecords()
    }
}
