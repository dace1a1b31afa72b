/*
 * Turns a sticker configuration loaded from a source URL into a map of render filters keyed by
 * Int, placing each configured item on a numbered face point with fixed offsets. buildFaceStickers
 * loads the config, turns the camera ratio into an AspectFit and picks a per-model parse function
 * by modelId. Each parse function goes through collectItems, which makes one StickerFactory and
 * hands every info item to a block that calls applySticker for the formatTypes it knows.
 * applySticker builds either a face-frame render or a single point-anchored sticker, then sets its
 * offset and mirror and adds it to the factory. The facePointStore map is exposed by getFacePoints
 * and read by testFacePoint.
 */
package com.syralia.media.core.manager

import utils.PagFileUtils
import com.syralia.ext.toIntOrZero
import com.syralia.media.core.bean.FacePointData
import com.syralia.media.core.bean.StickerConfig
import com.syralia.media.core.bean.StickerConfigInfoItem
import com.syralia.media.core.bean.StickerConfigWidget
import com.syralia.media.core.filter.AspectFit
import com.syralia.media.core.filter.BaseFilter
import com.syralia.media.core.filter.StickerFactory
import com.syralia.media.core.filter.StickerGroup
import com.syralia.media.core.filter.StickerWrapper
import java.util.concurrent.ConcurrentHashMap

object FaceStickerManager {

    /**
     * Keyed by the same strings that info.formatType() returns, because testFacePoint looks
     * entries up by that value. It is a plain mutable map.
     */
    private val facePointStore = mutableMapOf<String, FacePointData>()

    /**
     * Returns the store instance itself, not a copy, so callers see any later change to it.
     */
    fun getFacePoints(): Map<String, FacePointData> = facePointStore

    /**
     * Builds one render for a config item and adds it to resultBuild. facePointId only reaches the
     * non-faceFrame path, where it picks the anchor point. Offsets and mirror are applied to the
     * produced render. If an ordinary item has no fileName, nothing is added at all.
     */
    private fun applySticker(
        stickerSourceUrl: String,
        info: StickerConfigInfoItem,
        resultBuild: StickerFactory,
        aspectFit: AspectFit,
        facePointId: Int,
        offsetX: Int,
        offsetY: Int,
        offsetZ: Int
    ) {
        val prefixPath = ConfigPathResolver.resolvePath(stickerSourceUrl)

        // For faceFrame, render ends up null when none of the three aspect files is set. The
        // widget group is still added even in that case.
        val render: BaseFilter? = if (info.formatType() == "faceFrame") {
            // faceFrame: 处理 widgets
            info.widgets?.map { widget ->
                createWidgetFilter(widget, prefixPath)
            }?.takeIf { it.isNotEmpty() }?.let { widgetList ->
                val group = StickerGroup()
                // The group is added straight to the factory, so it gets no offset or mirror, and
                // it is added before the aspect sticker.
                group.stickers = widgetList
                resultBuild.addRender(group)
            }
            // Each aspect variant path is the prefix joined to its file name by plain
            // concatenation, and it stays null when that file name is null.
            val state = info.fileName?.let { "$prefixPath$it" }
            val state4x3 = info.fileName_4x3?.let { "$prefixPath$it" }
            val state1x1 = info.fileName_1x1?.let { "$prefixPath$it" }
            // One pag variant is enough to send all three variants through pag creation. For
            // example, a .pag 16x9 file with .png 4x3 and 1x1 files gives isPag true.
            val isPag = listOf(state, state4x3, state1x1).any { it != null && PagFileUtils.isPagFile(it) }
            // Any non-null, non-empty variant counts. For example, fileName "a.png" with both
            // other variants null gives hasData true and isPag false, which selects the bitmap
            // sticker.
            val hasData = listOf(state, state4x3, state1x1).any { !it.isNullOrEmpty() }
            if (hasData) {
                if (isPag) {
                    resultBuild.createAspectPagStickerFromFile(state, state4x3, state1x1, aspectFit)
                } else {
                    resultBuild.createAspectBitmapSticker(state, state4x3, state1x1, aspectFit)
                }
            } else null
        } else {
            // 普通贴纸处理
            val filePath = info.fileName?.let { "$prefixPath$it" } ?: return
            // The file check alone decides between a numbered pag sticker and a bitmap sticker.
            // Both are anchored at facePointId.
            if (PagFileUtils.isPagFile(filePath)) {
                resultBuild.createNumberedPagStickerFromFile(filePath, facePointId)
            } else {
                resultBuild.createBitmapStickerFromFile(filePath, facePointId)
            }
        }

        // Offset and mirror are set before addRender, so the render is fully configured when the
        // factory takes it.
        render?.let {
            resultBuild.setOffset(it, offsetX, offsetY, offsetZ)
            resultBuild.setMirror(it, info.isMirror())
            resultBuild.addRender(it)
        }
    }

    /**
     * Each parse function maps a formatType to a face point id and x, y, z offsets. For example, a
     * bear "leftEar" anchors at point 74, shifted by -20, -230 and 30. Any formatType not listed
     * is skipped without error.
     */
    private fun parseBear(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 74, -20, -230, 30)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 19, 20, -230, 30)
            }
        }
    }

    /**
     * Uses the same points as the bear model but with no horizontal shift: both ears move by 0,
     * -180 and 20.
     */
    private fun parseCat(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 74, 0, -180, 20)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 19, 0, -180, 20)
            }
        }
    }

    /**
     * Here the ears anchor at points 75 and 84 rather than 74 and 19. faceFrame passes point 0 and
     * zero offsets, since that path ignores the point id.
     */
    private fun parseFaGuangTuErDuo(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 75, 0, -280, 0)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 84, 0, -280, 0)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * Only "hat" is handled, so any faceFrame, nose or other item in this config produces nothing.
     */
    private fun parseGarland(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            if (info.formatType() == "hat") {
                applySticker(sourceUrl, info, factory, aspectFit, 21, 0, -300, 50)
            }
        }
    }

    /**
     * Glasses anchor at point 59, shifted 20 on x and -50 on y.
     */
    private fun parseHaiDiShiJie(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
                "glasses" -> applySticker(sourceUrl, info, factory, aspectFit, 59, 20, -50, 0)
            }
        }
    }

    private fun parseLeiSiMianSha(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
            }
        }
    }

    /**
     * The blushes move in opposite x directions from their points: +60 at point 68 and -60 at
     * point 6.
     */
    private fun parseMaHuaTu(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
                "leftBlush" -> applySticker(sourceUrl, info, factory, aspectFit, 68, 60, 0, 0)
                "rightBlush" -> applySticker(sourceUrl, info, factory, aspectFit, 6, -60, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 75, 0, -250, 30)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 84, 0, -250, 30)
            }
        }
    }

    private fun parseMario(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "hat" -> applySticker(sourceUrl, info, factory, aspectFit, 21, 0, -300, 50)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * Same points as bear and cat, with ears moved by 0, -230 and 30, plus faceFrame support.
     */
    private fun parsePig(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 74, 0, -230, 30)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 19, 0, -230, 30)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * Like the Mario model, except the hat sits higher, at -350 instead of -300.
     */
    private fun parseRunMengTuErDuo(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "hat" -> applySticker(sourceUrl, info, factory, aspectFit, 21, 0, -350, 50)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * The "Headdress" key is capitalized. The when-match is case-sensitive, so "headdress" would
     * not match.
     */
    private fun parseXianHuaTouShi(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "Headdress" -> applySticker(sourceUrl, info, factory, aspectFit, 21, 0, -300, 50)
                "leftBlush" -> applySticker(sourceUrl, info, factory, aspectFit, 68, 60, 0, 0)
                "rightBlush" -> applySticker(sourceUrl, info, factory, aspectFit, 6, -60, 0, 0)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    private fun parseXiaoFenJiao(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 75, 0, -230, 30)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 84, 0, -230, 30)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * The hat anchors at point 29 with no z offset, unlike the other hats at point 21.
     */
    private fun parseXiaoHuangGuan(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "hat" -> applySticker(sourceUrl, info, factory, aspectFit, 29, 0, -250, 0)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * The hat anchors at point 75 with x 160, and the glasses anchor at point 21.
     */
    private fun parseXiaoHuangYaMaoZi(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "hat" -> applySticker(sourceUrl, info, factory, aspectFit, 75, 160, -250, 0)
                "glasses" -> applySticker(sourceUrl, info, factory, aspectFit, 21, 0, 0, 0)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * Ear x offsets mirror each other, -10 and +10, around points 75 and 84.
     */
    private fun parseXingXingHuDieJie(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            when (info.formatType()) {
                "nose" -> applySticker(sourceUrl, info, factory, aspectFit, 69, 0, 0, 0)
                "leftEar" -> applySticker(sourceUrl, info, factory, aspectFit, 75, -10, -230, 30)
                "rightEar" -> applySticker(sourceUrl, info, factory, aspectFit, 84, 10, -230, 30)
                "faceFrame" -> applySticker(sourceUrl, info, factory, aspectFit, 0, 0, 0, 0)
            }
        }
    }

    /**
     * Takes the point id and offsets from facePointStore, keyed by formatType, instead of fixed
     * numbers. Any null field falls back to 0.
     */
    private fun testFacePoint(sourceUrl: String, config: StickerConfig, aspectFit: AspectFit): ConcurrentHashMap<Int, BaseFilter> {
        return collectItems(config) { info, factory ->
            val pointData = facePointStore[info.formatType()] ?: return@collectItems
            applySticker(
                sourceUrl, info, factory, aspectFit,
                pointData.number ?: 0,
                pointData.x ?: 0,
                pointData.y ?: 0,
                pointData.z ?: 0
            )
        }
    }

    /**
     * A new factory per call means each build starts from its own renderMap. Items are handled in
     * list order, which also sets the order of addRender calls. When fileInfo or its info list is
     * null, the block never runs and the factory's renderMap is returned untouched.
     */
    private fun collectItems(
        config: StickerConfig,
        block: (info: StickerConfigInfoItem, factory: StickerFactory) -> Unit
    ): ConcurrentHashMap<Int, BaseFilter> {
        val factory = StickerFactory()
        config.fileInfo?.info?.forEach { item -> block(item, factory) }
        return factory.renderMap
    }

    private fun createWidgetFilter(item: StickerConfigWidget, sourceParentPath: String? = ""): StickerWrapper {
        val fileName = (sourceParentPath ?: "null") + item.fileName
        // The pag flag is judged from the widget's bare fileName, not the joined path. A null
        // fileName counts as not pag.
        val wrapper = StickerWrapper(
            fileName,
            item.fileName?.let { PagFileUtils.isPagFile(it) } ?: false
        )
        // The config fields land one place over: id goes to offsetX2, x to offsetY2 and y to
        // offsetZ. Each falls back to 0 when missing.
        wrapper.offsetX2 = item.id?.toIntOrZero() ?: 0
        // Size mode defaults to "auto" and anchor to "lt" when the widget leaves them out.
        wrapper.sizeMode = item.mode ?: "auto"
        wrapper.anchor = item.cs ?: "lt"
        wrapper.canvasWidth = item.designW ?: 0
        wrapper.canvasHeight = item.designH ?: 0
        wrapper.offsetY2 = item.x?.toIntOrZero() ?: 0
        wrapper.offsetZ = item.y?.toIntOrZero() ?: 0
        return wrapper
    }

    /**
     * Returns null in three cases: the URL is null, the config cannot be loaded, or the modelId is
     * not one of the fifteen handled.
     */
    fun buildFaceStickers(
        stickerSourceUrl: String?,
        cameraRatio: Int
    ): ConcurrentHashMap<Int, BaseFilter>? {
        stickerSourceUrl ?: return null
        val config = ConfigPathResolver.loadConfig(stickerSourceUrl) ?: return null
        // Any ratio other than 1 or 2 falls back to 16x9. For example, cameraRatio 5 gives
        // Aspect16x9, the same as 0.
        val aspectFit = when (cameraRatio) {
            0 -> AspectFit.Aspect16x9
            1 -> AspectFit.Aspect4x3
            2 -> AspectFit.Aspect1x1
            else -> AspectFit.Aspect16x9
        }
        // modelId is compared as an exact string, so "01" or " 1" gives null.
        return when (config.modelId) {
            "1" -> parseMaHuaTu(stickerSourceUrl, config, aspectFit)
            "2" -> parseCat(stickerSourceUrl, config, aspectFit)
            "3" -> parseXingXingHuDieJie(stickerSourceUrl, config, aspectFit)
            "4" -> parseBear(stickerSourceUrl, config, aspectFit)
            "5" -> parseXiaoHuangYaMaoZi(stickerSourceUrl, config, aspectFit)
            "6" -> parseMario(stickerSourceUrl, config, aspectFit)
            "7" -> parseGarland(stickerSourceUrl, config, aspectFit)
            "8" -> parsePig(stickerSourceUrl, config, aspectFit)
            "9" -> parseXiaoFenJiao(stickerSourceUrl, config, aspectFit)
            "10" -> parseXianHuaTouShi(stickerSourceUrl, config, aspectFit)
            "11" -> parseRunMengTuErDuo(stickerSourceUrl, config, aspectFit)
            "12" -> parseFaGuangTuErDuo(stickerSourceUrl, config, aspectFit)
            "13" -> parseXiaoHuangGuan(stickerSourceUrl, config, aspectFit)
            "14" -> parseHaiDiShiJie(stickerSourceUrl, config, aspectFit)
            "15" -> parseLeiSiMianSha(stickerSourceUrl, config, aspectFit)
            else -> null
        }
    }
}
