/*
 * Runs a multi-level region picker where each level is a new instance of this same activity. The
 * pageType extra (0 country, 1 region, 2 city) and the codes chosen at higher levels arrive
 * through the intent. queryData uses those codes to request the children for that level. Picking a
 * row with children opens the next level. Picking a leaf enables the save button, and saving joins
 * the collected codes with commas and sends them to setRegion. After a successful save, EventBus
 * key 90 is posted so the stacked instances close.
 */
package app.selmera.mine.mvp.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import app.selmera.base.bean.RequestResult
import app.selmera.base.mvp.ui.activity.BaseListWithSearchKtActivity
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showLoading
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.mine.R
import app.selmera.mine.bean.Region
import app.selmera.mine.mvp.model.LocationViewModel
import app.selmera.mine.mvp.ui.adapter.SelectRegionAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/Mine/SelectRegionActivity")
open class SelectRegionActivity : BaseListWithSearchKtActivity<Region.Children>() {
    private val locationViewModel: LocationViewModel by viewModels()
    private val regionAdapter by lazy { SelectRegionAdapter() }
    /**
     * The picker level this instance shows. The code fields hold the codes passed in from higher
     * levels plus the code tapped on this level.
     */
    private var pageType =0
    private var countryCode: String? = null
    private var regionCode: String? = null
    private var cityCode: String? = null

    override val viewModel get() = locationViewModel

    override val adapter get() = regionAdapter

    override fun isAutoLoad(): Boolean = true

    override fun initData() {
        pageType = intent.getIntExtra("pageType", 0)
        countryCode = intent.getStringExtra("countryCode")
        regionCode = intent.getStringExtra("regionCode")

        toolbar.setTitleRes(R.string.mine_modify_the_area)
            .setRightTextRes(R.string.mine_label_save)
            .setRightTextClickListener { onConfirmClick(it) }
            .setRightEnabled(false)

        // Search is offered only on the top, country level.
        if(pageType != 0){
            setSearchShown(false)
        }

        listHelper.setOnItemClick({ children, position ->
            adapter.select(position, children)
            // Stores the tapped code in the slot for this level, which overwrites any earlier tap
            // on the same level.
            when(pageType){
                0 -> countryCode = children.code
                1 -> regionCode = children.code
                2 -> cityCode = children.code
            }
            // A row with children opens the next level and passes along every code chosen so far.
            // A leaf instead enables saving on this page.
            if (children.hasChild) {
                val intent = Intent(this, SelectRegionActivity::class.java)
                when (pageType) {
                    0 -> intent.putExtra("pageType", 1)
                    .putExtra("countryCode", countryCode)
                    1 -> intent.putExtra("pageType", 2)
                        .putExtra("countryCode", countryCode)
                        .putExtra("regionCode", regionCode)
                }
                startActivity(intent)
            }else{
                toolbar.setRightEnabled(true)
            }
        })

        // 观察数据
        viewModel.regionResultData.observe(this) { onRegionsLoaded(it) }
        viewModel.regionUpdated.observe(this) { onSaveResult(it) }
    }

    override fun queryData(isFirst: Boolean) {
        viewModel.queryRegion(countryCode = countryCode, regionCode = regionCode)
    }

    override fun onSearchOptionsReady(options: ActivityOptionsCompat?) {
        this.startActivity(Intent(this, SearchRegionActivity::class.java), options?.toBundle())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitPage(m: EventBusHelper.EventMessage) {
        if (90 == m.key) {
            finish()
        }
    }

    private fun onConfirmClick(v: View){
        val sb = StringBuilder()
        // With no country chosen, nothing happens and no loading indicator is shown.
        if(countryCode == null) return
        showLoading()
        countryCode?.let { sb.append(it) }
        // For example, on a city page with countryCode "A" and regionCode "B", choosing city "C"
        // sends "A,B,C". A country-only leaf sends just "A".
        if(regionCode != null) sb.append(",").append(regionCode)
        if(cityCode != null) sb.append(",").append(cityCode)

        viewModel.setRegion(sb.toString())
    }

    private fun onRegionsLoaded(result: RequestResult<*>) {
        if(result.code == 0){
            // If data is null, a null list is passed to setData.
            listHelper.setData((result.data as Region?)?.children)
        }

        when(result.code){
            // Any non-zero code is treated as a failed load.
            0 -> {}
            else -> listHelper.showLoadFailed()
        }
    }

    private fun onSaveResult(isSuccess: Boolean?) {
        // A null result leaves the loading indicator up. False dismisses it and keeps the page
        // open.
        isSuccess?.let { dismissLoading() }
        if (isSuccess == true) {
            // Posting key 90 triggers onExitPage here and in SelectHometownActivity. Any
            // higher-level picker pages that receive it finish too, so the whole chain closes
            // together.
            EventBusHelper.postEvent(90)
            finish()
        }
    }
}
