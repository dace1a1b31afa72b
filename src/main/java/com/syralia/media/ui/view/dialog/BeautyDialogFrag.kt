package com.syralia.media.ui.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralia.ext.toIntOrZero
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.view.adapter.BeautyMenuAdapter
import com.syralia.utils.ResourceLoader

/**
 * 美颜弹窗：磨皮、美白、大眼、瘦脸，各 0..100，拖动即回调
 */
class BeautyDialogFrag(hostActivity: FragmentActivity?) : BaseDialogFrag(hostActivity) {

    companion object {
        const val MENU_BUFFING = 1
        const val MENU_BRIGHTNESS = 2
        const val MENU_BIG_EYE = 3
        const val MENU_THIN_FACE = 4
    }

    private val menuAdapter = BeautyMenuAdapter()
    private val menus = mutableListOf(
        beautyMenu(MENU_BUFFING, R.string.media_ui_beauty_buffing),
        beautyMenu(MENU_BRIGHTNESS, R.string.media_ui_beauty_brightness),
        beautyMenu(MENU_BIG_EYE, R.string.media_ui_beauty_big_eye),
        beautyMenu(MENU_THIN_FACE, R.string.media_ui_beauty_thin_face)
    )
    private var currentMenuId = MENU_BUFFING
    private var seekBar: SeekBar? = null
    private var valueText: TextView? = null

    private fun beautyMenu(id: Int, titleRes: Int) = Menu(
        id = id,
        content = ResourceLoader.getString(titleRes),
        selectedResId = R.drawable.media_ui_photo_editor_ic_beauty,
        normalResId = R.drawable.media_ui_photo_editor_ic_beauty,
        value = "0",
        defaultValue = "0"
    )

    private fun menuOf(id: Int): Menu? = menus.firstOrNull { it.id == id }

    override fun getLayoutRes(): Int = R.layout.media_ui_dialog_beauty

    override fun getWindowAnimations(): Int = R.style.media_ui_BaseBottomDialogAnim

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun initContent(savedInstanceState: Bundle?) {
        val list = findView<RecyclerView>(R.id.media_ui_beauty_menus)
        list.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
        list.adapter = menuAdapter
        menuAdapter.setNewData(menus)
        menuAdapter.setOnItemClickListener { _, _, position -> selectMenu(menus[position].id) }
        valueText = findView(R.id.media_ui_beauty_value)
        seekBar = findView<SeekBar>(R.id.media_ui_beauty_seek).apply {
            max = 100
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                    valueText?.text = progress.toString()
                    if (fromUser) {
                        menuAdapter.updateValue(menuOf(currentMenuId), progress.toString())
                    }
                }

                override fun onStartTrackingTouch(bar: SeekBar?) {}

                override fun onStopTrackingTouch(bar: SeekBar?) {}
            })
        }
        selectMenu(currentMenuId)
    }

    /** Shows the slider of the menu with this id. */
    fun setCurrentMode(menuId: Int) {
        selectMenu(menuId)
    }

    private fun selectMenu(menuId: Int) {
        val menu = menuOf(menuId) ?: menus.firstOrNull() ?: return
        currentMenuId = menu.id
        menuAdapter.selectItem(menu)
        seekBar?.progress = menu.value?.toIntOrZero() ?: 0
    }

    /** Drops the menus with these ids. */
    fun excludeMenus(vararg menuIds: Int) {
        menus.removeAll { it.id in menuIds }
        menuAdapter.setNewData(menus)
        if (menuOf(currentMenuId) == null) {
            menus.firstOrNull()?.let { selectMenu(it.id) }
        }
    }

    private fun setValue(menuId: Int, value: Int) {
        menuOf(menuId)?.value = value.toString()
        if (menuId == currentMenuId) {
            seekBar?.progress = value
        }
    }

    private fun setDefault(menuId: Int, value: Int) {
        menuOf(menuId)?.defaultValue = value.toString()
    }

    private fun setCallback(menuId: Int, callback: (Int) -> Unit) {
        menuOf(menuId)?.tag = callback
    }

    fun setBuffingValue(value: Int) = setValue(MENU_BUFFING, value)

    fun setBrightnessValue(value: Int) = setValue(MENU_BRIGHTNESS, value)

    fun setBigEyeValue(value: Int) = setValue(MENU_BIG_EYE, value)

    fun setThinFaceValue(value: Int) = setValue(MENU_THIN_FACE, value)

    fun setBuffingDefault(value: Int) = setDefault(MENU_BUFFING, value)

    fun setBrightnessDefault(value: Int) = setDefault(MENU_BRIGHTNESS, value)

    fun setBigEyeDefault(value: Int) = setDefault(MENU_BIG_EYE, value)

    fun setThinFaceDefault(value: Int) = setDefault(MENU_THIN_FACE, value)

    fun setBuffingCallback(callback: (Int) -> Unit) = setCallback(MENU_BUFFING, callback)

    fun setBrightnessCallback(callback: (Int) -> Unit) = setCallback(MENU_BRIGHTNESS, callback)

    fun setBigEyeCallback(callback: (Int) -> Unit) = setCallback(MENU_BIG_EYE, callback)

    fun setThinFaceCallback(callback: (Int) -> Unit) = setCallback(MENU_THIN_FACE, callback)
}
