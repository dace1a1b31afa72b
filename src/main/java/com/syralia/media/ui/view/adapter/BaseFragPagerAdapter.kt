/*
 * Supplies ViewPager pages built from a generic data list. Callers fill data through addData or
 * setNewData, and each of these notifies the pager so that getCount follows the list size. getItem
 * turns each item into a fragment through itemFactory and records it by position. setPrimaryItem
 * reports the current page to pageSelectedListener. Set itemFactory before the pager first asks
 * for pages, or it shows plain empty fragments.
 */
package com.syralia.media.ui.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.WeakHashMap

open class BaseFragPagerAdapter<T>(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * Fragment创建方式
     */
    var itemFactory: ((data: T, position: Int) -> Fragment)? = null

    /**
     * 某页被选中时的回调
     */
    var pageSelectedListener: ((position: Int) -> Unit)? = null

    var data = mutableListOf<T>()

    /**
     * 缓存已经创建了的Fragment
     */
    private val fragmentCache: WeakHashMap<String, Fragment> = WeakHashMap()

    /**
     * 追加数据
     */
    fun addData(data:List<T>?) {
        // A null list is ignored, so the data stays the same and no notification is sent.
        if (data == null) {
            return
        }
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 设置新数据
     */
    fun setNewData(data:List<T>?) {
        if (data == null) {
            return
        }
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int): Fragment {
        return (itemFactory?.invoke(data[position], position) ?: Fragment()).also {
            fragmentCache[position.toString()] = it
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        pageSelectedListener?.invoke(position)
    }
}
