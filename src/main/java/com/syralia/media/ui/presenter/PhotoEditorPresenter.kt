/*
 * Connects a photo editor fragment to its model by pulling color items, size items and toolbar
 * menus from the model and pushing them into the view, using the selected item's color or radius.
 * Images loaded by the model go through scaleBitmap, which resizes them only when their size
 * differs from the fit size that BitmapUtils.calculateFitSize returns. The result, or null, goes
 * to the view, and success is reported to the caller's callback. The selection and frame fields
 * are public state that other code can read and set.
 */
package com.syralia.media.ui.presenter

import android.graphics.Bitmap
import com.syralia.media.ui.bean.ColorItem
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.model.PhotoEditorModel
import com.syralia.media.ui.view.frag.PhotoEditorFrag
import com.syralia.utils.BitmapUtils

class PhotoEditorPresenter(private val view: PhotoEditorFrag) : BasePresenter() {
    private val model: PhotoEditorModel = PhotoEditorModel()
    var selectedRadius = 0
    var selectedColor = 0
    var primaryFrame: Frame? = null
    var secondaryFrame: Frame? = null


    /**
     * The view gets the whole list, and the pen color comes from the selected item, or from the
     * first item if none is selected.
     */
    fun applyColorItems() {
        val colors = model.getDoodleColors()
        view.setColorItems(colors)
        view.setPenColor(findSelectedColor(colors).color)
    }

    fun scaleBitmap(bitmap: Bitmap?, block: (Boolean) -> Unit) {
        // A null input gives setBitmap(null) and block(false); a bitmap already at its fit size is
        // passed on as the same instance.
        val newBitmap = if (bitmap != null) {
            val size = BitmapUtils.calculateFitSize(bitmap.width, bitmap.height)
            val fitWidth = size.width
            val fitHeight = size.height
            if (bitmap.width != fitWidth || bitmap.height != fitHeight) {
                // The last argument turns on bilinear filtering when scaling.
                Bitmap.createScaledBitmap(bitmap, fitWidth, fitHeight, true)
            } else bitmap
        } else null
        view.setBitmap(newBitmap)
        block(newBitmap != null)
    }

    fun loadImage(imagePathOrUrl: String?, block: (Boolean) -> Unit) {
        // block runs only once the model invokes this callback, so completion timing depends on
        // processImage.
        model.processImage(imagePathOrUrl) {
            scaleBitmap(it, block)
        }
    }

    /**
     * Reuses setColorItems with the size list, and takes the mosaic width from the selected item's
     * radius.
     */
    fun applyRadiusItems() {
        val colors = model.getSizeColors()
        view.setColorItems(colors)
        view.setMosaicWidth(findSelectedColor(colors).radius)
    }

    fun applyFilter(filterId: List<Int>? = null) {
        view.setToolbarMenus(model.getMenus(filterId))
    }

    /**
     * Menus are scanned in order. The first selected menu with the adjust, frame or sticker id
     * hides the color view and stops the scan. Otherwise nothing changes, because this method
     * never shows the color view.
     */
    fun updateMenuVisibility() {
        model.getMenus().forEach {
            if (it.selected) {
                when (it.id) {
                    MODE_ADJUST, MODE_FRAME, MODE_STICKER -> {
                        view.showColorView(false)
                        return
                    }
                    else -> {

                    }
                }
            }
        }

    }


    companion object {
        const val MODE_ORIGINAL = 0
        const val MODE_CROP = 1
        const val MODE_FILTER = 2
        const val MODE_FRAME = 3
        const val MODE_ADJUST = 4
        const val MODE_TEXT = 5
        const val MODE_STICKER = 6
        const val MODE_DOODLE = 7

        /**
         * Returns the first item whose select flag is set, else the first item; an empty list
         * makes first() throw NoSuchElementException.
         */
        fun findSelectedColor(data: List<ColorItem>): ColorItem {
            data.forEach {
                if (it.select) return it
            }
            return data.first()
        }
    }
}
