/*
 * Country picker that returns a country's name and dialling code to its caller. queryData appends
 * the full country list to the tail of the adapter. Hot countries from countriesResult are
 * inserted at its head. A fixed header row shows the device's located country, filled in by the
 * location callback. Tapping a list row or the located header finishes with RESULT_OK and the two
 * extras. The search screen's OK result is forwarded unchanged.
 */
package app.selmera.mine.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import app.selmera.base.bean.Country
import app.selmera.base.manager.hasLocationPermission
import app.selmera.base.manager.registerActivityLocation
import app.selmera.base.manager.requestLocation
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.mvp.ui.component.dismissActivityLoading
import app.selmera.base.mvp.ui.component.showActivityLoading
import app.selmera.base.view.SettingItemView
import app.selmera.mine.R
import app.selmera.mine.mvp.model.LocationViewModel
import app.selmera.mine.mvp.ui.adapter.SelectCountryAdapter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Mine/SelCountryActivity")
class SelectCountryActivity :
    BaseListWithSearchKtActivity<Country>() {
    override fun isAutoLoad(): Boolean = true
    override val viewModel: LocationViewModel by viewModels()
    override val adapter: SelectCountryAdapter by lazy { SelectCountryAdapter() }
    /**
     * Assigned in addGpsItem, which initData calls first. The location callback and the permission
     * branch both touch it, so that call must stay ahead of them.
     */
    private lateinit var gpsItemView: SettingItemView

    private lateinit var searchRegister: ActivityResultLauncher<Intent>
    /**
     * Stays null until a location result passes all three checks; the header click depends on it.
     */
    private var locatedCountry: Country? = null
    override fun initData() {
        toolbar.setTitleRes(R.string.login_tx_sel_country)
        addGpsItem()
        listHelper.setOnItemClick { item, pos -> returnCountry(item) }
        // Only code 0 with a non-null, non-empty list is used, and those countries go to the head.
        viewModel.countriesResult.observe(this) { result ->
            if (result.code == 0) {
                result.data?.takeIf { it.isNotEmpty() }?.let { countries ->
                    addCountries(countries, true)
                }
            }
        }
        // A result is accepted only with errorCode 0 and non-empty region and country; otherwise
        // the header keeps its earlier text.
        registerActivityLocation { locationResult ->
            if (locationResult.errorCode == 0
                && !locationResult.region.isNullOrEmpty()
                && !locationResult.country.isNullOrEmpty()
            ) {
                gpsItemView.setTitle(getString(R.string.login_country_location_lab_text) + " " + locationResult.country)
                gpsItemView.setContentText(null)
                locatedCountry =
                    Country(locationResult.region, locationResult.country, locationResult.regionCode)
            }
        }
        // With permission already granted, location is requested at once. Otherwise it waits for
        // the header tap.
        if (hasLocationPermission(this)) {
            gpsItemView.setContentText(null, R.color.base_text_333333)
            requestLocation()
        }
        // Activity-result launchers must be registered before the activity reaches STARTED, so
        // this cannot move to a click handler.
        searchRegister = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Activity.RESULT_OK == it.resultCode) {
                setResult(Activity.RESULT_OK, it.data)
                finish()
            }
        }
    }

    private fun addCountries(countries: List<Country>, atHead: Boolean) {
        // Mutates the adapter's own list in place and then hands it back to listHelper, all under
        // the activity's lock.
        synchronized(this) {
            val adapterData = adapter.data
            if (atHead) {
                // Example: head insert of [A, B] into [C] gives [A, B, C].
                adapterData.addAll(0, countries)
            } else {
                adapterData.addAll(countries)
            }
            listHelper.setData(adapterData, true)
        }
    }

    private fun addGpsItem() {
        val itemView = SettingItemView(this)
        itemView.apply {
            setTitle(
                getString(R.string.login_country_location_lab_text) + getString(
                    R.string.login_country_location_unknow
                )
            )
            setContentText(getString(R.string.login_country_get_location), R.color.blue_3bc3ff)
            // Exactly one branch runs: return the located country, or ask for location again.
            setOnClickListener {
                val located = this@SelectCountryActivity.locatedCountry
                if (located != null) {
                    returnCountry(located)
                }
                if (located == null) {
                    this@SelectCountryActivity.requestLocation()
                }
            }
        }

        gpsItemView = itemView
        listHelper.setFixedHeadView(itemView)
    }

    override fun queryData(isFirst: Boolean) {
        showActivityLoading()
        // The loading indicator is dismissed only when the observer receives a list.
        viewModel.allCountries.observe(this) { countries ->
            dismissActivityLoading(this)
            addCountries(countries, false)
            // One index letter per country, in list order; "Bra" yields "B". An empty sortLetter
            // would throw here.
            val convertToUserIds = countries.map { country -> country.sortLetter.substring(0, 1) }
            userIds = convertToUserIds.toMutableList()
        }
        viewModel.queryHotCountries()
    }

    private fun returnCountry(country: Country) {
        val resIntent = Intent()
        resIntent.putExtra("countryName", country.name)
        // A code of 44 becomes "+44".
        resIntent.putExtra("countryNumber", "+" + country.code)
        setResult(Activity.RESULT_OK, resIntent)
        finish()
    }

    override fun onSearchOptionsReady(optionsCompat: ActivityOptionsCompat?) {
        // The search screen's OK result comes back through searchRegister, which finishes this
        // activity too.
        searchRegister.launch(Intent(this, SearchCountryActivity::class.java), optionsCompat)
    }
}
