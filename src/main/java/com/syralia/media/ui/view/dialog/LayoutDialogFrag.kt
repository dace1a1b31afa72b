/*
 * Shows a bottom dialog with two layout choices, left-right and top-bottom, and reports the one
 * tapped. initContent attaches the adapter to the recycler and builds the menus, marking one as
 * selected according to layoutType. Showing the dialog again re-applies that selection, so a
 * layoutType changed between shows is reflected. A tap on a menu first marks it in the adapter and
 * then calls itemSelectedListener.
 */
package com.syralia.media.ui.view.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syralia.ext.setClickAction
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.view.adapter.LayoutAdapter
import com.syralia.utils.ResourceLoader

open class LayoutDialogFrag(fragActivity: FragmentActivity) :
        BaseBottomDialogFrag(fragActivity) {

    companion object {

        const val LAYOUT_TYPE_LEFT_RIGHT = 0

        const val LAYOUT_TYPE_TOP_BOTTOM = 1

        const val LAYOUT_TYPE_LEFT_RIGHT_ALT = 2

        const val LAYOUT_TYPE_TOP_BOTTOM_ALT = 3
    }

    /**
     * TOP_BOTTOM and TOP_BOTTOM_ALT select the top-bottom entry, and any other value, including
     * null, selects left-right. For example, 3 selects id 1 and 2 selects id 0.
     */
    var layoutType: Int? = null
    var itemSelectedListener: ((item: Menu) -> Unit)? = null

    /**
     * Lazy, so the view lookup waits until setupRecyclerView first reads it.
     */
    private val recyclerView by lazy {
        findView<RecyclerViewEx>(R.id.media_ui_layout_recycler)
    }
    private val menus = mutableListOf<Menu>()
    private var adapter = LayoutAdapter().apply {
        setOnItemClickListener { _, _, position ->
            val menu = data[position]
            selectItem(menu)
            itemSelectedListener?.invoke(menu)
        }
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
    }

    /**
     * The four lists are read at the same index, so they must keep the same length and order. The
     * ALT types get no entry of their own.
     */
    private fun buildMenus() {
        val types = arrayListOf(
            LAYOUT_TYPE_LEFT_RIGHT,
            LAYOUT_TYPE_TOP_BOTTOM
        )
        val names = arrayListOf(
            R.string.media_ui_layout_left_right,
            R.string.media_ui_layout_top_bottom
        )
        val unselectedRes = arrayListOf(
            R.drawable.media_ui_layout_ic_left_right,
            R.drawable.media_ui_layout_ic_top_bottom
        )

        val selectedRes = arrayListOf(
            R.drawable.media_ui_layout_ic_left_right_selected,
            R.drawable.media_ui_layout_ic_top_bottom_selected
        )

        menus.clear()
        types.forEachIndexed { index, type ->
            menus.add(
                Menu(
                    type,
                    ResourceLoader.getString(names[index]),
                    false,
                    selectedRes[index],
                    unselectedRes[index]
                )
            )
        }

        // Selection is set before setNewData, so the adapter receives menus that are already
        // marked.
        updateSelection()
        adapter.setNewData(menus)
    }

    private fun updateSelection() {
        var selectedId = LAYOUT_TYPE_LEFT_RIGHT
        if (layoutType == LAYOUT_TYPE_TOP_BOTTOM || layoutType == LAYOUT_TYPE_TOP_BOTTOM_ALT) {
            selectedId = LAYOUT_TYPE_TOP_BOTTOM
        }
        menus.forEach {
            it.selected = it.id == selectedId
        }
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutRes(): Int {
        return R.layout.media_ui_frag_layout
    }

    override fun initContent(savedInstanceState: Bundle?) {
        // Taps on the dialog's root view dismiss it. The empty handler on media_ui_content takes
        // taps on the panel itself so they don't reach the root.
        contentView?.setClickAction {
            dismiss()
        }
        findView<View>(R.id.media_ui_content).setClickAction {
            // consume click action
        }
        setupRecyclerView()
        buildMenus()
    }

    /**
     * Re-marks the menus from the current layoutType each time the dialog is shown, since
     * buildMenus runs only in initContent.
     */
    override fun showInHostActivity() {
        super.showInHostActivity()
        updateSelection()
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onDismissHook() {

    }
}
