/*
 * Holds one user's camera settings (filters, effects, beauty values) loaded from MediaPreferences,
 * and splits the effect and filter parts into Frame objects for the UI. loadSetting must run
 * first, because it sets the userId and setting that every other call reads. Frames are built only
 * when both class id and source id are positive. isSettingChanged compares the in-memory setting
 * with the stored one, and saveSetting writes it back.
 */
package com.syralia.media.ui.presenter

import com.syralia.media.core.MediaConfig
import com.syralia.media.core.MediaPreferences
import com.syralia.media.core.bean.CameraSetting
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.Frame

open class CameraSettingPresenter : BasePresenter() {

    /**
     * 记录不同类型的滤镜和效果设置
     */
    @get:JvmName("settingValue")
    var setting: CameraSetting? = null//相机设置
    @get:JvmName("otherEffectFrameValue") @set:JvmName("otherEffectFrameValue")
    var otherEffectFrame: Frame? = null//其他类型的特效
    @get:JvmName("filterEffectFrameValue") @set:JvmName("filterEffectFrameValue")
    var filterEffectFrame: Frame? = null//滤镜特效
    @get:JvmName("faceEffectFrameValue") @set:JvmName("faceEffectFrameValue")
    var faceEffectFrame: Frame? = null//脸上特效

    @get:JvmName("filterFrameValue") @set:JvmName("filterFrameValue")
    var filterFrame: Frame? = null//真的滤镜

    /**
     * 用户Id
     */
    var userId: String? = null

    /**
     * 返回是否和上次保存的不一样
     *
     * 美颜 滤镜 滤镜效果 脸上效果
     */
    fun isSettingChanged(): Boolean {
        // Reads the stored copy fresh each time, so this compares against the last saved state
        // rather than the state at load.
        val save = MediaPreferences.getCameraSetting(userId)
        val cur = setting

        // With no current setting, each field is compared against null, while brightness is only
        // compared when a current setting exists.
        if (save.filterClassId != cur?.filterClassId ||
                save.filterSourceId != cur?.filterSourceId ||
                save.filterSourcePath != cur?.filterSourcePath ||
                save.effectClassId != cur?.effectClassId ||
                save.effectSourceId != cur?.effectSourceId ||
                save.effectSourcePath != cur?.effectSourcePath ||
                save.effectSourceUrl != cur?.effectSourceUrl ||
                (cur != null && save.brightness != cur.brightness) ||
                save.buffing != cur?.buffing
        ) {
            return true
        }

        return false
    }

    fun loadSetting(userId: String?) {
        this.userId = userId
        this.setting = MediaPreferences.getCameraSetting(userId)
        this.filterFrame = buildFilterFrame()


        // Only one effect slot is assigned. A null or unknown effectType goes to otherEffectFrame,
        // and the other two slots keep any earlier values.
        when (setting?.effectType) {
            "Filter" -> {
                this.filterEffectFrame = buildEffectFrame()
            }
            "FacePng" -> {
                this.faceEffectFrame = buildEffectFrame()
            }
            else -> {
                this.otherEffectFrame = buildEffectFrame()

            }
        }

    }

    private fun buildEffectFrame(): Frame? {

        // Both ids must be positive. For example, class 3 with source 0 gives no frame.
        val effectClassId = setting?.effectClassId ?: 0
        if (effectClassId > 0) {

            val effectSourceId = (setting?.effectSourceId ?: 0)
            if (effectSourceId > 0) {
                return Frame(
                        setting?.effectSourceId,
                        srcUrl = setting?.effectSourceUrl,
                        classId = setting?.effectClassId,
                        path = setting?.effectSourcePath,
                        type = Frame.TYPE_EFFECTS,
                        effectType = setting?.effectType,
                        effectFilterType = setting?.effectFilterType
                )
            }
        }
        return null
    }

    private fun buildFilterFrame(): Frame? {

        val filterClassId = setting?.filterClassId ?: 0
        if (filterClassId > 0) {
            val filterSourceId = setting?.filterSourceId ?: 0
            if (filterSourceId > 0) {

                // Unlike the effect frame, no source URL is passed, but the effect type fields are
                // still copied from the setting.
                return Frame(
                        setting?.filterSourceId,
                        classId = setting?.filterClassId,
                        path = setting?.filterSourcePath,
                        type = Frame.TYPE_FILTER,
                        effectType = setting?.effectType,
                        effectFilterType = setting?.effectFilterType
                )
            }
        }
        return null
    }

    fun saveSetting() {
        // The success message is shown after every write; no result from the store is checked.
        MediaPreferences.setCameraSetting(userId, setting)

        MediaConfig.messageHandler?.showMessageRes(R.string.media_ui_camera_setting_operate_success)
    }

    fun getSetting(): CameraSetting? {
        return setting
    }

    fun getFilterFrame() = this.filterFrame
    fun setFilterFrame(frame: Frame?) {
        this.filterFrame = frame
    }

    fun getOtherEffectFrame() = this.otherEffectFrame
    fun setOtherEffectFrame(frame: Frame?) {
        this.otherEffectFrame = frame
    }

    fun getFilterEffectFrame() = this.filterEffectFrame
    fun setFilterEffectFrame(frame: Frame?) {
        this.filterEffectFrame = frame
    }

    fun getFaceEffectFrame() = this.faceEffectFrame
    fun setFaceEffectFrame(frame: Frame?) {
        this.faceEffectFrame = frame
    }


}
