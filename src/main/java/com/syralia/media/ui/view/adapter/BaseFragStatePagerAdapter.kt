/*
 * Supplies ViewPager pages from a generic data list on FragmentStatePagerAdapter, and does not
 * record the fragments it creates. Data changes go through addData or setNewData, and both notify
 * the pager. getItem builds each page through itemFactory, or returns an empty Fragment if no
 * factory is set. setPrimaryItem forwards the current position to pageSelectedListener.
 */
package com.syralia.media.ui.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

open class BaseFragStatePagerAdapter<T>(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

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
     * 追加数据
     */
    fun addData(data:List<T>?) {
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
        // The list is cleared and refilled in place rather than replaced with a new one.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int): Fragment {
        return (itemFactory?.invoke(data[position], position) ?: Fragment())
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        pageSelectedListener?.invoke(position)
    }
}
