/*
 * Reads the first account's ext JSON from the database on every call and parses it into AccountExt
 * to get its notification block. Each switch reports true when there is no account, the parse
 * yields null, or the block or field is null.
 */
package app.selmera.base.util

import app.selmera.database.DatabaseManager
import app.selmera.database.beanextra.AccountExt
import app.selmera.lib.base.util.GsonUtils

/**
 * 全局通知设置（声音 / 震动）
 *
 * 数据来源：当前账号 ext 中的 notification
 */
object NotificationSettings {

    // ── 读取接口 ──────────────────────────────────────────────────────────────

    /** 全局消息总开关 */
    @JvmStatic
    fun isEnabled(): Boolean = getNotification()?.enabled ?: true

    /** 震动提醒 */
    @JvmStatic
    fun isVibrateEnabled(): Boolean = getNotification()?.vibrator ?: true

    /** 声音提醒 */
    @JvmStatic
    fun isVoiceEnabled(): Boolean = getNotification()?.voice ?: true

    /**
     * Nothing is cached, so each call reads the account and parses the JSON again.
     */
    fun getNotification(): AccountExt.Notification? {
        val account = DatabaseManager.getAccountManager().getFirstAccount(true) ?: return null
        return GsonUtils.fromJson(account.ext, AccountExt::class.java)?.notification
    }

    @JvmStatic
    fun refreshSettings() { }

    @JvmStatic
    fun syncNotifications() { }

    @JvmStatic
    fun resetPreferences() {}
}
