/*
 * Reads and writes beauty, filter, camera and decoder settings through SpUtil, each getter falling
 * back to a default when nothing is stored.
 */
package com.syralia.media.core

import com.google.gson.Gson
import com.syralia.media.core.bean.CameraSetting
import com.syralia.utils.SpUtil

object MediaPreferences {

    // 默认值
    // 美颜
    const val DEFAULT_BRIGHTNESS = 50 // 美白
    const val DEFAULT_BUFFING = 50 // 磨皮
    const val DEFAULT_BIG_EYE = 0 // 大眼
    const val DEFAULT_THIN_FACE = 0 // 瘦脸

    fun getBigEye(): Int {
        return SpUtil.getInt("beauty_big_eye", DEFAULT_BIG_EYE)
    }

    fun getBrightness(): Int {
        return SpUtil.getInt("beauty_brightness", DEFAULT_BRIGHTNESS)
    }

    fun getBuffing(): Int {
        return SpUtil.getInt("beauty_buffing", DEFAULT_BUFFING)
    }

    fun getCameraSetting(userId: String?): CameraSetting {

        // The key is prefixed per user; a null userId gives the prefix "null". JSON that fails to
        // parse is logged and replaced by a default CameraSetting.
        val strConfig = SpUtil.getString("${userId}_video_call_camera_setting")
        val config = if (strConfig != null) {
            try {
                Gson().fromJson(strConfig, CameraSetting::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
        return config ?: CameraSetting()
    }

    /**
     * Returns class id, source id and path as strings, defaulting to "0", "0" and "".
     */
    fun getFilterSetting(): Array<String> {
        return arrayOf(
            SpUtil.getLong("filter_class_id", 0).toString(),
            SpUtil.getLong("filter_source_id",0).toString(),
            SpUtil.getStringWithDefault("filter_path", "") ?: ""
        )
    }

    fun getThinFace(): Int {
        return SpUtil.getInt("beauty_thin_face", DEFAULT_THIN_FACE)
    }

    fun getDecoderConfig(): Int {
        return SpUtil.getInt("video_decoder_config", 0)
    }

    fun setBigEye(percent: Int): Boolean {
        return SpUtil.put("beauty_big_eye", percent)
    }

    fun setBrightness(percent: Int): Boolean {
        return SpUtil.put("beauty_brightness", percent)
    }

    fun setBuffing(percent: Int): Boolean {
        return SpUtil.put("beauty_buffing", percent)
    }

    /**
     * A null item stores a fresh CameraSetting instead.
     */
    fun setCameraSetting(userId: String?, item: CameraSetting?): Boolean {
        return SpUtil.put("${userId}_video_call_camera_setting", item ?: CameraSetting())
    }

    /**
     * Null arguments are stored as 0 or "", the same values the getter uses as defaults.
     */
    fun setFilterSetting(classId: Long?, sourceId: Long?, path: String?) {
        SpUtil.put("filter_class_id", classId ?: 0L)
        SpUtil.put("filter_source_id", sourceId ?: 0L)
        SpUtil.put("filter_path", path ?: "")
    }

    fun setThinFace(percent: Int): Boolean {
        return SpUtil.put("beauty_thin_face", percent)
    }

    fun setDecoderConfig(type: Int): Boolean {
        return SpUtil.put("video_decoder_config", type)
    }
}
