/*
 * Shows a searchable list of countries for picking the user's hometown. The list comes from
 * LocationViewModel.allCountries each time queryData runs. Tapping a row opens a confirmation
 * dialog, and confirming passes the country's region to setHometown. The page closes once
 * hometownUpdated reports true. It also closes when an EventBus message with key 90 arrives, which
 * is the key SelectRegionActivity posts after saving.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import app.selmera.base.bean.Country
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.mvp.ui.component.CommonDialog
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.base.view.ToastUtils
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.R
import app.selmera.mine.mvp.model.LocationViewModel
import app.selmera.mine.mvp.ui.adapter.SelectHometownAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class SelectHometownActivity : BaseListWithSearchKtActivity<Country>() {
    private val locationViewModel: LocationViewModel by viewModels()
    private val hometownAdapter by lazy { SelectHometownAdapter() }

    override val viewModel get() = locationViewModel

    override val adapter get() = hometownAdapter

    override fun isBackgroundLibraryEnabled(): Boolean = true
    override fun isAutoLoad(): Boolean = true

    override fun initData() {
        toolbar.setTitleRes(R.string.login_tx_sel_country)

        // A tap only opens the confirmation dialog; nothing is saved until the user confirms
        // there.
        listHelper.setOnItemClick({ country, _ -> showConfirmDialog(country) })

        // 观察数据
        viewModel.hometownUpdated.observe(this) { onSaveResult(it) }
    }

    override fun queryData(isFirst: Boolean) {
        showLoading()
        // The loading indicator shown just above is dismissed in onCountriesLoaded once the
        // country list is delivered.
        viewModel.allCountries.observe(this) { onCountriesLoaded(it) }
    }

    override fun onSearchOptionsReady(options: ActivityOptionsCompat?) {
        this.startActivity(Intent(this, SearchHometownActivity::class.java), options?.toBundle())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitPage(m: EventBusHelper.EventMessage) {
        // Key 90 is the value SelectRegionActivity posts after a successful save, so this page
        // closes along with it.
        if (90 == m.key) {
            finish()
        }
    }

    private fun saveHometown(item: Country, v: View) {
        showLoading()
        // The outcome comes back through hometownUpdated, observed in initData, and is handled by
        // onSaveResult.
        viewModel.setHometown(item.region)
    }

    private fun showConfirmDialog(item: Country?) {
        // A null row is ignored, so no dialog appears and nothing is saved.
        if (item == null) return
        CommonDialog(this).prepare()
            .setContent(String.format(Locale.getDefault(), getString(R.string.dialog_confirm_your_hometown), item.name))
            .setCancelText(R.string.cancel)
            .setConfirmButton(R.string.base_sure) { saveHometown(item, it) }.show()
    }

    private fun onCountriesLoaded(data: List<Country>) {
        dismissLoading()
        listHelper.setData(data)
        // Takes one letter per country, in list order; a sortLetter of "Bxx" gives "B". Every
        // sortLetter must hold at least one character, because substring(0, 1) throws on an empty
        // string.
        userIds = data.map { it.sortLetter.substring(0, 1) }.toMutableList()
    }

    private fun onSaveResult(isSuccess: Boolean?) {
        // A null result leaves the loading indicator up. A false result dismisses it but keeps the
        // page open with no message.
        isSuccess?.let { dismissLoading() }
        if (isSuccess == true) {
            ToastUtils.showRes(R.string.setting_success)
            finish()
        }
    }
}
