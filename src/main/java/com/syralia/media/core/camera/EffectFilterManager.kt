package com.syralia.media.core.camera

import jp.co.cyberagent.android.gpuimage.filter.b2_2
import jp.co.cyberagent.android.gpuimage.filter.c0_2
import jp.co.cyberagent.android.gpuimage.filter.d0_2
import jp.co.cyberagent.android.gpuimage.filter.JitterFilter
import jp.co.cyberagent.android.gpuimage.filter.VertigoFilter
import jp.co.cyberagent.android.gpuimage.filter.p1_2
import jp.co.cyberagent.android.gpuimage.filter.s1_2
import jp.co.cyberagent.android.gpuimage.filter.u1_2

/**
 * 特效Filter管理，负责逻辑
 */
class EffectFilterManager {
    /**
     * Each filter instance is created once and reused across selectFilter calls.
     */
    private val filter1 = p1_2()
    private val filter2 = b2_2()
    private val filter3 = s1_2()
    private val filter4 = u1_2()
    private val filter6 = VertigoFilter()
    private val filter5 = JitterFilter()

    /**
     * mutableMapOf keeps insertion order, so values iterate as 1, 2, 3, 4, 6, 5, and addFiltersTo
     * passes them to addFilter in that order.
     */
    private val filterMap = mutableMapOf<String, c0_2>(
        "1" to filter1,
        "2" to filter2,
        "3" to filter3,
        "4" to filter4,
        "6" to filter6,
        "5" to filter5,
    )


    /**
     * 启用全部特效滤镜
     */
    private fun enableAllFilters(){
        filterMap.values.forEach {
            it.E(true)
        }
    }


    /**
     * 添加特效滤镜
     */
    fun addFiltersTo(groupFilter: d0_2){
        filterMap.values.forEach {
            if (!groupFilter.hasFilter(it)) groupFilter.addFilter(it)
        }
    }



    /**
     * 设置当前滤镜
     */
    fun selectFilter(groupFilter: d0_2?, effectFilterType: String?) {
        groupFilter ?: return

        // A null or unknown type yields null, so every filter goes through removeFilter and none
        // is re-added.
        val selectedFilter = filterMap[effectFilterType]

        addFiltersExcept(groupFilter, selectedFilter)

        selectedFilter?.let {
            // The hasFilter check keeps a filter from being added to the group twice.
            if (!groupFilter.hasFilter(it)) groupFilter.addFilter(it)
        }
    }

    /**
     * 将效果滤镜组内滤镜全部激活
     */
    fun resetAllFilters(){
        filterMap.values.forEach {
            it.d(true)
        }
    }

    /**
     * 关闭特定滤镜
     */
    fun disableFilter(effectFilterType: String?){
        // Unknown or null types change nothing.
        filterMap[effectFilterType]?.d(false)
    }


    /**
     * 在滤镜组内移除选中滤镜以外的特效滤镜
     */
    fun addFiltersExcept(groupFilter: d0_2?, excludeFilter: c0_2? = null ) {
        groupFilter ?: return
        filterMap.values.forEach {
            if (it != excludeFilter) groupFilter.removeFilter(it)
        }
    }
}
