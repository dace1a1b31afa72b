/*
 * Keeps small persisted settings for the login module in SpUtils and MmkvStore, always using the
 * application context from BaseApplication. initSplashDisplayConfig reads the splash keys to
 * decide whether a splash shows and for how long. addLaunchTimes and clearLaunchTimes maintain the
 * launch counter that its count mode compares against. The first-charge dialog pair stores a
 * timestamp per id and allows the dialog once per calendar day, and the remaining methods seed or
 * save single values.
 */
package app.selmera.login.utils

import android.content.Intent
import android.text.TextUtils
import app.selmera.base.BaseApplication
import app.selmera.base.extension.describeIntent
import app.selmera.base.util.LegacyKeys
import app.selmera.lib.base.util.MmkvStore
import app.selmera.lib.base.util.SpUtils
import java.util.Calendar

/**
 * - Functional Description: SharedPreferences utility class \n
 */
object LoginPreferencesUtil : LegacyKeys() {
    /**
     * Keys for the splash settings; initSplashDisplayConfig reads them, and only LAST_DISPLAY_TIME
     * and LAUNCH_TIMES are written in this object.
     */
    const val LAST_DISPLAY_TIME = "splash_last_time"
    const val CONFIG_TIMES = "splash_config_times"
    const val LAUNCH_TIMES = "splash_launch_times"
    const val PICTURE_URL = "splash_picture_url"
    const val PICTURE_PATH = "splash_picture_path"
    const val REDIRECT_URL = "splash_redirect_url"
    const val ANIMATION_URL = "splash_animation_url"
    const val ANIMATION_PATH = "splash_animation_path"
    const val VERSION = "splash_version"
    const val TYPE = "splash_type"
    const val DURATION = "splash_duration"
    const val CONFIG_MODE = "splash_config_mode"
    const val INTERVALS = "splash_intervals"
    const val CONFIG_LAST_TIME = "splash_config_last_time"
    const val CONFIG_START_TIME = "splash_config_start_time"
    /**
     * Prefix only: the stored key appends LegacyKeys.myId(), so each id keeps its own timestamp.
     */
    private const val SHOW_FIRST_CHARGE_DIALOG_TIME = "show_first_charge_dialog_time"
    const val IS_REPORTED_PUSH_TOKEN = "IS_REPORTED_PUSH_TOKEN"

    /**
     * Seeds the language list once: the default is written only when the stored value is missing
     * or empty, so an existing value is never replaced.
     */
    fun checkExpertLanguage() {
        val context = BaseApplication.getContext()
        val langFileName = SpUtils.getString(context,
            "expert_lang_file_name",
            null)
        if (null == langFileName || langFileName.isEmpty()) {
            // Default JSON keyed by four display languages, each mapping to the same twelve
            // language codes with names written in that display language.
            val fileName = """{
        "zh-CN":[{"lang":"zh-CN","name":"汉语"},{"lang":"en-US","name":"英语"},{"lang":"km-KH","name":"高棉语"},{"lang":"th-TH","name":"泰语"},{"lang":"de-DE","name":"德语"},{"lang":"fr-FR","name":"法语"},{"lang":"ru-RU","name":"俄语"},{"lang":"es-ES","name":"西班牙语"},{"lang":"ja-JP","name":"日语"},{"lang":"ar-AE","name":"阿拉伯语"},{"lang":"ko-KR","name":"韩语"},{"lang":"pt-PT","name":"葡萄牙语"}],
        "en-US":[{"lang":"zh-CN","name":"Chinese"},{"lang":"en-US","name":"English"},{"lang":"km-KH","name":"Khmer"},{"lang":"th-TH","name":"Thai"},{"lang":"de-DE","name":"German"},{"lang":"fr-FR","name":"French"},{"lang":"ru-RU","name":"Russian"},{"lang":"es-ES","name":"Spanish"},{"lang":"ja-JP","name":"Japanese"},{"lang":"ar-AE","name":"Arabic"},{"lang":"ko-KR","name":"Korean"},{"lang":"pt-PT","name":"Portuguese"}],
        "km-KH":[{"lang":"zh-CN","name":"ជនជាតិចិន"},{"lang":"en-US","name":"ភាសាអង់គ្លេស"},{"lang":"km-KH","name":"ជនជាតិខ្មែរ"},{"lang":"th-TH","name":"ថៃ"},{"lang":"de-DE","name":"អាឡឺម៉ង់"},{"lang":"fr-FR","name":"បារាំង"},{"lang":"ru-RU","name":"រុស្ស៊ី"},{"lang":"es-ES","name":"អេស្ប៉ាញ"},{"lang":"ja-JP","name":"ជនជាតិជប៉ុន"},{"lang":"ar-AE","name":"អារ៉ាប់"},{"lang":"ko-KR","name":"កូរ៉េ"},{"lang":"pt-PT","name":"ព័រទុយហ្កាល់"}],
        "th-TH":[{"lang":"zh-CN","name":"ชาวจีน"},{"lang":"en-US","name":"ภาษาอังกฤษ"},{"lang":"km-KH","name":"กัมพูชา"},{"lang":"th-TH","name":"ไทย"},{"lang":"de-DE","name":"เยอรมัน"},{"lang":"fr-FR","name":"ฝรั่งเศส"},{"lang":"ru-RU","name":"รัสเซีย"},{"lang":"es-ES","name":"สเปน"},{"lang":"ja-JP","name":"ญี่ปุ่น"},{"lang":"ar-AE","name":"อาหรับ"},{"lang":"ko-KR","name":"เกาหลี"},{"lang":"pt-PT","name":"โปรตุเกส"}]
    }"""
            SpUtils.put(context, "expert_lang_file_name", fileName)
        }
    }

    /**
     * Save registration information \n
     * @param intent Intent \n
     * @return Whether the save was successful \n
     */
    fun saveRegisterInfo(intent: Intent?): Boolean {
        // Stores the text produced by describeIntent and returns the result of MmkvStore.put; a
        // null intent passes null as the value.
        return MmkvStore.put("inter_print_string",
            intent?.describeIntent())
    }

    /**
     * Get registration information \n
     * @return Installation information string \n
     */
    fun getRegisterInfo(): String? {
        // Reads back the value saved by saveRegisterInfo, with null as the fallback.
        return MmkvStore.getString("inter_print_string",
            null)
    }


    /**
     * Initialize first launch page configuration information \n
     */
    fun initSplashDisplayConfig(showSplash: (type: Int, path: String, redirectUrl: String) -> Unit): Long {
        // Returns the splash duration in whole seconds, or 0 when nothing should show; each check
        // below exits early, and only a full pass calls showSplash and records the display time.
        val context = BaseApplication.getContext()

        val type = SpUtils.getInt(context, TYPE)

        // A type of 0 means no splash is configured, so nothing else is read.
        if (type == 0) {
            return 0
        }

        // Only handle count and interval
        val configMode = SpUtils.getInt(context, CONFIG_MODE)
        when (configMode) {
            0, 1 -> {
                // Check interval time
                val intervals = SpUtils.getLong(context, INTERVALS)
                val lastDisplayTime = SpUtils.getLong(context, LAST_DISPLAY_TIME)
                // Modes 0 and 1 throttle by time: with INTERVALS 3600000 and the last display
                // 600000 ms ago, 600000 < 3600000, so the splash is skipped.
                if (System.currentTimeMillis() - lastDisplayTime < intervals) {
                    return 0
                }
            }
            // Mode 2 throttles by count and needs LAUNCH_TIMES strictly above CONFIG_TIMES: with
            // CONFIG_TIMES 3, the splash stays hidden at 3 launches and shows at 4.
            2 -> {
                // Check count configuration
                if (SpUtils.getInt(context,
                        CONFIG_TIMES) >= SpUtils.getInt(context, LAUNCH_TIMES)) {
                    return 0
                }
            }
        }

        val duration = SpUtils.getLong(context, DURATION)
        val redirectUrl = SpUtils.getString(context, REDIRECT_URL)

        val configLastTime = SpUtils.getLong(context, CONFIG_LAST_TIME)
        // A positive end time that has already passed disables the splash.
        if (configLastTime > 0 && configLastTime < System.currentTimeMillis()) {
            return 0
        }

        val configStartTime = SpUtils.getLong(context, CONFIG_START_TIME)
        // A start time still in the future also disables it, unless the end time is stored as -1.
        if (configLastTime != -1L && configStartTime > 0 && configStartTime > System.currentTimeMillis()) {
            return 0
        }

        // Type 1 shows the stored picture path and type 2 shows the animation path; an empty path
        // returns 0 before the display time is updated.
        when (type) {
            // Picture
            1 -> {
                val imageUrl = SpUtils.getString(context, PICTURE_PATH)
                if (TextUtils.isEmpty(imageUrl)) {
                    return 0
                }
                showSplash(type, imageUrl, redirectUrl)
            }
            // Animation
            2 -> {
                val path = SpUtils.getString(context, ANIMATION_PATH)
                if (TextUtils.isEmpty(path)) {
                    return 0
                }
                showSplash(type, path, redirectUrl)
            }
        }
        // Update last show time
        SpUtils.put(context, LAST_DISPLAY_TIME, System.currentTimeMillis())
        // In count mode the counter restarts from 0 after a display, so the next display again
        // needs more than CONFIG_TIMES launches.
        if (configMode == 2) {
            clearLaunchTimes()
        }
        // Integer division truncates, so a DURATION of 3500 ms returns 3.
        return duration / 1000
    }

    /**
     * Launch times +1 \n
     */
    fun addLaunchTimes() {
        // The increment is a separate read and write, and each call adds one to the stored count.
        val launchTimes = SpUtils.getInt(BaseApplication.getContext(),
            LAUNCH_TIMES)
        SpUtils.put(BaseApplication.getContext(), LAUNCH_TIMES, launchTimes + 1)
    }

    /**
     * Clear launch times \n
     */
    fun clearLaunchTimes() {
        SpUtils.put(BaseApplication.getContext(), LAUNCH_TIMES, 0)
    }

    fun saveShowFirstChargeDialog() {
        // Saves the current time under this id's key; canShowFirstChargeDialog later compares it
        // by day.
        val currentTimeMillis = Calendar.getInstance().timeInMillis
        SpUtils.put(BaseApplication.getContext(),
            "$SHOW_FIRST_CHARGE_DIALOG_TIME${LegacyKeys.myId()}",
            currentTimeMillis)
    }

    fun canShowFirstChargeDialog(): Boolean {
        val time = SpUtils.getLong(BaseApplication.getContext(),
            "$SHOW_FIRST_CHARGE_DIALOG_TIME${LegacyKeys.myId()}")
        // A stored 0 counts as never shown, so the dialog is allowed.
        if (time == 0L) {
            return true
        } else {
            // Compares only the DAY_OF_YEAR of now and of the saved time: a time saved earlier
            // today gives false, and one saved yesterday gives true.
            val calendar = Calendar.getInstance()
            val day = calendar[Calendar.DAY_OF_YEAR]
            calendar.timeInMillis = time
            return calendar[Calendar.DAY_OF_YEAR] != day
        }
    }

}
