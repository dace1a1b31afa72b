/*
 * Groups integer notice-type codes as compile-time constants for shared use.
 */
package app.selmera.database.constants

object NoticeType {
    /**
     * 预约消息
     */
    const val APPOINTMENT = 10001

    /**
     * 系统通知
     */
    const val SYSTEM = 99
}
