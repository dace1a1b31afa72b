/*
 * Lists countries from LocationViewModel in a searchable list and returns the tapped country to
 * the caller. The base activity's search helper matches rows on name and on the dialing number
 * written as "+code", and builds keyword history from names. The selected search key feeds the
 * adapter's highlight keyword. Tapping a row sets RESULT_OK with the name and number extras, then
 * finishes.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import app.selmera.base.bean.Country
import app.selmera.base.mvp.ui.activity.BaseListInSearchKtActivity
import app.selmera.base.util.EmptyViewFactory
import app.selmera.database.bean.SearchKey
import app.selmera.mine.R
import app.selmera.mine.mvp.model.LocationViewModel
import app.selmera.mine.mvp.ui.adapter.SelectCountryAdapter

class SearchCountryActivity : BaseListInSearchKtActivity<Country>() {


    override val searchHintResId: Int
        get() = R.string.search_country_hint

    override val isSearchEnabled: Boolean
        get() = true

    private val locationViewModel: LocationViewModel by viewModels()

    // 使用 lazy 延迟初始化适配器
    private val adapter: SelectCountryAdapter by lazy {
        SelectCountryAdapter()
    }

    override fun createAdapter(): SelectCountryAdapter {
        return adapter
    }

    override val viewModel get() = locationViewModel

    override fun onSearchKeySelected(key: SearchKey?) {
        // A null key clears the keyword.
        adapter.keyword = key?.matchRexKeys
    }

    override fun initViews() {
        addDividerView(R.color.base_transparent_half)
        listHelper.setNoResultView(EmptyViewFactory.createEmptyView(this))

        // 配置搜索字段
        realSearchHelper.setSearchFields(
            // 搜索字段：name和number
            allFields = arrayOf("name", "number"),
            
            // 使用name字段建立关键词历史记录
            zhFields = arrayOf("name"),
            
            // 自定义字段值提取
            getFieldValue = { country, field ->
                when (field) {
                    "name" -> country?.name
                    "number" -> "+${country?.code}"
                    else -> null
                }
            }
        )
    
        // Each emission replaces the whole item list in the search helper.
        locationViewModel.allCountries.observe(this) { countries ->
            // 使用 setItems 设置数据
            realSearchHelper.items = countries
        }

        listHelper.setOnItemClick { item, _ ->
            returnCountry(item)
        }
    }

    private fun returnCountry(country: Country) {
        val intent = Intent()
        intent.putExtra("countryName", country.name)
        // Uses the same "+code" format as the search field, so code 44 is returned as "+44".
        intent.putExtra("countryNumber", "+" + country.code)
        setResult(RESULT_OK, intent)
        finish()
    }
}
