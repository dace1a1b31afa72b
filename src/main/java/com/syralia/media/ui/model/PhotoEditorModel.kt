/*
 * Builds and caches the option lists for a photo editing screen (doodle and text color swatches,
 * mosaic brush sizes and bottom menu entries), and turns a local path or URL into a bitmap. Each
 * getter fills its private list on the first call and returns that same list afterwards. The color
 * swatches come from createColors in the companion, which the video editor model also uses.
 * processImage picks one of three paths: compress a large local file, report null for a URL while
 * offline, or load directly, and gives the result to the callback.
 */
package com.syralia.media.ui.model

import android.graphics.Bitmap
import android.graphics.Color
import com.syralia.ext.dp
import com.syralia.ext.isHttpUrl
import com.syralia.media.core.MediaConfig
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.ColorItem
import com.syralia.media.ui.bean.Menu
import com.syralia.utils.ImageCompressor
import com.syralia.utils.NetworkUtils
import com.syralia.utils.ResourceLoader
import java.io.File

class PhotoEditorModel {

    /**
     * Lazily filled caches. An empty list means the list is not built yet, so each getter builds
     * its list at most once per instance.
     */
    private val doodleColors = mutableListOf<ColorItem>()
    private val textColors = mutableListOf<ColorItem>()
    private val sizeColors = mutableListOf<ColorItem>()
    private val menus = mutableListOf<Menu>()

    fun getDoodleColors(): List<ColorItem> {
        if (doodleColors.isNotEmpty()) return doodleColors
        doodleColors.addAll(createColors(ColorItem.DOODLE_COLOR))
        return doodleColors
    }

    fun getSizeColors(): List<ColorItem> {
        if (sizeColors.isNotEmpty()) return sizeColors
        // Fill radii in dp, smallest first.
        val sizeList = listOf(4, 6, 7, 9, 11)
        val lineWidth = 2f.dp
        val lineColor = ResourceLoader.getColor(com.syralia.media.ui.R.color.media_core_cl_F43579)
        val spanWidth = 3f.dp
        for (radius in sizeList) {
            val colorItem = ColorItem()
            colorItem.type = ColorItem.MOSAIC_SIZE
            colorItem.color = Color.WHITE
            colorItem.radius = radius.toFloat().dp
            colorItem.strokeColor = lineColor
            colorItem.strokeWidth = lineWidth
            // The ring sits one gap plus one stroke outside the fill. Radius 4 gives 4dp + 3dp +
            // 2dp = 9dp.
            colorItem.strokeRadius = colorItem.radius + spanWidth + lineWidth
            sizeColors.add(colorItem)
        }
        // The smallest size starts selected.
        sizeColors.first().select = true
        return sizeColors
    }

    fun getTextColors(): List<ColorItem> {
        if (textColors.isNotEmpty()) return textColors
        textColors.addAll(createColors(ColorItem.TEXT_COLOR))
        return textColors
    }

    fun getMenus(filterId: List<Int>? = null): List<Menu> {
        // Once the list is built, later calls return it as is. A filterId passed on a later call
        // has no effect.
        if (menus.isNotEmpty()) return menus
        // Each position here pairs with the same position in both icon lists. Index 0 (type 7)
        // uses the beauty icons, and index 7 (type 6) uses the text icons. The three lists must
        // keep the same length and order.
        val typeList = mutableListOf(7, 0, 1, 2, 3, 4, 5, 6)
        val normalIcons = mutableListOf(
            R.drawable.media_ui_photo_editor_ic_beauty,
            R.drawable.media_ui_photo_editor_ic_filter,
            R.drawable.media_ui_photo_editor_ic_emoji,
            R.drawable.media_ui_photo_editor_ic_frame,
            R.drawable.media_ui_photo_editor_ic_doodle,
            R.drawable.media_ui_photo_editor_ic_mosaic,
            R.drawable.media_ui_photo_editor_ic_cut,
            R.drawable.media_ui_photo_editor_ic_text
        )
        // Only doodle, mosaic and text have a separate selected icon. The other entries repeat
        // their normal icon.
        val selectIcons = mutableListOf(
            R.drawable.media_ui_photo_editor_ic_beauty,
            R.drawable.media_ui_photo_editor_ic_filter,
            R.drawable.media_ui_photo_editor_ic_emoji,
            R.drawable.media_ui_photo_editor_ic_frame,
            R.drawable.media_ui_photo_editor_ic_doodle_selected,
            R.drawable.media_ui_photo_editor_ic_mosaic_selected,
            R.drawable.media_ui_photo_editor_ic_cut,
            R.drawable.media_ui_photo_editor_ic_text_selected
        )
        // A type listed in filterId is left out. Menu order follows typeList, not the type
        // numbers.
        typeList.forEachIndexed { index, type ->
            if (filterId == null || !filterId.contains(type)) {
                menus.add(Menu(
                    id = type,
                    selectedResId = selectIcons[index],
                    normalResId = normalIcons[index]
                ))
            }
        }
        return menus
    }

    /**
     * 压缩图片
     * 图片超过指定大小才进行压缩
     * 网络图片不进行压缩
     * @param block 压缩后图片位图或者压缩图片失败调用
     */
    fun processImage(imagePathOrUrl: String?, block: (bitmap: Bitmap?) -> Unit) {
        // A null path or an http URL gives no local file. Its size then counts as 0, so
        // compression is skipped.
        val localFile = if (imagePathOrUrl == null || imagePathOrUrl.isHttpUrl) null else File(imagePathOrUrl)
        val imageSize = localFile?.length() ?: 0L
        // 2 × 1024 × 1024 = 2,097,152 bytes. A 3,000,000-byte local file is compressed, while a
        // 1,500,000-byte file loads as is.
        val maxSize = 2 * 1024 * 1024
        // 大于最大设置压缩
        if (imageSize > maxSize && localFile != null) {
            // The first callback reloads the original path, and the second loads the path the
            // compressor passes in. Both report through block.
            ImageCompressor.compressFile(localFile, {
                MediaConfig.imageLoader?.loadBitmapOptimized(imagePathOrUrl, true, block)
            }, {
                MediaConfig.imageLoader?.loadBitmapOptimized(it, true, block)
            })
            // Returning here keeps the image from also being loaded by the direct path below.
            return
        }
        // 网络url
        if (imagePathOrUrl != null && imagePathOrUrl.isHttpUrl && !NetworkUtils.isNetworkAvailable()) {
            // A URL with no network reports null right away, without trying to load.
            block(null)
            return
        }
        // 不压缩
        MediaConfig.imageLoader?.loadBitmapOptimized(imagePathOrUrl, true, block)
    }

    companion object {
        /**
         * Builds a new list on every call, so each model caches its own copy. The list holds five
         * swatches of the given type with a white ring, and the first swatch starts selected.
         */
        fun createColors(type: Int): MutableList<ColorItem> {
            val list = mutableListOf<ColorItem>()
            listOf(
                R.color.media_ui_cl_f26339,
                R.color.media_ui_cl_fba711,
                R.color.media_ui_cl_f4ee06,
                R.color.media_ui_cl_75da12,
                R.color.media_ui_cl_498eeb,
            ).forEach { color ->
                val colorItem = ColorItem()
                colorItem.type = type
                colorItem.color = ResourceLoader.getColor(color)
                colorItem.strokeColor = ResourceLoader.getColor(R.color.media_ui_cl_white)
                colorItem.radius = 5f.dp
                colorItem.strokeWidth = 2f.dp
                // A 13dp ring around a 5dp fill leaves the selection outline visibly larger than
                // the dot.
                colorItem.strokeRadius = 13f.dp
                list.add(colorItem)
            }
            list.first().select = true
            return list
        }
    }
}
