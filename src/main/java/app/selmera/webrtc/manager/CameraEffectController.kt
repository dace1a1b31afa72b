/*
 * Keeps the current camera filter and beauty settings and pushes each one to an optional filter
 * manager as soon as it changes. Every property setter stores its value and then calls its
 * matching apply method. That method either sets the filter's parameters or disables it, depending
 * on whether the setting counts as present. Because all calls go through filterManager?., changes
 * made while it is null are only stored, and applyAll replays them once a manager exists.
 */
package app.selmera.webrtc.manager

import android.graphics.Bitmap

import com.syralia.ext.isNotNullOrBlank
import com.syralia.ext.isNullOrBlank
import com.syralia.media.core.manager.FaceStickerManager
import com.syralia.media.core.opengl.LTRTCFilterManager
import com.syralia.media.core.widget.effectPlayer.EffectTypeResolver
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.presenter.CameraPresenter
import com.syralia.utils.LogUtils

import java.io.File

/**
 * 专门管理摄像头滤镜和美颜效果
 */
class CameraEffectController {
    /**
     * Assigning this does not apply anything by itself; call applyAll afterwards to push the
     * stored settings.
     */
    var filterManager: LTRTCFilterManager? = null

    var backgroundFrame: Frame? = null
        set(value) {
            field = value
            applyBackground()
        }

    var overlayBitmap: Bitmap? = null
        set(value) {
            field = value
            applyOverlay()
        }

    var effectFrame: Frame? = null
        set(value) {
            field = value
            applyEffect()
        }

    var effectFilterFrame: Frame? = null
        set(value) {
            field = value
            applyEffectFilter()
        }

    var stickerFrame: Frame? = null
        set(value) {
            field = value
            applySticker()
        }

    /**
     * Smooth and whiten share one filter: setting either re-sends both levels, and the filter is
     * disabled only when both are 0 or less.
     */
    var skinSmoothLevel: Int = 0
        set(value) {
            field = value
            applySkinBeauty()
        }
    var skinWhitenLevel: Int = 0
        set(value) {
            field = value
            applySkinBeauty()
        }
    /**
     * Eye and face levels likewise share the face makeup filter; for example eyeLevel 2 with
     * faceLevel 0 still enables it with (2, 0).
     */
    var eyeLevel: Int = 0
        set(value) {
            field = value
            applyFaceBeauty()
        }
    var faceLevel: Int = 0
        set(value) {
            field = value
            applyFaceBeauty()
        }

    private val hasSkinBeauty: Boolean get() = skinSmoothLevel > 0 || skinWhitenLevel > 0
    private val hasFaceBeauty: Boolean get() = eyeLevel > 0 || faceLevel > 0
    private val hasEffectFilter: Boolean get() = effectFilterFrame?.effectFilterType != null
    private val hasStickerFrame: Boolean get() = stickerFrame != null
    /**
     * A null frame or path becomes an empty string and counts as invalid; a non-blank path must
     * also exist on disk, otherwise the lookup filter is disabled.
     */
    private val hasValidBackground: Boolean
        get() {
            val path = backgroundFrame?.path ?: ""
            return path.isNotNullOrBlank() && File(path).exists()
        }

    private fun applySkinBeauty() {
        if (hasSkinBeauty) filterManager?.setBeautyFilterParam(skinWhitenLevel, skinSmoothLevel) else filterManager?.disableBeautyFilter()  // Beauty
    }

    private fun applyFaceBeauty() {
        if (hasFaceBeauty) filterManager?.setFaceMakeupFilterParam(eyeLevel, faceLevel) else filterManager?.disableFaceMakeupFilter() // FaceMakeup
    }

    private fun applyEffect() {
        // Only type 1 is applied; for any other type a warning is logged and the current blend
        // effect is left as it was.
        val effectsPath = CameraPresenter.resolveRatioPath(0, effectFrame, false)
        val type = EffectTypeResolver.resolveType(effectsPath)
        if (type == 1) {
            applyEffectResource(effectsPath)
        } else {
            LogUtils.logWarning("不支持的特效类型")
        }
    }


    private fun applyOverlay() {
        // 叠图：有 Bitmap 时启用，否则禁用
        val bitmap = overlayBitmap
        if (bitmap != null) {
            filterManager?.setBitmapFilterParam(bitmap)
        } else {
            filterManager?.disableBitmapFilter()
        }
    }

    private fun applyEffectFilter() {
        val enumCode = effectFilterFrame?.effectFilterType
        var codeEffectFilterType: LTRTCFilterManager.CodeEffectFilterType? = null

        if (enumCode != null) {
            // Codes "1" to "6" map to the code effects; any other non-null string leaves the type
            // null.
            when (enumCode) {
                "1" -> codeEffectFilterType = LTRTCFilterManager.CodeEffectFilterType.SCALE
                "2" -> codeEffectFilterType = LTRTCFilterManager.CodeEffectFilterType.SOUL_OUT
                "3" -> codeEffectFilterType = LTRTCFilterManager.CodeEffectFilterType.SHAKE
                "4" -> codeEffectFilterType = LTRTCFilterManager.CodeEffectFilterType.SHINE_WHITE
                "5" -> codeEffectFilterType = LTRTCFilterManager.CodeEffectFilterType.GLITCH
                "6" -> codeEffectFilterType = LTRTCFilterManager.CodeEffectFilterType.VERTIGO
            }
        }
        // Presence is judged by the raw code, so an unmapped code such as "9" still reaches
        // setCodeEffectFilterParam, with null.
        if (hasEffectFilter) filterManager?.setCodeEffectFilterParam(codeEffectFilterType) else filterManager?.disableCodeEffectFilter()
    }

    private fun applySticker() {

        // 贴纸：有贴纸才启用，否则禁用
        if (hasStickerFrame) {
            // If no sticker can be built from the frame's srcUrl, the sticker filter is disabled
            // rather than left on the previous sticker.
            FaceStickerManager.buildFaceStickers(stickerFrame?.srcUrl, 0)?.let {
                filterManager?.setFaceStickerFilterParam(it)
            } ?: filterManager?.disableFaceStickerFilter()
        } else {
            filterManager?.disableFaceStickerFilter()
        }

    }

    private fun applyEffectResource(effectsPath: String?) {
        when {
            // The blend filter is set only for a non-blank path to an existing file; a null, blank
            // or missing path disables it.
            !effectsPath.isNullOrBlank() && File(effectsPath ?: "").exists() -> {
                filterManager?.setPagOverBlendFilterParam(effectsPath)
            }
            else -> filterManager?.disablePagOverBlendFilter()
        }
    }

    private fun applyBackground() {
        if (hasValidBackground)
            filterManager?.setLookupFilterPath(backgroundFrame?.path)
        else
            filterManager?.disableLookupFilter()
    }

    fun release() {
        // 释放时禁用特效、叠图、贴纸和特效滤镜
        filterManager?.disablePagOverBlendFilter()
        filterManager?.disableBitmapFilter()
        filterManager?.disableFaceStickerFilter()
        filterManager?.disableCodeEffectFilter()
        // Nulling through the setters runs each apply method again with the cleared value;
        // background and beauty levels are not touched.
        effectFrame = null
        overlayBitmap = null
        stickerFrame = null
        effectFilterFrame = null
    }

    fun applyAll() {
        // Re-runs every apply method from stored state, each setting or disabling its own filter
        // independently of the others.
        applyEffectFilter()
        applyOverlay()
        applySticker()
        applyEffect()
        applyBackground()
        applySkinBeauty()
        applyFaceBeauty()
    }
}
